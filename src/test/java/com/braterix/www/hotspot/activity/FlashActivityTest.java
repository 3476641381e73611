/*
 * Checks the swipe-to-close gesture of BaseCommonActivity with synthetic touch events under
 * Robolectric. A drag to three quarters of the screen width finishes the activity with the
 * push_right_out exit transition. A drag to a third of the width leaves it open and scrolled back
 * to zero.
 */
package com.braterix.www.hotspot.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FlashActivityTest {

    /** A drag from the left edge to toX, then the finger lifted. */
    private static void swipe(Activity activity, int toX) {
        // Every event carries this down time, so the framework sees them as one gesture.
        long down = SystemClock.uptimeMillis();
        // The gesture starts 10 px from the left edge at y 200 and moves in two steps; on a 480 px
        // wide screen with toX 360, x runs 10, 180, 360 and lifts at 360.
        int[][] steps = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, toX / 2},
                {MotionEvent.ACTION_MOVE, toX}, {MotionEvent.ACTION_UP, toX}};
        for (int[] step : steps) {
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), step[0], step[1], 200, 0);
            activity.dispatchTouchEvent(event);
            // Recycling hands the event back to the pool once it has been dispatched.
            event.recycle();
        }
    }

    @Test
    public void swipePastHalfTheWidthClosesTheScreenWithTheSlideTransition() {
        // Opened from another app, a drag from the left edge follows the finger right too.
        for (Intent intent : new Intent[] {new Intent(), new Intent().putExtra("isOtherAppIn", "1")}) {
            // A fresh activity is built for each intent, because the first one is finishing by the
            // end of the loop body.
            BaseCommonActivity activity = Robolectric.buildActivity(BaseCommonActivity.class, intent).setup().get();
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            swipe(activity, width * 3 / 4);
            assertTrue(activity.isFinishing());
            assertEquals(R.anim.push_right_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
        }
    }

    @Test
    public void shorterSwipeSnapsTheWindowBack() {
        BaseCommonActivity activity = Robolectric.buildActivity(BaseCommonActivity.class).setup().get();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        swipe(activity, width / 3);
        assertFalse(activity.isFinishing());
        // A decor scroll of zero shows that the window is back in its resting place.
        assertEquals(0, activity.getWindow().getDecorView().getScrollX());
    }
}
