/*
 * Multiplies dips by the display density and rounds to the nearest pixel: 7 dips at density 1.5
 * gives Math.round(10.5f) = 11.
 */
package com.manage.managesdk.utils;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels on the context's display.
 */
public class Dips {

    public static int asIntPixels(float dips, Context context) {
        return Math.round(dips * context.getResources().getDisplayMetrics().density);
    }
}
