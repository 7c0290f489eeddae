/*
 * Sends analytics events to Firebase through one process-wide instance that overrides the sending
 * methods of EventReporter. The static helpers and the many instance logging methods all end in a
 * sendEvent or sendValue overload. Each overload builds a one-entry Bundle and calls
 * FirebaseAnalytics.logEvent, after passing names and keys through sanitizeKey and string values
 * through truncateValue.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.stats;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bestgo.adsplugin.ads.analytics.EventReporter;
import com.taltezo.applock.antivirus.booster.cleaner.booster.AppConfig;
import com.taltezo.applock.antivirus.booster.cleaner.booster.common.AntiVirusApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

public class EventTracker extends EventReporter {

    public static void logAction(String action) {
        // The campaign id from AppConfig becomes the event name, and the action becomes the
        // parameter value.
        getInstance(AntiVirusApplication.instance).sendEvent(AppConfig.campaignId, action);
    }

    public static void logEvent(String action, String label) {
        getInstance(AntiVirusApplication.instance).sendEvent(action, label);
    }

    private Context context;
    private static EventTracker instance;

    private FirebaseAnalytics analytics;

    /**
     * If FirebaseAnalytics.getInstance throws, the exception is swallowed and the field stays
     * null, so the next call tries again.
     */
    private FirebaseAnalytics getAnalytics() {
        if (analytics == null) {
            try {
                analytics = FirebaseAnalytics.getInstance(context);
            } catch (Exception e) {

            }
        }
        return analytics;
    }

    public EventTracker(Context context) {
        this.context = context;
    }

    /**
     * Lazily created singleton. The Context given on the first call is kept for the life of the
     * process, and later Contexts are ignored.
     */
    public static EventTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EventTracker(context);
        }
        return instance;
    }

    /**
     * This method and the instance logging methods below add no behaviour; each one passes its
     * arguments unchanged to the matching sendEvent overload.
     */
    public void trackEvent(String action, String label) {
        sendEvent(action, label);
    }

    public void trackEvent(String action, String ext, String label) {
        sendEvent(action, ext, label);
    }

    public void logEvent(String action, String ext, String label) {
        sendEvent(action, ext, label);
    }

    public void logEventWithLabel(String action, String ext, String label) {
        sendEvent(action, ext, label);
    }

    public void logClickEvent(String action, String ext, String label) {
        sendEvent(action, ext, label);
    }

    public void logLabeledEvent(String action, String ext, String label) {
        sendEvent(action, ext, label);
    }

    public void logAd(String action, String ext, String label) {
        sendEvent(action, ext, label);
    }

    public void logNotice(String action, String label) {
        sendEvent(action, label);
    }

    public void trackAction(String action, String label) {
        sendEvent(action, label);
    }

    public void logClick(String action, String label) {
        sendEvent(action, label);
    }


    @Override
    public void sendEvent(String action, String label) {
        // Uses the static instance rather than this, so every caller shares the singleton's
        // Firebase client. The label is sent under the fixed parameter key "action".
        FirebaseAnalytics analytics = instance.getAnalytics();
        Bundle params = new Bundle();
        params.putString("action", truncateValue(label));
        analytics.logEvent(sanitizeKey(action), params);
    }

    @Override
    public void sendEvent(String action, String ext, String label) {
        FirebaseAnalytics analytics = instance.getAnalytics();
        Bundle params = new Bundle();
        // Here the sanitized ext argument is used as the parameter key in place of a fixed one.
        params.putString(sanitizeKey(ext), truncateValue(label));
        analytics.logEvent(sanitizeKey(action), params);
    }

    @Override
    public void sendValue(String action, String ext, long value) {
        FirebaseAnalytics analytics = instance.getAnalytics();
        Bundle params = new Bundle();
        params.putLong(sanitizeKey(ext), value);
        analytics.logEvent(sanitizeKey(action), params);
    }

    @Override
    public void sendValue(String action, long value) {
        FirebaseAnalytics analytics = instance.getAnalytics();
        Bundle params = new Bundle();
        params.putLong("value", value);
        analytics.logEvent(sanitizeKey(action), params);
    }


    // Limits parameter values to 100 characters.
    private String truncateValue(String value) {
        // Null or empty values are returned unchanged.
        if (!TextUtils.isEmpty(value) && value.length() > 100) {
            value = value.substring(0, 100);
        }
        return value;
    }

    // Turns the key into a valid event name: starts with a letter, at most 40 characters,
    // only letters, digits and underscores.
    private String sanitizeKey(String key) {
        // Example: "1 click-x" gets a K prefix and becomes "K1 click-x", then the space and the
        // hyphen are each replaced, giving "K1_click_x". String.replace changes every occurrence
        // of a character at once and never changes the length, so the 40-character cut made first
        // still holds. Null or empty keys are returned unchanged.
        if (!TextUtils.isEmpty(key)) {
            if (!Character.isLetter(key.charAt(0))) {
                key = "K" + key;
            }
            if (key.length() > 40) {
                key = key.substring(0, 40);
            }
            for (int i = 0; i < key.length(); i++) {
                if (!Character.isLetterOrDigit(key.charAt(i)) && key.charAt(i) != '_') {
                    key = key.replace(key.charAt(i), '_');
                }
            }
        }
        return key;
    }
}
