/*
 * Shows short toasts through one reused Toast built from the application Context, so a new message
 * replaces the text of the current toast instead of queuing another.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.stats;

import android.widget.Toast;

import com.taltezo.applock.antivirus.booster.cleaner.booster.common.AntiVirusApplication;

public class ToastUtil {

public static boolean showToasts = true;

    private static Toast toast;


    public static void showToast(String text) {

        if (toast == null) {
            toast = Toast.makeText(AntiVirusApplication.instance, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();

    }

}
