/*
 * Controls the device's Wi-Fi hotspot through WifiManager methods looked up by reflection: it
 * turns the hotspot on or off, applies a new name, key and security type, reports whether it is
 * running, and reads the running hotspot's name into a HotspotInfo. Every method goes through the
 * one WifiManager taken from the activity in the constructor. Any reflection failure is printed
 * and swallowed, so callers get no error and nothing changes.
 */
package com.braterix.www.hotspot.utils;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.braterix.www.hotspot.model.HotspotInfo;

import java.lang.reflect.Method;

public class HotspotUtils {

    private WifiManager wifiManager;

    /**
     * A null activity throws at once, so wifiManager is set for every instance that gets built.
     */
    public HotspotUtils(Activity mActivity) {
        if (mActivity == null) {
            throw new NullPointerException("this activity is null.please input the real activity");
        }

        this.wifiManager = (WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE);
    }



    /**
     * 设置热点信息并且开启或关闭热点;
     *
     * @param ssid   热点名称;
     * @param pwd    热点密码;
     * @param type   热点加密类型;
     * @param enable true为打开，false则为关闭;
     */
    public void setWifiApEnabled(String ssid,
                                 String pwd, int type, boolean enable) {
        try {
            // The method is found by name and parameter types; if the platform lacks it, the
            // exception is caught below and the hotspot is left as it was.
            Method method = wifiManager.getClass().getMethod("setWifiApEnabled",
                    WifiConfiguration.class, boolean.class);

            WifiConfiguration netConfig = new WifiConfiguration();
            netConfig.SSID = ssid;
            netConfig.preSharedKey = pwd;

            // Type codes match HotspotInfo.type: 1 gives WPA_PSK, 2 gives WPA2_PSK, and any other
            // value, including 0, gives NONE. The key above is set whatever the type.
            switch (type) {
                case 1:
                    netConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                    break;
                case 2:
                    netConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA2_PSK);
                    break;
                default:
                    netConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    break;
            }
            method.invoke(wifiManager, netConfig, enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动自己的热点
     *
     * @param ssid 热点的名字;
     * @param psd  热点的WPA密码;
     * @param type 加密类型;
     */
    public void startWifiAp(String ssid, String psd, int type) {
        // Station Wi-Fi is switched off first and any running hotspot closed, so the new
        // configuration is applied to a hotspot that starts from off.
        if (wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
        }
        if (isWifiApEnabled()) {
            closeWifiAp();
        }

        setWifiApEnabled(ssid, psd, type, true);
    }

    /**
     * 关闭热点
     */
    public void closeWifiAp() {
        setWifiApStatus(false);
    }

    /**
     * 打开热点
     */
    public void openWifiAp() {
        setWifiApStatus(true);
    }

    /**
     * 设置热点的开启或关闭
     *
     * @param enabled true为打开，false则为关闭
     */
    public void setWifiApStatus(boolean enabled) {
        try {
            // The stored hotspot configuration is read back and reused, so openWifiAp restores the
            // last configured hotspot rather than building a new one.
            Method method = wifiManager.getClass().getMethod("getWifiApConfiguration");
            method.setAccessible(true);
            WifiConfiguration config = (WifiConfiguration) method.invoke(wifiManager);
            Method method2 = wifiManager.getClass().getMethod("setWifiApEnabled",
                    WifiConfiguration.class, boolean.class);
            method2.invoke(wifiManager, config, enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断热点是否开启
     */
    public boolean isWifiApEnabled() {
        // Stays false when the reflective call fails, so an error reads as "hotspot off".
        boolean enable = false;
        try {
            Method method = wifiManager.getClass().getMethod("isWifiApEnabled");
            method.setAccessible(true);
            enable = (Boolean) method.invoke(wifiManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enable;
    }


    /**
     * 读取当前热点的信息
     */
    public HotspotInfo getCurrentHotspotInfo() {
        HotspotInfo hotspotInfo = new HotspotInfo();

        try {
            // Only a running hotspot is read, and only its SSID; otherwise the result is a fresh
            // HotspotInfo with empty name and password and type 0.
            if (isWifiApEnabled()) {
                Method method = wifiManager.getClass().getMethod("getWifiApConfiguration");
                WifiConfiguration wifiConfiguration = (WifiConfiguration) method.invoke(wifiManager);
                hotspotInfo.hotspotName = wifiConfiguration.SSID;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hotspotInfo;
    }
}
