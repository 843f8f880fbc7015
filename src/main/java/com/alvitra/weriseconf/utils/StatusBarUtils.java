package com.alvitra.weriseconf.utils;

import android.app.Activity;
import android.os.Build;

public class StatusBarUtils {

    /**
     * Tints the status bar, where the platform allows it (Lollipop and later).
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
