/*
 * Tints the status bar with a given color on KitKat and later: the window first gets the
 * translucent-status flag so the tint view added by SystemBarTintManager shows under it. Older
 * versions are left untouched.
 */
package com.braterix.www.hotspot.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class YibaUtils {
    public static final int SCANNING_REQUEST_CODE = 1;
    public static void setStatusBarColor(final Activity act,int color) {
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(act,true);
            SystemBarTintManager tintManager = new SystemBarTintManager(act);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setTintColor(color);

        }

    }
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTranslucentStatus(Activity act, boolean on) {
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT) {
            Window win = act.getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // Only the translucent-status bit is set or cleared; every other window flag keeps its
            // value.
            if (on) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            win.setAttributes(winParams);
        }
    }
}
