package com.yahoo.mobile.client.share.activity;

import android.content.Context;
import android.graphics.Color;

/**
 * Screen and colour values of the account screens.
 */
final class ThemeUtils {
    private ThemeUtils() {
    }

    static int getScreenDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /** Dark text, readable on the light dialog background. */
    static int getTextColor() {
        return Color.rgb(0x33, 0x33, 0x33);
    }
}
