package com.braterix.yibastatistics;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the update-check service. It asks no server: it only logs the request.
 */
public class YibaUpdate {

    public void update(Activity activity) {
        Log.i("YibaUpdate", "update check for " + activity.getPackageName());
    }
}
