/*
 * Reports whether a package name is one of nine fixed names.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.util;

/**
 * 已知App的判断
 */
public class KnownAppChecker {

    /**
     * Compares using equals on the literals, so a null name returns false instead of throwing, and
     * matching is exact and case-sensitive.
     */
    public static boolean isKnownPackage(String packageName) {
        // True when the given name is one of the listed names.
        if ("com.best.applock".equals(packageName) ||
                "com.tools.dbattery".equals(packageName) ||
                "com.sample.applock".equals(packageName) ||
                "com.security.antivirus.protection.power.remover".equals(packageName) ||
                "com.antivirus.battery.saver".equals(packageName) ||
                "com.antivirus.boost.clean".equals(packageName) ||
                "com.magic.musicplayer".equals(packageName) ||
                "com.imobi.callblocker".equals(packageName) ||
                "com.tools.dclean".equals(packageName)) {
            return true;
        } else {
            return false;
        }
    }
}
