/*
 * Gesture listener that drags the activity's whole window sideways while the user scrolls from a
 * screen edge, and reports the start of each slide to an optional OnGestureListener. onScroll
 * first marks sliding, which fires onSlideBegin, then shifts the decor view with scrollTo
 * depending on where the gesture began and whether the launching intent carries the isOtherAppIn
 * extra. End and cancel callbacks are sent only when a caller invokes doSlideEnd or doSlideCancel.
 */
package com.braterix.www.hotspot.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class YibaLeftGestrue extends GestureDetector.SimpleOnGestureListener {
    private Activity activity;

    public OnGestureListener getOnGestureListener() {
        return onGestureListener;
    }

    public void setOnGestureListener(OnGestureListener onGestureListener) {
        this.onGestureListener = onGestureListener;
    }

    private OnGestureListener onGestureListener;

    /** 滑动状态 */
    private boolean isSliding = false;
    /**
     * Leaves activity null, and onScroll reads it, so an instance built this way must not receive
     * scroll events.
     */
    public YibaLeftGestrue() {
    }

    public YibaLeftGestrue(Activity activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        setIsSliding(true);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        if (activity.getIntent().getStringExtra("isOtherAppIn") != null) {
            // opened from another app: only gestures starting at either screen edge slide the window
            if (e1 != null) {
                // With integer math, a width of 1080 gives edge zones x ≤ 108 and x ≥ 972.
                // From the left edge the content follows the finger right, as below; from the
                // right edge it follows the finger left.
                if (e1.getX() <= width / 10) {
                    activity.getWindow().getDecorView().scrollTo((int) -e2.getX(), 0);
                } else if (e1.getX() >= width * 9 / 10) {
                    activity.getWindow().getDecorView().scrollTo((int) (width - e2.getX()), 0);
                }
            }

        } else {
            // On a normal launch only gestures starting in the left quarter drag the window, e.g.
            // x ≤ 270 on a 1080-pixel-wide screen.
            if (e1 != null && e1.getX() <= width / 4) {
                activity.getWindow().getDecorView()
                        .scrollTo((int) -e2.getX(), 0);
            }
        }

        // The base listener returns false, so the scroll is not reported as consumed.
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    /**
     * 设置滑动状态
     */
    public void setIsSliding(boolean b) {
        // onSlideBegin fires only on a change to true; later scrolls in the same slide do nothing
        // until sliding is set back to false.
        if (this.isSliding != b) {
            this.isSliding = b;
            if (this.isSliding) {
                doSlideBegin();
            }
        }
    }

    public void doSlideBegin() {
        // The listener is optional; with none set, each do-method does nothing.
        if (onGestureListener != null) {
            onGestureListener.onSlideBegin();
        }
    }

    public void doSlideEnd() {
        if (onGestureListener != null) {
            onGestureListener.onSlideEnd();
        }
    }

    public void doSlideCancel() {
        if (onGestureListener != null) {
            onGestureListener.onSlideCancel();
        }
    }

    public interface OnGestureListener {
        /** 滑动开始 */
        public void onSlideBegin();

        /** 滑动结束 */
        public void onSlideEnd();

        /** 滑动取消 */
        public void onSlideCancel();
    }

}
