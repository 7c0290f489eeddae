/*
 * Read-only pair of theme id and image URL; only getters exist, so the values are set when the
 * JSON is parsed.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.bean;

/**
 * 锁屏主题, an element of theme_list.json
 */
public class ScreenThemeEntity {
    private String themeId;
    private String imgUrl;

    public String getThemeId() {
        return themeId;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
