package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service's agent (the served 6.x has no updateOnlineConfig). It sends
 * nothing anywhere: it only logs what it is given.
 */
public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "onEvent " + eventId);
    }

    public static void openActivityDurationTrack(boolean enabled) {
        Log.i(TAG, "openActivityDurationTrack " + enabled);
    }

    public static void updateOnlineConfig(Context context) {
        Log.i(TAG, "updateOnlineConfig");
    }
}
