/*
 * Runs a QR scanner in a fragment. Once its SurfaceView has a surface, the camera previews into it
 * and one preview frame is requested at a time. Each frame goes to a decode thread that is created
 * on every resume. That thread answers the main thread with success or failure, and a failure
 * requests the next frame, so frames are requested one after another rather than all streamed.
 * Auto focus is asked for again 1.5 seconds after each focus pass reports back. onPause releases
 * the camera and ends the decode thread, and the next resume starts both again.
 */
package com.fenletro.app.zxing;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Scan screen: shows the camera preview, decodes QR codes from its frames on a decode thread and
 * hands the text back to the activity as the "result" extra (RESULT_OK), then finishes it.
 * Both threads talk through Handlers with the codes in HandlerFinalId.
 */
public class YibaBaseREFragment extends Fragment implements SurfaceHolder.Callback,
        Camera.PreviewCallback, Camera.AutoFocusCallback, Handler.Callback {

    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    /**
     * Package-private and null while no camera is open; the main-thread cases check it because an
     * answer from the decode thread can still arrive after onPause released the camera.
     */
    Camera camera;
    private SurfaceView surfaceView;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; onResume uses it to choose between
     * opening the camera at once and waiting for the surface.
     */
    private boolean hasSurface;
    /**
     * Both handlers deliver to handleMessage on this object: this one on the main looper,
     * decodeHandler on the decode thread, and the message code decides which branch runs.
     */
    private Handler handler;
    private Handler decodeHandler;
    /**
     * Used only on the decode thread, one frame at a time.
     */
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        surfaceView = new SurfaceView(getActivity());
        return surfaceView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both handlers are rebuilt on each resume, because the decode thread is quit on every
        // pause and a quit looper cannot be started again.
        handler = new Handler(Looper.getMainLooper(), this);
        HandlerThread decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper(), this);
        SurfaceHolder holder = surfaceView.getHolder();
        if (hasSurface) {
            openCamera(holder);
        } else {
            // The preview needs the surface: the camera opens in surfaceCreated.
            holder.addCallback(this);
        }
    }

    @Override
    public void onPause() {
        // Drops queued focus and frame requests so none of them runs against the camera after it
        // is released below.
        handler.removeCallbacksAndMessages(null);
        if (camera != null) {
            // Clearing the one-shot callback keeps a pending frame from reaching onPreviewFrame
            // once the camera is gone.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // QUIT is queued behind a frame still being decoded, then ends the decode thread.
        decodeHandler.sendEmptyMessage(HandlerFinalId.QUIT);
        // While the surface exists the callback stays registered, so surfaceDestroyed can still
        // clear hasSurface; otherwise it is removed here and onResume adds it again.
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    private void openCamera(SurfaceHolder holder) {
        // A failure to open or to start the preview is only logged, and RESTART_PREVIEW is never
        // sent, so no frame or focus request follows.
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Starts the loop on the main thread: the first frame request and the first focus pass.
        handler.sendEmptyMessage(HandlerFinalId.RESTART_PREVIEW);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated surfaceCreated from opening a second camera.
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is left alone here; onPause is what releases it.
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The size is read here so the decode thread never calls into the camera; it travels as
        // arg1 and arg2, with the frame bytes in obj.
        Camera.Size size = camera.getParameters().getPreviewSize();
        decodeHandler.obtainMessage(HandlerFinalId.DECODE, size.width, size.height, data).sendToTarget();
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // Focus is asked for again whether or not this pass succeeded; onPause drops the delayed
        // message.
        handler.sendEmptyMessageDelayed(HandlerFinalId.AUTO_FOCUS, AUTO_FOCUS_INTERVAL_MS);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // DECODE and QUIT are only sent through decodeHandler and the other codes only through
        // handler, so each case runs on the thread it expects.
        switch (msg.what) {
            // decode thread
            case HandlerFinalId.DECODE:
                decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                return true;
            case HandlerFinalId.QUIT:
                // myLooper is the decode thread's looper here, so only that thread stops.
                Looper.myLooper().quit();
                return true;
            // main thread
            case HandlerFinalId.RESTART_PREVIEW:
                requestPreviewFrame();
                // Starts the focus loop that onAutoFocus keeps going.
                handler.sendEmptyMessage(HandlerFinalId.AUTO_FOCUS);
                return true;
            case HandlerFinalId.DECODE_FAILED:
                // A failed frame asks for the next one; this is what keeps the scan going.
                requestPreviewFrame();
                return true;
            case HandlerFinalId.AUTO_FOCUS:
                if (camera != null) {
                    try {
                        camera.autoFocus(this);
                    } catch (RuntimeException e) {
                        // A camera without auto focus keeps its fixed focus.
                        e.printStackTrace();
                    }
                }
                return true;
            case HandlerFinalId.DECODE_SUCCEEDED:
                // Null when the fragment was detached before the answer arrived, and the result is
                // then dropped.
                Activity activity = getActivity();
                if (activity != null) {
                    Intent intent = new Intent();
                    intent.putExtra("result", (String) msg.obj);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
                return true;
            default:
                return false;
        }
    }

    private void requestPreviewFrame() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    /**
     * Looks for a QR code in an NV21 preview frame, whose first width * height bytes are the
     * luminance plane.
     */
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            // The crop is the whole frame, and only the luminance plane is read.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                    0, 0, width, height, false);
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // No code in this frame.
        } finally {
            // Done in finally so each frame starts with a fresh reader, whether or not the last
            // one found a code.
            reader.reset();
        }
        // The answer goes back to the main thread, where the camera and the activity are used.
        if (result != null) {
            handler.obtainMessage(HandlerFinalId.DECODE_SUCCEEDED, result.getText()).sendToTarget();
        } else {
            handler.sendEmptyMessage(HandlerFinalId.DECODE_FAILED);
        }
    }
}
