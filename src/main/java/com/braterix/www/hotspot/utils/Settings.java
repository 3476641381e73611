/*
 * Reads and writes app settings as string or boolean entries in one private SharedPreferences
 * file, keyed by the constants here or any caller-given name; each call reopens the file through
 * the stored context.
 */
package com.braterix.www.hotspot.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

//程序设置类
public class Settings {
	
	/**
	 * Name of the preferences file that every getter and saver uses, so all settings live
	 * together.
	 */
	private static final String SETTING_INFO = "setting_info";
	//是否保留WiFi
	public static final String IS_WIFI_ENABLE = "is_wifi_enable";
	//最后一次热点信息
	public static final String LAST_HOTSPOT_INFO = "lastHotSpotInfo";
	private Context context;
	

	public Settings(Context context) {
		super();
		this.context = context;
	}

    /**
     * 获取配置信息.
     *
     * @param settingName 配置
     * @return
     */
	public String getStringSetting(String settingName){
		SharedPreferences preferences = context.getSharedPreferences(SETTING_INFO, Context.MODE_PRIVATE);
		// A key that was never saved reads as an empty string.
		return preferences.getString(settingName, "");
	}

    /**
     * 获取bool配置信息.
     *
     * @param settingName 配置
     * @return
     */
    public boolean getBooleanSetting(String settingName){
        SharedPreferences preferences = context.getSharedPreferences(SETTING_INFO, Context.MODE_PRIVATE);
        // A key that was never saved reads as false.
        return preferences.getBoolean(settingName, false);
    }
    /**
     * 保存程序设置
     * @param settingName
     * @param settingValue
     */
    public void saveSetting(String settingName,boolean settingValue){
        SharedPreferences preferences = context.getSharedPreferences(SETTING_INFO, Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putBoolean(settingName, settingValue);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    /**
     * 保存程序设置
     * @param settingName
     * @param settingValue
     */
	public void saveSetting(String settingName,String settingValue){
		// Reading a key saved here through getBooleanSetting, or the reverse, throws
		// ClassCastException from SharedPreferences.
		SharedPreferences preferences = context.getSharedPreferences(SETTING_INFO, Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString(settingName, settingValue);
		editor.commit();
	}
}
