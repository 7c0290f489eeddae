/*
 * One engine's entry in a report. It is Serializable so that a map of these can travel inside a
 * VirusResponse parcel through writeSerializable.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.entity;

import java.io.Serializable;

/**
 * One engine's verdict inside a report: whether it flags the file and the name it gives.
 */
public class Scans implements Serializable {
    /**
     * Only entries with detected set are listed on the result page.
     */
    private boolean detected;
    private String result;

    public boolean isDetected() {
        return detected;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "Scans{detected=" + detected + ", result=" + result + "}";
    }
}
