/*
 * Locates theme image files and loads them as drawables. Ids above 300 resolve under a hidden
 * folder on external storage; all other ids resolve under a "theme" folder in the app's private
 * files. Either way, the final folder is "theme_<id>" inside that base. loadThemeDrawable builds
 * on getThemeFolder and returns null, instead of throwing, when the folder, the file or the memory
 * is missing.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.helper;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.annotation.Nullable;

import java.io.File;
import java.io.FileFilter;

public class ThemeUtils {

    public static final String themeDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.LiteAppLockTheme";
    public static final String[] themePrefixes = new String[] {"num_theme_", "pattern_theme_"};

    /**
     * Creates the folder when it is absent and returns its path either way.
     */
    public static File getThemeDir(Context context){
        File themeDir = new File(context.getFilesDir(),"theme");
        if (!themeDir.exists()) {
            themeDir.mkdir();
        }
        return themeDir;
    }

    public static File getThemeFolder(Context context, final int themeId){
        File themeDir = null;
        if (isOnlineTheme(themeId)) {
            // Online themes live in a folder on external storage whose name ends with the theme id
            File sdCardDir = new File(themeDirPath);
            if (sdCardDir.exists() && sdCardDir.isDirectory()) {
                // Example: for id 305, a folder named "num_theme_305" or "pattern_theme_305"
                // matches. listFiles returns null on an I/O error, and the next check treats that
                // as no match.
                File[] folders = sdCardDir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        String name = pathname.getName();
                        return name.endsWith("_theme_" + themeId);
                    }
                });
                if (folders == null || folders.length <= 0)
                    return null;
                // With several matches, the first in listFiles order wins, and that order is not
                // guaranteed.
                themeDir = folders[0];
            } else {
                return null;
            }
        } else {
            themeDir = getThemeDir(context);
        }
        // Example: id 305 found in ".../num_theme_305" gives ".../num_theme_305/theme_305", and id
        // 12 gives "<files>/theme/theme_12". The returned path may not exist; only
        // loadThemeDrawable checks it.
        themeDir = new File(themeDir, String.format("%s_%d", "theme", themeId));
        return themeDir;
    }

    public static class DrawablePair{
        public Drawable first;
        public Drawable second;
    }

    public static DrawablePair createDrawablePair(Drawable drawable1,Drawable drawable2){
        DrawablePair drawablePair = new DrawablePair();
        drawablePair.first = drawable1;
        drawablePair.second = drawable2;
        return drawablePair;
    }

    @Nullable
    public static Drawable loadThemeDrawable(Context context, final int themeId, String imagePath){
        Drawable drawable = null;

        File themeFolder = ThemeUtils.getThemeFolder(context, themeId);
        if (themeFolder != null && themeFolder.exists()) {
            File imageFile = new File(themeFolder, imagePath);
            try {
                // createFromPath returns null for a missing or undecodable file. OutOfMemoryError
                // is caught too, so a large image leaves the result null instead of crashing the
                // app.
                drawable = BitmapDrawable.createFromPath(imageFile.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        return drawable;
    }

    public static boolean isOnlineTheme(final int themeId) {
        return themeId > 300;
    }
}
