/*
 * Activity base that adds slide transitions and swipe-to-close while swipeNaviEnabled is true.
 * onStart and finish override the window transitions. dispatchTouchEvent feeds other touch events
 * to a GestureDetector backed by a YibaLeftGestrue, and on finger release it uses the content
 * view's screen offset to decide whether to finish or snap back. Subclasses turn this off by
 * clearing swipeNaviEnabled or by overriding canTouchNav.
 */
package com.braterix.www.hotspot.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.braterix.www.hotspot.utils.YibaLeftGestrue;

public class FlashActivity extends Activity
{
    public int flashIn = R.anim.push_left_in;
    public int flashOut = R.anim.push_right_out;
    public View moveView = null;
    protected boolean swipeNaviEnabled = true; // 是否开启通过滑动关闭当前activity的功能
    public YibaLeftGestrue gestureListener = new YibaLeftGestrue(this);
    public GestureDetector detector = new GestureDetector(gestureListener);

    @Override
    protected void onStart()
    {
        super.onStart();
        if (swipeNaviEnabled) {
            // Pairs the flashIn enter animation with R.anim.hold for the screen being left.
            overridePendingTransition(flashIn, R.anim.hold);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void finish()
    {
        super.finish();
        if (swipeNaviEnabled) {

            overridePendingTransition(R.anim.hold, flashOut);
        }

    }

    /**
     * Hook for subclasses to block swipe handling while swipeNaviEnabled stays true.
     */
    protected boolean canTouchNav()
    {

        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        if (swipeNaviEnabled && canTouchNav()) {
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {

                int[] location = new int[2];
                if (null == moveView)
                    moveView = getWindow().getDecorView().findViewById(android.R.id.content);
                if (null != moveView) {
                    moveView.getLocationOnScreen(location);
                    // The release is judged by the content view's horizontal screen offset. On a
                    // 1080-pixel-wide screen an offset of 540 or more in either direction
                    // finishes; anything less cancels and scrolls the decor view back to 0,0.
                    if (Math.abs(location[0]) >= (getResources().getDisplayMetrics().widthPixels / 2)) {

                        finish();

                        gestureListener.doSlideEnd();
                    } else {
                        gestureListener.doSlideCancel();
                        getWindow().getDecorView().scrollTo(0, 0);
                    }

                    gestureListener.setIsSliding(false);
                }
            } else {

                // Other actions, such as ACTION_DOWN and ACTION_MOVE, go to the detector. The
                // event still reaches super below, so child views receive it too.
                detector.onTouchEvent(ev);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

    }

    @Override
    protected void onPause()
    {
        super.onPause();

    }

    @SuppressWarnings("unchecked")
    public final <T extends View> T getViewById(int id)
    {
        try {
            return (T) findViewById(id);
        } catch (ClassCastException ex) {

            throw ex;
        }
    }

}
