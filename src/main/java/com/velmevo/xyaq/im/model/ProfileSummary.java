/*
 * Declares what a profile entry supplies: id, name, description, avatar resource or URL, and click
 * handling.
 */
package com.velmevo.xyaq.im.model;

import android.content.Context;

/**
 * 用户动态信息
 */
public interface ProfileSummary {
    public String getIdentify();
    public String getName();
    public String getDescription();
    public int getAvatarRes();
    public String getAvatarUrl();
    public void onClick(Context context);
}
