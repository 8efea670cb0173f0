package com.zennotia.siam.almuslim.Utility;

import android.os.Build;

/**
 * Reports whether the device runs API level 21 (Lollipop) or later.
 */
public final class AndroidUtils {
    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
