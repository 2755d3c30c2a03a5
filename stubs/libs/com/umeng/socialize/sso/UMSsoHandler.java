// Stand-in for Umeng share's UMSsoHandler: one platform's share settings, put on the share panel by addToSocialSDK.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class UMSsoHandler {
    private static final Map<SHARE_MEDIA, UMSsoHandler> ADDED = new LinkedHashMap<SHARE_MEDIA, UMSsoHandler>();
    private String title;
    private String targetUrl;

    public abstract SHARE_MEDIA getPlatform();

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    /** Puts this platform on the share panel, replacing an earlier handler of the same platform. */
    public void addToSocialSDK() {
        synchronized (ADDED) {
            ADDED.remove(getPlatform());
            ADDED.put(getPlatform(), this);
        }
    }

    public static void remove(SHARE_MEDIA platform) {
        synchronized (ADDED) {
            ADDED.remove(platform);
        }
    }

    /** The handlers on the panel, in the order they were added. */
    public static List<UMSsoHandler> getAdded() {
        synchronized (ADDED) {
            return new ArrayList<UMSsoHandler>(ADDED.values());
        }
    }
}
