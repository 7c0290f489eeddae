/*
 * Carries where a downloadable theme can be found: its id, two store links, an archive address and
 * an icon address, with a toString for logging. A caller either constructs it empty and fills it
 * with setters, or passes all five values at once.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.entity;

public class ThemeEntity {
    private int themeId;
    private String marketUrl;
    private String googleUrl;
    private String zipUrl;
    private String iconUrl;

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public String getMarketUrl() {
        return marketUrl;
    }

    public void setMarketUrl(String marketUrl) {
        this.marketUrl = marketUrl;
    }

    public String getGoogleUrl() {
        return googleUrl;
    }

    public void setGoogleUrl(String googleUrl) {
        this.googleUrl = googleUrl;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Leaves themeId at 0 and every address null until the setters run.
     */
    public ThemeEntity() {
    }

    /**
     * Arguments go in field order: id, market link, Google link, archive, icon. Four of them are
     * Strings, so swapping two of them still compiles.
     */
    public ThemeEntity(int themeId, String marketUrl, String googleUrl, String zipUrl, String iconUrl) {
        this.themeId = themeId;
        this.marketUrl = marketUrl;
        this.googleUrl = googleUrl;
        this.zipUrl = zipUrl;
        this.iconUrl = iconUrl;
    }

    @Override
    public String toString() {
        return "ThemeEntity{" +
                "themeId=" + themeId +
                ", marketUrl='" + marketUrl + '\'' +
                ", googleUrl='" + googleUrl + '\'' +
                ", zipUrl='" + zipUrl + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                '}';
    }
}
