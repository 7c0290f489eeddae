package com.taltezo.applock.antivirus.booster.cleaner.booster.util;

/**
 * 已知App的判断
 */
public class KnownAppChecker {

    public static boolean isKnownPackage(String packageName) {
        // True when the given name occurs inside any listed string. A null name throws
        // NullPointerException from contains.
        if ("com.best.applock".contains(packageName) ||
                "com.tools.dbattery".contains(packageName) ||
                "com.sample.applock".contains(packageName) ||
                "com.security.antivirus.protection.power.remover".contains(packageName) ||
                "com.antivirus.battery.saver".contains(packageName) ||
                "com.antivirus.boost.clean".contains(packageName) ||
                "com.magic.musicplayer".contains(packageName) ||
                "com.imobi.callblockercom.imobi.callblocker".contains(packageName) ||
                "com.tools.dclean".contains(packageName)) {
            return true;
        } else {
            return false;
        }
    }
}
