// Stand-in for Umeng share's SocializeConfig: takes platforms off the share panel.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    public void removePlatform(SHARE_MEDIA... platforms) {
        for (SHARE_MEDIA platform : platforms) {
            UMSsoHandler.remove(platform);
        }
    }
}
