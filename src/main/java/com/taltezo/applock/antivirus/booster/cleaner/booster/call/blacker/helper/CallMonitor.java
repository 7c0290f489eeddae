/*
 * start stores the block store, the log store and the caller-owned contact lists, then registers a
 * PhoneStateListener; stop unregisters it. On each ringing call with a known number,
 * onIncomingCall asks findBlocked for a matching block list entry. findBlocked compares numbers
 * only after normalize has reduced both sides to one form. On API 28 or later a match is ended
 * through TelecomManager, logged and broadcast. start must run before any call arrives, because
 * the stores and lists are null until then.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.call.blacker.helper;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

/**
 * Watches incoming calls. A call whose number is on the block list is ended, recorded in the block
 * log and announced with the "update.record.action" broadcast.
 */
public class CallMonitor {
    private final Context context;
    private ContactStore blockStore;
    private CallLogStore logStore;
    private ArrayList<String> numbers;
    private ArrayList<String> normalizedNumbers;
    private TelephonyManager telephonyManager;
    private PhoneStateListener listener;

    public CallMonitor(Context context) {
        this.context = context;
    }

    /**
     * numbers and normalizedNumbers are the device contact numbers and their normalized forms at
     * the same indices; the caller keeps refilling them.
     */
    public void start(ContactStore blockStore, CallLogStore logStore, ArrayList<String> numbers,
                      ArrayList<String> normalizedNumbers) {
        this.blockStore = blockStore;
        this.logStore = logStore;
        this.numbers = numbers;
        this.normalizedNumbers = normalizedNumbers;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The listener instance is kept in a field so stop can unregister that same object.
        listener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // The number is empty when the app may not read the call log.
                if (state == TelephonyManager.CALL_STATE_RINGING && incomingNumber != null && incomingNumber.length() > 0) {
                    onIncomingCall(incomingNumber);
                }
            }
        };
        try {
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (SecurityException e) {
            // Without the phone state permission no call can be watched.
        }
    }

    public void stop() {
        if (telephonyManager != null) {
            // Listening with LISTEN_NONE on the same listener removes it; before start,
            // telephonyManager is null and nothing happens.
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
        }
    }

    void onIncomingCall(String number) {
        String[] blocked = findBlocked(number);
        // Calls can be ended from API 28 on; before that a blocked call goes on and is not logged.
        if (blocked == null || Build.VERSION.SDK_INT < 28) {
            return;
        }
        try {
            ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).endCall();
        } catch (SecurityException e) {
            // Without the permission to answer calls the call goes on and is not logged.
            return;
        }
        // Logged under the block list's name and number, so the attempts count per blocked entry
        // however the caller's number is written.
        logStore.addRecord(blocked[0], blocked[1]);
        // The broadcast goes out after the insert, so a receiver that reloads the log sees the new
        // row.
        context.sendBroadcast(new Intent("update.record.action"));
    }

    /**
     * The name and number of the first blocked entry whose number has the caller's normalized
     * form, or null when the number is not blocked.
     */
    String[] findBlocked(String number) {
        String key = normalize(number);
        // Each call scans the whole block list and normalizes every stored number; the cursor is
        // closed in finally, even on an early return.
        Cursor cursor = blockStore.getContacts();
        try {
            while (cursor.moveToNext()) {
                if (key.equals(normalize(cursor.getString(1)))) {
                    // Column 0 is the name and column 1 the number, in the order
                    // ContactStore.getContacts selects them.
                    return new String[]{cursor.getString(0), cursor.getString(1)};
                }
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    /**
     * The form CallDetectService.normalizeNumber makes: a number starting with "+" loses its first
     * three characters, one starting with "00" its first four, and either gets a leading "0", then
     * spaces and hyphens are removed. A device contact number takes the form the service already
     * made for it.
     */
    String normalize(String number) {
        // Whitespace and hyphens are dropped before the lookup, so spacing differences alone do
        // not miss an entry in numbers.
        String stripped = number.replaceAll("\\s+", "").replaceAll("-", "");
        try {
            int index = numbers.indexOf(stripped);
            if (index >= 0) {
                return normalizedNumbers.get(index);
            }
        } catch (Exception e) {
            // The lists are being refilled; fall back to normalizing here.
        }
        // The prefix is cut from the unstripped number. For example, "+44 1234 567890" becomes "0
        // 1234 567890" and then "01234567890", which equals a caller number given as
        // "01234567890".
        int prefix = number.startsWith("00") ? 4 : 3;
        // A "+" or "00" number shorter than its prefix, such as "+1" or "001", is left as it is
        // apart from stripping.
        if ((number.startsWith("+") || number.startsWith("00")) && number.length() >= prefix) {
            number = "0" + number.substring(prefix);
        }
        return number.replaceAll("\\s+", "").replaceAll("-", "");
    }
}
