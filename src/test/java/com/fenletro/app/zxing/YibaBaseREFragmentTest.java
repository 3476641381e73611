/*
 * Tests the QR scan fragment inside ConnectWifiActivity with Robolectric's shadow camera. Frames
 * are built as NV21 byte arrays and fed through the preview callback. The fragment's own decode
 * thread does the work, and the tests run the main looper until its answer has been handled. The
 * tests cover a decoded frame becoming the activity's result, an empty frame leading to a new
 * frame request, the camera's release on pause, and a single fragment after recreation.
 */
package com.fenletro.app.zxing;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.braterix.www.hotspot.activity.ConnectWifiActivity;
import com.braterix.www.hotspot.activity.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YibaBaseREFragmentTest {

    /**
     * 640 by 480 leaves room for the 300 px code placed inside the frame.
     */
    private static final int WIDTH = 640, HEIGHT = 480;

    private ActivityController<ConnectWifiActivity> controller;
    private YibaBaseREFragment fragment;

    /** Opens the scan screen and lets the host bring up its preview surface. */
    private ShadowCamera openScanScreen() {
        controller = Robolectric.buildActivity(ConnectWifiActivity.class).setup();
        // The fragment is looked up in the activity's contentView container.
        fragment = (YibaBaseREFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.contentView);
        SurfaceView surfaceView = (SurfaceView) fragment.getView();
        SurfaceHolder holder = surfaceView.getHolder();
        // Reporting the surface as created to each registered callback is what makes the fragment
        // open the camera.
        for (SurfaceHolder.Callback callback : shadowOf(surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Runs RESTART_PREVIEW, which requests the first frame and starts focusing.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(fragment.camera);
    }

    /** An NV21 preview frame: white, with a QR code of the text in its luminance plane when given. */
    private static byte[] frame(String text) throws Exception {
        // NV21 holds width * height luminance bytes followed by half as many chroma bytes: 307200
        // + 153600 = 460800 for 640 by 480.
        byte[] data = new byte[WIDTH * HEIGHT * 3 / 2];
        // Luminance 255 is white, and chroma 128 is neutral, so the frame carries no colour.
        Arrays.fill(data, (byte) 255);
        Arrays.fill(data, WIDTH * HEIGHT, data.length, (byte) 128);
        if (text != null) {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    if (code.get(x, y)) {
                        // Dark modules become luminance 0 with the code's top left at column 170,
                        // row 90; 170 + 300 = 470 and 90 + 300 = 390 stay inside the frame.
                        data[(y + 90) * WIDTH + x + 170] = 0;
                    }
                }
            }
        }
        return data;
    }

    /** Runs the main looper until the decode thread's answer has been handled. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds: the sleep gives the decode thread time,
        // and idle runs what it posted to the main looper.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void frameWithACodeEndsAsTheResultExtra() throws Exception {
        ShadowCamera camera = openScanScreen();
        assertTrue(camera.isPreviewing());
        Activity activity = controller.get();
        String link = "https://example.org/?hotspotName=Cafe&password=secret99&type=1";
        camera.invokePreviewCallback(frame(link));
        // The answer comes from another thread, so the test polls until the activity is finishing.
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(link, shadow.getResultIntent().getStringExtra("result"));
    }

    @Test
    public void frameWithNoCodeAsksForTheNextAndPauseReleasesTheCamera() throws Exception {
        ShadowCamera camera = openScanScreen();
        // A one-shot callback is used up by its frame: the fragment must ask again.
        camera.invokePreviewCallback(frame(null));
        // Clearing the callback here means a non-null callback later can only come from the
        // request the fragment makes after DECODE_FAILED.
        fragment.camera.setOneShotPreviewCallback(null);
        waitFor(() -> ReflectionHelpers.getField(camera, "previewCallback") != null);
        assertNotNull(ReflectionHelpers.getField(camera, "previewCallback"));
        assertFalse(controller.get().isFinishing());

        // Pausing releases the camera before this call returns.
        controller.pause();
        assertTrue(camera.isReleased());
    }

    @Test
    public void recreatedScanScreenRunsOneScanner() {
        controller = Robolectric.buildActivity(ConnectWifiActivity.class).setup().recreate();
        // A restored fragment plus a newly added one would make two, so this checks that
        // recreation leaves only one.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }
}
