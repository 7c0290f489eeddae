/*
 * Lazy singleton over one private SharedPreferences file named after the package plus
 * "_preferences", read and written by key.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.c;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

public class AppPreferences
{
  /**
   * Static and set only once, from the first context given to getInstance; contexts passed later
   * have no effect on which file is used.
   */
  private static SharedPreferences preferences;

  private AppPreferences(@NonNull Context context)
  {
    if (preferences == null) {
      preferences = context.getApplicationContext().getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
  }

  private static AppPreferences instance = null;

  public static AppPreferences getInstance(@NonNull Context context)
  {
    if (instance == null) {
      instance = new AppPreferences(context);
    }
    return instance;
  }
  public long getLong(String key, long defValue)
  {
    return preferences.getLong(key,defValue);
  }

  public void putLong(String key, long value)
  {
    // apply writes to disk in the background, but getLong sees the new value at once.
    preferences.edit().putLong(key, value).apply();
  }

  public boolean getBoolean(String key, boolean defValue)
  {
    return preferences.getBoolean(key, defValue);
  }
}
