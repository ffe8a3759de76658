package com.selreto.player.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, recorded once from an activity's display.
 */
public class Screen {
    private static final Screen instance = new Screen();

    /**
     * Display width in pixels when init was last called; 0 before that.
     */
    public int Width;

    public static Screen getInstance() {
        return instance;
    }

    public static void init(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        instance.Width = metrics.widthPixels;
    }
}
