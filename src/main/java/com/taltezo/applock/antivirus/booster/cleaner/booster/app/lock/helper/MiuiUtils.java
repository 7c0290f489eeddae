/*
 * Reports whether the device runs MIUI by checking whether any of three MIUI build properties is
 * present. A failure to read the properties counts as not MIUI.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.helper;

import java.io.IOException;

public final class MiuiUtils {
    public static boolean isMiui() {
        try {
            final BuildProperties prop = BuildProperties.newInstance();
            return (prop.getProperty("ro.miui.ui.version.code", null) != null
                    || prop.getProperty("ro.miui.ui.version.name", null) != null
                    || prop.getProperty("ro.miui.internal.storage", null) != null);
        } catch (IOException e) {
            return false;
        }
    }
}
