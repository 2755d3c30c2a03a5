/*
 * Holds the newest version record with plain accessors; AppUpdateUtils reads its version to decide
 * whether to prompt and its upgrade_url to open the download.
 */
package com.velmevo.xyaq.model;

/**
 * The newest app version, handed to AppUpdateUtils.
 */
public class VersionModel {
    /**
     * AppUpdateUtils compares this digit segment by digit segment, so "1.10" counts as newer than
     * "1.9"; a null value makes that comparison throw.
     */
    private String version;
    private int is_force;
    private String tips;
    private String sha1;
    private String description;
    private String update_time;
    /**
     * Opened with an ACTION_VIEW intent when the user confirms the update, so it must be a full
     * address that some installed app can handle.
     */
    private String upgrade_url;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getIs_force() {
        return is_force;
    }

    public void setIs_force(int is_force) {
        this.is_force = is_force;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getSha1() {
        return sha1;
    }

    public void setSha1(String sha1) {
        this.sha1 = sha1;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getUpgrade_url() {
        return upgrade_url;
    }

    public void setUpgrade_url(String upgrade_url) {
        this.upgrade_url = upgrade_url;
    }
}
