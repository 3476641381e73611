/*
 * Drives the hotspot main screen under Robolectric as a user would: it launches it with intents,
 * sends raw touch gestures to its switch, clicks views and feeds back scanner results, then checks
 * what the screen shows, what it stores and what Wi-Fi state it leaves. launch builds and resumes
 * the activity. slide and idle advance its main looper. saved, text and decodeShownQr read back
 * the stored hotspot, the labels and the QR image. Wi-Fi checks go through the application's
 * shadowed WifiManager, and a later launch in one test sees networks added by an earlier one.
 */
package com.braterix.www.hotspot.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braterix.www.hotspot.model.HotspotInfo;
import com.braterix.www.hotspot.utils.Settings;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import hotchemi.android.rate.AppRate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScrollOpenActivityTest {

    /**
     * A store link carrying a hotspot named Cafe with type 1, which is keyed with WPA_PSK. The
     * link test also swaps its type to 2.
     */
    private static final String LINK = ScrollOpenActivity.YIBAURL + "&hotspotName=Cafe&password=secret99&type=1";

    @Before
    public void resetAppRate() {
        // AppRate keeps its instance in a static field, which would otherwise outlive a single
        // test. Clearing it here makes each test build a fresh one.
        ReflectionHelpers.setStaticField(AppRate.class, "singleton", null);
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task that falls due in that
        // span. Delayed callbacks therefore fire only when a test asks, so idle(9000) followed by
        // idle(1000) can check a ten-second timer just before and at its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static ScrollOpenActivity launch(Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible. This
        // leaves the views laid out, with the window positions that slide reads.
        ScrollOpenActivity activity = Robolectric.buildActivity(ScrollOpenActivity.class, intent).setup().get();
        // Gives work posted during start-up 100 ms to run before the test looks at the screen.
        idle(100);
        return activity;
    }

    private static WifiManager wifi() {
        // The same service is both read and changed by the tests, as in setWifiEnabled(false)
        // before a link launch.
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /** A finger on the switch, dragged horizontally along its row to toX and lifted, through the window. */
    private static void slide(ScrollOpenActivity activity, int toX) {
        View hotspotSwitch = activity.findViewById(R.id.hotspotSwitch);
        int[] location = new int[2];
        hotspotSwitch.getLocationInWindow(location);
        // The gesture starts at the switch's centre in window coordinates, and toX uses the same
        // coordinates. For example, with the switch at x 100 and 100 px wide, fromX is 150, and a
        // slide to 250 moves through 200 and then 250.
        int fromX = location[0] + hotspotSwitch.getWidth() / 2;
        float y = location[1] + hotspotSwitch.getHeight() / 2f;
        // All four events share this down time, which marks them as one gesture, while each gets
        // its own event time.
        long down = SystemClock.uptimeMillis();
        // Each row pairs an action with its x. The halfway move gives the switch an intermediate
        // drag position before the final one.
        int[][] steps = {{MotionEvent.ACTION_DOWN, fromX}, {MotionEvent.ACTION_MOVE, (fromX + toX) / 2},
                {MotionEvent.ACTION_MOVE, toX}, {MotionEvent.ACTION_UP, toX}};
        for (int[] step : steps) {
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), step[0], step[1], y, 0);
            activity.dispatchTouchEvent(event);
            // Obtained events come from a shared pool and go back to it once dispatched.
            event.recycle();
        }
        // Lets work posted by the gesture run before the caller checks the screen.
        idle(50);
    }

    private static String decodeShownQr(ScrollOpenActivity activity) throws Exception {
        ImageView qr = activity.findViewById(R.id.wifiConnectER);
        // Assumes the view holds a BitmapDrawable; any other drawable fails the cast and so fails
        // the test.
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row after row, because the stride equals the
        // width. This is the layout RGBLuminanceSource expects.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // The image is the code as drawn, so it is read as a pure code: at 3 px a module the
        // finder-pattern detector misreads about 1 in 200 random codes.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** The hotspot saved as lastHotSpotInfo. */
    private static HotspotInfo saved(ScrollOpenActivity activity) {
        // Parses the JSON stored under LAST_HOTSPOT_INFO. Before any hotspot is shared, that
        // setting reads as the empty string.
        return new HotspotInfo().stringToHotspotInfo(new Settings(activity).getStringSetting(Settings.LAST_HOTSPOT_INFO));
    }

    private static String text(ScrollOpenActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherActivityShowsTheMainScreen() {
        Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        // The launcher intent must resolve to this activity.
        assertEquals(ScrollOpenActivity.class.getName(), launcher.activityInfo.name);

        ScrollOpenActivity activity = launch(main);
        assertEquals(app.getString(R.string.app_name), text(activity, R.id.yiba_common_home_topba_title));
        assertEquals(app.getString(R.string.switchTopText), text(activity, R.id.switchTopText));
        // Half opacity is the off look; once the hotspot is shared the switch reads 1.
        assertEquals(0.5f, activity.findViewById(R.id.hotspotSwitch).getAlpha(), 0.001f);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.yiba_common_home_topbar_right_img).getVisibility());
        // SystemBarTintManager puts a view tinted with R.color.base behind the status bar.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        boolean tinted = false;
        for (int i = 0; i < decor.getChildCount(); i++) {
            // The |= makes the check pass when any one decor child has a plain colour background
            // equal to R.color.base.
            tinted |= decor.getChildAt(i).getBackground() instanceof ColorDrawable
                    && ((ColorDrawable) decor.getChildAt(i).getBackground()).getColor() == app.getColor(R.color.base);
        }
        assertTrue(tinted);
    }

    @Test
    public void slidingRightSharesAHotspotAndSlidingLeftClosesIt() throws Exception {
        // An empty intent carries no link, so the launch joins nothing and only the slides act.
        ScrollOpenActivity activity = launch(new Intent());
        assertTrue(wifi().isWifiEnabled());

        slide(activity, 250);
        HotspotInfo saved = saved(activity);
        String prefix = activity.getString(R.string.hotspot_name);
        assertTrue(saved.hotspotName.startsWith(prefix));
        // A shared hotspot's name is the hotspot_name prefix plus six characters. Its password is
        // eight characters and its type is 1.
        assertEquals(prefix.length() + 6, saved.hotspotName.length());
        assertEquals(8, saved.password.length());
        assertEquals(1, saved.type);
        assertEquals(saved.hotspotName, text(activity, R.id.switchTopText));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.switchBottomText).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wifiConnectER).getVisibility());
        // The QR code must decode to YIBAURL followed by the saved hotspot's query.
        assertEquals(ScrollOpenActivity.YIBAURL + saved.toGetUrlProperty(), decodeShownQr(activity));
        // HotspotUtils.startWifiAp turns client Wi-Fi off on its own thread.
        for (int i = 0; i < 200 && wifi().isWifiEnabled(); i++) {
            // Polls at most 200 times at 10 ms apart, two seconds in all, for the background
            // thread to turn Wi-Fi off.
            Thread.sleep(10);
        }
        assertFalse(wifi().isWifiEnabled());

        // Sliding back to x 40 stops sharing and restores the off labels.
        slide(activity, 40);
        assertEquals(activity.getString(R.string.switchTopText), text(activity, R.id.switchTopText));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.wifiConnectER).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.switchBottomText).getVisibility());
        // Wi-Fi was on at the last resume, so it is reopened.
        assertTrue(wifi().isWifiEnabled());
    }

    @Test
    public void shortDragsSnapBackToTheStateTheSwitchHad() {
        ScrollOpenActivity activity = launch(new Intent());
        // A drag to 80 is too short to switch on, so the label stays and nothing is saved.
        slide(activity, 80);
        assertEquals(activity.getString(R.string.switchTopText), text(activity, R.id.switchTopText));
        assertEquals("", new Settings(activity).getStringSetting(Settings.LAST_HOTSPOT_INFO));

        slide(activity, 250);
        String name = text(activity, R.id.switchTopText);
        // A second full slide on a switch that is already on keeps the same name, so no new
        // hotspot is made, and the switch stays opaque.
        slide(activity, 250);
        assertEquals(name, text(activity, R.id.switchTopText));
        assertEquals(1f, activity.findViewById(R.id.hotspotSwitch).getAlpha(), 0.001f);
    }

    @Test
    public void tappingTheNameShowsThePasswordForTenSeconds() {
        ScrollOpenActivity activity = launch(new Intent());
        TextView name = activity.findViewById(R.id.switchTopText);
        // With nothing shared, a tap leaves the default label.
        name.performClick();
        assertEquals(activity.getString(R.string.switchTopText), name.getText().toString());

        slide(activity, 250);
        HotspotInfo saved = saved(activity);
        // After sharing, a tap swaps in the password. It is still shown at 9 s, and the name is
        // back at 10 s.
        name.performClick();
        assertEquals(saved.password, name.getText().toString());
        idle(9000);
        assertEquals(saved.password, name.getText().toString());
        idle(1000);
        assertEquals(saved.hotspotName, name.getText().toString());
    }

    @Test
    public void scannedHotspotCodeJoinsItsNetworkAndOtherCodesJoinNothing() {
        ScrollOpenActivity activity = launch(new Intent());
        slide(activity, 250);
        HotspotInfo shared = saved(activity);
        // The scan icon starts ConnectWifiActivity for a result. receiveResult then hands back
        // each decoded text under the result extra, as that activity would.
        activity.findViewById(R.id.yiba_common_home_topbar_right_img).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ConnectWifiActivity.class.getName(), scan.intent.getComponent().getClassName());

        shadowOf(activity).receiveResult(scan.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("result", "hello"));
        // A code that is no hotspot leaves the shared hotspot's password to show.
        activity.findViewById(R.id.switchTopText).performClick();
        assertEquals(shared.password, text(activity, R.id.switchTopText));
        // A type 1 hotspot with an empty password adds no network.
        shadowOf(activity).receiveResult(scan.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("result", ScrollOpenActivity.YIBAURL + "&hotspotName=Cafe&password=&type=1"));
        assertTrue(wifi().getConfiguredNetworks().isEmpty());

        // An open type 0 hotspot is joined with no key and NONE key management, its network is
        // enabled, and the screen stays open.
        shadowOf(activity).receiveResult(scan.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("result", ScrollOpenActivity.YIBAURL + "&hotspotName=Open&password=&type=0"));
        List<WifiConfiguration> networks = wifi().getConfiguredNetworks();
        assertEquals(1, networks.size());
        assertEquals("\"Open\"", networks.get(0).SSID);
        assertNull(networks.get(0).preSharedKey);
        assertTrue(networks.get(0).allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        assertTrue(shadowOf(wifi()).isNetworkEnabled(networks.get(0).networkId));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void openingAHotspotLinkJoinsItsNetwork() {
        // The store link alone, the code shown while nothing is shared, joins nothing.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse(ScrollOpenActivity.YIBAURL)));
        assertTrue(wifi().getConfiguredNetworks().isEmpty());
        // Wi-Fi is turned off first, so the test shows that opening a link turns it back on before
        // joining.
        wifi().setWifiEnabled(false);
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)));
        assertTrue(wifi().isWifiEnabled());
        List<WifiConfiguration> networks = wifi().getConfiguredNetworks();
        assertEquals(1, networks.size());
        assertEquals("\"Cafe\"", networks.get(0).SSID);
        // The passphrase is stored in quotes, as WifiConfiguration expects.
        assertEquals("\"secret99\"", networks.get(0).preSharedKey);
        assertTrue(networks.get(0).allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
        assertTrue(shadowOf(wifi()).isNetworkEnabled(networks.get(0).networkId));
        // Type 2 (WPA2) is keyed with the password too.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK.replace("type=1", "type=2"))));
        // Networks added by earlier launches in this test remain, so the type 2 network is the
        // second entry.
        assertTrue(wifi().getConfiguredNetworks().get(1).allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
    }

    @Test
    public void backButtonClosesTheMainScreen() {
        ScrollOpenActivity activity = launch(new Intent());
        // The left top-bar image finishes the activity.
        activity.findViewById(R.id.yiba_common_home_topbar_left_img).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratingPromptShowsFromTheThirdLaunch() {
        launch(new Intent());
        launch(new Intent());
        // Two launches leave no dialog; the third one shows the prompt.
        assertNull(ShadowDialog.getLatestDialog());
        launch(new Intent());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt != null && prompt.isShowing());
    }
}
