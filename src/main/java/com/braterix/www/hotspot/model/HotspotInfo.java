package com.braterix.www.hotspot.model;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * info of the hotspot info;
 */
public class HotspotInfo {

    /**
     * name of the hotspot
     */
    public String hotspotName = "";

    /**
     * password of the hotspot
     */
    public String password = "";

    /**
     * hotspot type
     * 0 -无密码
     * 1 -WPA
     * 2 -WPA2
     */
    public int type = 0;



    /**
     * hotspot info package to JSONObject;
     *
     * @return
     */
    public JSONObject hotspotInfoToJSONObject() {
        // Failures inside put are printed and swallowed, so the caller always gets an object,
        // possibly with fewer keys.
        JSONObject hotspotInfo = new JSONObject();
        try {

            hotspotInfo.put("hotspotName", this.hotspotName);
            hotspotInfo.put("password", this.password);
            hotspotInfo.put("type", this.type);

        } catch (Exception e) {
            e.printStackTrace();

        }
        return hotspotInfo;
    }

    /**
     * hotspot info package to URL can read parameter;
     *
     * @return
     */
    public String toGetUrlProperty() {
        StringBuffer tempStr = new StringBuffer();
        // The string starts with "&" so it can be appended to an existing query, e.g. name "A",
        // password "b", type 1 gives "&hotspotName=A&password=b&type=1". Name and password are
        // percent-encoded, so "&", "=", "#" or a space in them stays part of the value.
        tempStr.append("&hotspotName=").append(Uri.encode(this.hotspotName));
        tempStr.append("&password=").append(Uri.encode(this.password));
        tempStr.append("&type=").append(this.type);
        return tempStr.toString();
    }


    /**
     * JSONObject to hotspot info;
     *
     * @param jsonObject 传入对象
     * @return 对象信息
     */
    public HotspotInfo jsonObjectToHotspotInfo(JSONObject jsonObject) {
        // Missing keys read as "" and 0, so this instance is overwritten even when the JSON lacks
        // them.
        this.hotspotName = jsonObject.optString("hotspotName");
        this.password = jsonObject.optString("password");
        this.type = jsonObject.optInt("type");
        return this;
    }

    /**
     * strToHotspotInfo JSONObject
     *
     * @param strObject 字符串对象
     * @return 对象信息
     */
    public HotspotInfo stringToHotspotInfo(String strObject) {

        try {
            // Null or unparseable input yields a fresh default object, not this instance.
            if (strObject != null) {
                JSONObject jsonObject = new JSONObject(strObject);
                this.hotspotName = jsonObject.optString("hotspotName");
                this.password = jsonObject.optString("password");
                this.type = jsonObject.optInt("type");
                return this;
            }

        } catch (Exception e) {
            return new HotspotInfo();
        }

        return new HotspotInfo();
    }

    /**
     * 从URL参数解析热点信息
     *
     * @param url 字符串
     * @return 对象信息
     */
    public HotspotInfo urlToHotspotInfo(String url) {

        try {
            if (url != null) {

                // A missing name or password parameter is stored as null. A missing or non-numeric
                // type makes this method return a fresh default object.
                Uri uri = Uri.parse(url);
                this.hotspotName = uri.getQueryParameter("hotspotName");
                this.password = uri.getQueryParameter("password");
                this.type = Integer.valueOf(uri.getQueryParameter("type"));
                return this;
            }
        } catch (Exception e) {
            return new HotspotInfo();
        }
        return new HotspotInfo();
    }

    /**
     * 验证wifi热点是否合法
     */
    public boolean isValid() {
        // Returns true when the name is non-empty and a password is present, except that type 0
        // needs no password.
        if (TextUtils.isEmpty(hotspotName) || (TextUtils.isEmpty(password) && type != 0)) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * @param hotspotInfo 热点对象
     * @return 是否是同一个热点
     */
    public boolean equalsInfo(HotspotInfo hotspotInfo) {
        // The argument, its name and its password must be non-null.
        if (hotspotInfo.hotspotName.equals(this.hotspotName) && hotspotInfo.password.equals(this.password) && hotspotInfo.type == this.type) {
            return true;
        }
        return false;
    }
}
