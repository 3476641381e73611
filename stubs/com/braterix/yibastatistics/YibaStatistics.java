package com.braterix.yibastatistics;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;

/**
 * Stand-in for the statistics service. It sends nothing anywhere: it only logs what it is given.
 */
public class YibaStatistics {

    private static final String TAG = "YibaStatistics";
    private static final YibaStatistics INSTANCE = new YibaStatistics();

    public static YibaStatistics getInstance() {
        return INSTANCE;
    }

    public void setStatisticsType(ArrayList<Integer> statisticsType) {
        Log.i(TAG, "setStatisticsType " + statisticsType);
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity.getClass().getSimpleName());
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity.getClass().getSimpleName());
    }
}
