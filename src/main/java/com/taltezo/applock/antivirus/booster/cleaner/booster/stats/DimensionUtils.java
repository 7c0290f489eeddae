/*
 * Converts dp to pixels from the display density. Adding 0.5 before the int cast rounds to the
 * nearest pixel, e.g. 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.stats;

import android.content.Context;
import android.content.res.Resources;

public class DimensionUtils {
    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        // Reads the system density, so no Context is needed.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
