package com.taltezo.applock.antivirus.booster.cleaner.booster;

/**
 * 全局配置
 */

public class AppConfig {
    //是否展示广告
    public static boolean adsEnabled = true;


    public static int refreshInterval = 600;


    //广告推广计划id
    public static String campaignId = "antivirus4";


    public static boolean trackingEnabled = true;
}
