/*
 * Plain holder of the advanced mode's radio switches, brightness, standby choice and applied flag,
 * read and written whole as one JSON object.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.batterysaver.data;

/**
 * The advanced customized mode, stored by Gson as JSON under "adMode_data" in the default shared
 * preferences. brightness is a percentage and standbyIndex indexes BatteryModeUtils' standby tables.
 */
public class AdvancedModeConfig {
    /**
     * Gson uses these field names as the JSON keys, so renaming a field makes existing saved data
     * load with that field at its Java default of false or 0.
     */
    private boolean wifi;
    private boolean bluetooth;
    private boolean mobileData;
    private boolean flightMode;
    private int brightness;
    /**
     * Valid from 0 to 8, matching the nine entries of each standby table.
     */
    private int standbyIndex;
    private boolean applied;

    public boolean isWifiEnabled() {
        return wifi;
    }

    public void setWifiEnabled(boolean wifi) {
        this.wifi = wifi;
    }

    public boolean isBluetoothEnabled() {
        return bluetooth;
    }

    public void setBluetoothEnabled(boolean bluetooth) {
        this.bluetooth = bluetooth;
    }

    public boolean isMobileDataEnabled() {
        return mobileData;
    }

    public void setMobileDataEnabled(boolean mobileData) {
        this.mobileData = mobileData;
    }

    public boolean isFlightModeEnabled() {
        return flightMode;
    }

    public void setFlightModeEnabled(boolean flightMode) {
        this.flightMode = flightMode;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getStandbyIndex() {
        return standbyIndex;
    }

    public void setStandbyIndex(int standbyIndex) {
        this.standbyIndex = standbyIndex;
    }

    /**
     * Gson serializes private fields directly, so applied is saved with the rest even though only
     * a setter exists here.
     */
    public void setApplied(boolean applied) {
        this.applied = applied;
    }
}
