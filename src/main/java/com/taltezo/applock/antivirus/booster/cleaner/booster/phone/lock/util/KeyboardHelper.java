/*
 * Hides the soft keyboard for whichever view currently has focus in an activity.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Service;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;

/**
 * Helper for managing the keyboard
 */
@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class KeyboardHelper {

  /**
   * Hides the keyboard
   * 
   * @param activity The activity to act on
   * @return Returns true if the keyboard was hidden, false otherwise
   */
  public static boolean hideKeyboard(Activity activity) {
      // Returns false without contacting the input method service when no view has focus.
      // Otherwise it returns the service's own result for hiding input from that view's window,
      // with no extra flags.
      return activity.getCurrentFocus() != null
      && ((InputMethodManager) activity.getSystemService(Service.INPUT_METHOD_SERVICE))
          .hideSoftInputFromWindow(activity.getCurrentFocus()
              .getWindowToken(), 0);
      }
}
