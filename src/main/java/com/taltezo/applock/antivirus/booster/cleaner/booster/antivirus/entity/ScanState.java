package com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.entity;

/**
 * MD5Entity parcels these by ordinal, so the constant order matters.
 */
public enum ScanState {
    SCAN_READY,//准备扫描
    SCAN_ING,//正在扫描
    SCAN_FAIL,//扫描失败
    SCAN_SUCCESS//扫描成功
}
