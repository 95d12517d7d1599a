package com.sysafen.enhance;

import android.app.Activity;

/** Stand-in for the ad framework's facade: the activity in front, which the host sets. */
public class Enhance {
    private static Activity foregroundActivity;

    public static Activity getForegroundActivity() {
        return foregroundActivity;
    }

    public static void setForegroundActivity(Activity activity) {
        foregroundActivity = activity;
    }
}
