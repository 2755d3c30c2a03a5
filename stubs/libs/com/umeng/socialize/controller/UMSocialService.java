// Stand-in for Umeng share's UMSocialService: its panel lists the added platforms and reports what would be shared; nothing is sent.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class UMSocialService {
    private final SocializeConfig config = new SocializeConfig();
    private String shareContent;
    private UMImage shareMedia;

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareMedia(UMImage shareMedia) {
        this.shareMedia = shareMedia;
    }

    /** Shows the share panel (title 分享): what would be shared, then one item per added platform. */
    public void openShare(final Activity activity, boolean forceShowPanel) {
        final List<UMSsoHandler> platforms = UMSsoHandler.getAdded();
        String[] names = new String[platforms.size()];
        Set<String> urls = new LinkedHashSet<String>();
        for (int i = 0; i < names.length; i++) {
            names[i] = platforms.get(i).getPlatform().label;
            if (platforms.get(i).getTargetUrl() != null) urls.add(platforms.get(i).getTargetUrl());
        }
        TextView what = new TextView(activity);
        what.setPadding(48, 24, 48, 0);
        what.setText("内容：" + shareContent + (urls.isEmpty() ? "" : "\n链接：" + TextUtils.join("\n", urls)));
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("分享").setView(what)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Tapping an item only shows a toast with the title, text and link that
                        // would be shared, whereas Umeng's panel hands them to the chosen
                        // platform's app.
                        UMSsoHandler h = platforms.get(which);
                        Toast.makeText(activity, "将分享到" + h.getPlatform().label + "："
                                + (h.getTitle() == null ? "" : h.getTitle() + " ") + shareContent
                                + (h.getTargetUrl() == null ? "" : " " + h.getTargetUrl()) + "（未发送）", Toast.LENGTH_LONG).show();
                    }
                });
        // The attached image only becomes the dialog's icon, whereas Umeng puts it into the shared
        // post; without a bitmap, no icon is shown.
        if (shareMedia != null && shareMedia.getBitmap() != null) {
            builder.setIcon(new BitmapDrawable(activity.getResources(), shareMedia.getBitmap()));
        }
        builder.show();
    }
}
