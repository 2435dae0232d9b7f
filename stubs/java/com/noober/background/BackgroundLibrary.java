/*
 * Stand-in for com.noober.background (not served). The library draws backgrounds that layouts
 * describe with its bl_* attributes while they inflate; this app's layouts use none of them, so
 * there is nothing to hook into the inflater.
 */
package com.noober.background;

import android.content.Context;

public class BackgroundLibrary {
    public static void inject(Context context) {
    }
}
