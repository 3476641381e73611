/*
 * Boots the app under Robolectric as the launcher would and prints the state of the screen to
 * standard output. The only outside input is the optional link system property.
 */
package com.braterix.www.hotspot.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on this machine: Android is the host, run here by Robolectric. It starts the
 * manifest's launcher activity (or, given -Dlink=..., that activity with a VIEW intent of the link)
 * and prints what the screen shows. Run: mvn -B test -Dtest=Start [-Dlink=URL]
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Resolving through the package manager finds whichever activity the manifest marks as
        // launcher, so no activity class is named in this code.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        String link = System.getProperty("link");
        // An empty -Dlink= counts as no link.
        boolean linked = link != null && !link.isEmpty();
        Intent intent = linked ? new Intent(Intent.ACTION_VIEW, Uri.parse(link)) : new Intent(launcher);
        // Pins the VIEW intent to the launcher activity, so another handler of the link cannot be
        // chosen.
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        // Runs the lifecycle up to visible and then idles 100 ms, so work posted at startup has
        // run before anything is printed.
        Activity activity = Robolectric.buildActivity(activityClass, intent).create().start().resume().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));

        System.out.println("== " + info.activityInfo.name + " started");
        System.out.println("title:  " + ((TextView) activity.findViewById(R.id.yiba_common_home_topba_title)).getText());
        System.out.println("hint:   " + ((TextView) activity.findViewById(R.id.switchTopText)).getText());
        // An alpha of exactly 1 prints as on and anything else as off, such as the 0.5 shown at
        // launch.
        System.out.println("switch: " + (activity.findViewById(R.id.hotspotSwitch).getAlpha() == 1f ? "on" : "off"));
        // After a link, every network the shadow WifiManager holds is listed, with whether it was
        // enabled.
        if (linked) {
            android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) activity.getSystemService(Activity.WIFI_SERVICE);
            for (android.net.wifi.WifiConfiguration config : wifi.getConfiguredNetworks()) {
                System.out.println("joined: " + config.SSID + " (enabled: " + shadowOf(wifi).isNetworkEnabled(config.networkId) + ")");
            }
        }
    }
}
