package com.pelronix.tkrototherm.database.classes;

/**
 * The settings row of a user: the site URL signed in to and the time of the last sync.
 */
public class SettingClass {

    private String UsrId;
    private String SiteUrl;
    private String LstSyncTime;

    public SettingClass(String usrId, String siteUrl, String lstSyncTime) {
        this.UsrId = usrId;
        this.SiteUrl = siteUrl;
        this.LstSyncTime = lstSyncTime;
    }

    public String getUsrId() {
        return UsrId;
    }

    public String getSiteUrl() {
        return SiteUrl;
    }

    public String getLstSyncTime() {
        return LstSyncTime;
    }
}
