/*
 * Returns the location of the cached theme JSON file, creating its folder first if it does not
 * exist.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.theme;

import com.taltezo.applock.antivirus.booster.cleaner.booster.AppConfig;
import com.taltezo.applock.antivirus.booster.cleaner.booster.common.AntiVirusApplication;

import java.io.File;

public class ThemeCacheUtils {
    public static File getLocalThemeFile() {
        // The folder path is the files directory path with campaignId appended directly; no
        // separator is added between them.
        File fileFolder = new File(AntiVirusApplication.appContext.getFilesDir().getAbsolutePath() + AppConfig.campaignId);
        if (!fileFolder.exists()) {
            fileFolder.mkdirs();
        }
        return new File(AntiVirusApplication.appContext.getFilesDir().getAbsolutePath() + AppConfig.campaignId + "/local_theme.json");
    }


}
