package com.taltezo.applock.antivirus.booster.cleaner.booster;

/**
 * 全局配置
 */

public class AppConfig {
    //是否展示广告
    public static boolean adsEnabled = true;


    public static int animationDuration = 600;


    //广告推广计划id
    public static String campaignId = "antivirus4";


    public static boolean randomLockDefault = true;

    //锁屏主题列表地址 (theme list URLs; runs may point them elsewhere)
    public static String themeListUrl = "https://themes.example/theme_lock/theme_list.json";
    public static String themeListCdnUrl = "https://cdn.example/theme_lock/theme_list.json";
}
