/*
 * Main screen where the user drags a slide switch to start or stop a WiFi hotspot and shares it as
 * a QR code. BaseCommonActivity's setContentView calls getBottomView, which runs initData,
 * initView and initEvent in that order, because initEvent needs the sizes from initData and the
 * views from initView. The hotspotInfo field is shared: switchActionUp and
 * refreshHotspotSwitchStatus replace it, and setSwitchEnable shows its name and encodes it in the
 * QR code. Each onResume handles a view link, records whether WiFi is on and posts a refresh. The
 * scan button and onActivityResult join networks read from scanned codes.
 */
package com.braterix.www.hotspot.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.braterix.www.hotspot.model.HotspotInfo;
import com.braterix.www.hotspot.utils.HotspotUtils;
import com.braterix.www.hotspot.utils.Settings;
import com.braterix.www.hotspot.utils.StringUtils;
import com.braterix.www.hotspot.utils.ViewUtils;
import com.braterix.www.hotspot.utils.WifiUtils;
import com.braterix.www.hotspot.utils.YibaUtils;
import com.braterix.www.hotspot.view.FlickerTextView;
import com.braterix.www.yibare.utils.REUtils;
import com.braterix.yibastatistics.YibaStatistics;
import com.braterix.yibastatistics.YibaUpdate;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.util.ArrayList;

public class ScrollOpenActivity extends BaseCommonActivity {

    public static final String YIBAURL = "https://play.google.com/store/apps/details?id=com.braterix.www.hotspot.activity";
    private View contentView;
    /**
     * 热点开启按钮
     */
    private ImageView hotspotSwitch;
    /**
     * 热点按钮边距
     */
    private int switchEdgeSize;
    /**
     * 热点按钮中心的Y坐标
     */
    private int switchCenterY;
    /**
     * hotspotSwitch宽度
     */
    private int hotspotSwitchWidth, hotspotSwitchHeight;
    private TextView switchBottomText;
    /**
     * 热点开启状态HotspotPassword闪动效果,及帮助提示信息
     */
    private FlickerTextView switchTopText;
    private ImageView wifiConnectER;
    private TranslateAnimation animation;
    /**
     * 获取需要显示的HotspotInfo
     */
    private HotspotInfo hotspotInfo;
    /**
     * currentHotspotInfo is read from the running access point. localHotspotInfo is the last
     * hotspot this screen started, as saved in Settings. refreshHotspotSwitchStatus compares their
     * names.
     */
    private HotspotInfo currentHotspotInfo, localHotspotInfo;
    private WifiUtils wifiUtils;
    private int screenWidth, screenHeight;
    private HotspotUtils hotspotUtils;
    private ViewUtils viewUtils;
    private Settings settings;
    /**
     * topTitleHeight is the status bar height (0 if the resource is absent), and allTopHeight adds
     * the top bar height; both go to every moveViewWithFinger call.
     */
    private int topTitleHeight, allTopHeight;

    private int lastMoveX;
    private boolean isHotspotSwitchOn;

    /**
     * Set on ACTION_DOWN so a refresh posted during a drag does not move the switch.
     */
    private boolean isHotspotSwitchOnTouch;

    private int switchTextEdgeSize;

    private SoundPool sp;

    private int music;

    private ImageView test;

    private boolean isDialogWindowShow;

    private boolean isViewLoading;

    private boolean change;


    @Override
    protected View getBottomView()
    {
        ArrayList<Integer> statisticsType = new ArrayList<Integer>();
        statisticsType.add(1);
        YibaStatistics.getInstance().setStatisticsType(statisticsType);
        // Turns off MobclickAgent's automatic per-activity duration tracking for this screen.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(this);
        initData();
        initView();
        initEvent();
        new YibaUpdate().update(ScrollOpenActivity.this);
        // setContentView adds this inflated layout to the bottom slot.
        return contentView;
    }



    private void openOnUrl()
    {

        Intent intent = getIntent();


        String action = intent.getAction();
        // Only an ACTION_VIEW intent that carries data is handled.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();

            if (uri != null) {
                // A link whose "type" is absent or not a number gives an empty HotspotInfo, so
                // nothing is joined.
                hotspotInfo = new HotspotInfo().urlToHotspotInfo(uri.toString());
                if (hotspotInfo.isValid()) {
                    wifiUtils.connect(hotspotInfo.hotspotName, hotspotInfo.password, hotspotInfo.type);
                    // The refresh runs on this thread's looper 20 ms after connect is issued.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshHotspotSwitchStatus();
                        }
                    }, 20);
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initEvent()
    {

        hotspotSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every event, so the switch receives the whole gesture
                // from ACTION_DOWN to ACTION_UP.
                int action = event.getAction();

                int rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        isHotspotSwitchOnTouch = true;
                        Log.e("=====", "ACTION_DOWNrawX=" + rawX + ";rawY=" + rawY);

                        break;
                    case MotionEvent.ACTION_UP:
                        switchActionUp(rawX);
                        Log.e("=====", "ACTION_UPrawX=" + rawX + ";rawY=" + rawY);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.e("=====", "ACTION_MOVErawX=" + rawX + ";rawY=" + rawY + ";edgeSize=" + switchEdgeSize + ";switchCenterY=" + switchCenterY);
                        // The switch follows the finger only between its two rest centres. With
                        // screenWidth 1080, switchEdgeSize 20 and width 160, rawX must lie
                        // strictly between 100 and 980; outside that range the switch stays where
                        // it last was.
                        if (rawX > switchEdgeSize + hotspotSwitchWidth / 2 && rawX < screenWidth - switchEdgeSize - hotspotSwitchWidth / 2) {
                            viewUtils.moveViewWithFinger(v,
                                    rawX, switchCenterY, 0, allTopHeight);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                // Alpha rises with finger position: rawX 270 of 1080 gives 0.75,
                                // and 540 gives 1.0.
                                hotspotSwitch.setAlpha(0.5f + (float) rawX / screenWidth);
                            }
                        }
                        lastMoveX = rawX;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled drag puts the switch back where its state says.
                        isHotspotSwitchOnTouch = false;
                        setSwitchEnable(isHotspotSwitchOn);
                        break;
                }
                return true;
            }
        });


        switchTopText.setOnClickListener(new View.OnClickListener() {
            private boolean isHandlerRun = false;



            @Override
            public void onClick(View v) {
                if (!isHandlerRun) {

                    if (isHotspotSwitchOn) {
                        switchTopText.setText(hotspotInfo.password);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                switchTopText.setText(hotspotInfo.hotspotName);
                                isHandlerRun = false;
                            }
                        }, 10000);
                        isHandlerRun = true;
                    }
                }


            }
        });

        animation = new TranslateAnimation(0, screenWidth - switchEdgeSize - hotspotSwitchWidth / 2, 0, 0);
        animation.setDuration(1000);
        animation.setStartOffset(100);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setFillAfter(false);

        // AppRate records this launch in monitor and offers the rating dialog once its conditions
        // hold. That is from the third launch, with no wait after install, and again two days
        // after the user picks later. The button callback only logs which button was pressed.
        AppRate.with(this)
                .setInstallDays(0)
                .setLaunchTimes(3)
                .setRemindInterval(2)
                .setShowLaterButton(true)
                .setDebug(false)
                .setOnClickButtonListener(new OnClickButtonListener() { // callback listener.
                    @Override
                    public void onClickButton(int which) {
                        Log.d(ScrollOpenActivity.class.getName(), Integer.toString(which));
                    }
                })
                .monitor();
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    /**
     * 手指抬起时候热点按钮事件处理
     *
     * @param x
     */
    private void switchActionUp(int x) {

        // The slide sound plays on every release, including a tap that does not move the switch.
        sp.play(music, 1.0f, 1.0f, 0, 0, 1.0f);
        if (isHotspotSwitchOn) {

            // With screenWidth 1080, an on switch turns off if released left of 720, and an off
            // switch turns on if released right of 360. A short drag therefore snaps back to the
            // current state.
            if (x < screenWidth * 2 / 3) {
                hotspotUtils.closeWifiAp();
                // IS_WIFI_ENABLE is saved in onResume, so WiFi reopens only if it was on at the
                // last resume.
                if (settings.getBooleanSetting(Settings.IS_WIFI_ENABLE)) {
                    wifiUtils.openWifi();
                }
                setSwitchEnable(false);
            } else {
                setSwitchEnable(true);
            }

        } else {
            if (x > screenWidth / 3) {

                currentHotspotInfo = hotspotUtils.getCurrentHotspotInfo();
                // If an access point already runs under hotspotInfo's name, it is kept and only
                // the switch moves.
                if (hotspotUtils.isWifiApEnabled() && currentHotspotInfo.hotspotName.equals(hotspotInfo.hotspotName)) {

                } else {
                    hotspotInfo = new HotspotInfo();
                    // A new hotspot gets an 8-character random password and the name string
                    // resource followed by 6 random characters.
                    hotspotInfo.password = StringUtils.getRandomString(8);
                    hotspotInfo.hotspotName = getString(R.string.hotspot_name) + StringUtils.getRandomString(6);
                    hotspotInfo.type = 1;

                    // The access point starts on its own thread, and the switch is set on below
                    // without waiting for it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            hotspotUtils.startWifiAp(hotspotInfo.hotspotName, hotspotInfo.password, hotspotInfo.type);

                        }
                    }).start();

                    // The saved JSON and localHotspotInfo let refreshHotspotSwitchStatus, here and
                    // on later launches, recognise this hotspot by name.
                    settings.saveSetting(Settings.LAST_HOTSPOT_INFO, hotspotInfo.hotspotInfoToJSONObject().toString());
                    localHotspotInfo = hotspotInfo;
                }
                setSwitchEnable(true);

            } else {
                setSwitchEnable(false);
            }
        }
        // Clearing this flag lets refreshHotspotSwitchStatus move the switch again.
        isHotspotSwitchOnTouch = false;
    }

    /**
     * 初始化一些数据
     */
    private void initData() {
        isViewLoading = true;
        wifiUtils = new WifiUtils(this);
        viewUtils = new ViewUtils(this);
        hotspotUtils = new HotspotUtils(this);

        settings = new Settings(this);
        hotspotInfo = new HotspotInfo();
        currentHotspotInfo = hotspotUtils.getCurrentHotspotInfo();
        localHotspotInfo = new HotspotInfo().stringToHotspotInfo(settings.getStringSetting(Settings.LAST_HOTSPOT_INFO));
        // Turns off FlashActivity's transitions and swipe-to-close for this screen; it is set
        // during onCreate, before onStart reads it.
        this.swipeNaviEnabled = false;
        Display display = getWindowManager().getDefaultDisplay();

        // Plays one stream at a time on the system stream; music holds the id of the loaded slide
        // sound.
        sp = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        music = sp.load(this, R.raw.slide, 1);

        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        // The platform's status bar dimension is looked up by name. If it is absent the id is 0
        // and topTitleHeight stays 0.
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            topTitleHeight = getResources().getDimensionPixelSize(resourceId);
        }
        allTopHeight = topTitleHeight + getSizeById(R.dimen.default_topbar_height);
        hotspotSwitchHeight = getSizeById(R.dimen.slide_button_height);
        hotspotSwitchWidth = getSizeById(R.dimen.slide_button_width);
        // For example, 1920 - 80/2 - 100 = 1780.
        switchCenterY = screenHeight - hotspotSwitchHeight / 2 - getSizeById(R.dimen.slide_button_bottom);
        switchEdgeSize = getSizeById(R.dimen.slide_button_edge_size);
        switchTextEdgeSize = getSizeById(R.dimen.switch_text_bottom_edge_size);
    }

    private void initView() {
        // Hides the top slot. The content views are looked up in contentView rather than in the
        // activity layout, because it is not attached yet.
        top_layout.setVisibility(View.GONE);
        setTitle(getString(R.string.app_name));
        topBarRightImg.setImageResource(R.drawable.scan_qr);
        topBarRightImg.setPadding(10, 10,
                10, 10);
        topBarTitle.setBackgroundResource(R.drawable.yiba_topbar_background);

        contentView = getLayoutInflater().inflate(R.layout.activity_scroll_open, null);


        wifiConnectER = commonFindThisViewById(contentView, R.id.wifiConnectER);
        hotspotSwitch = commonFindThisViewById(contentView, R.id.hotspotSwitch);
        switchTopText = commonFindThisViewById(contentView, R.id.switchTopText);
        switchBottomText = commonFindThisViewById(contentView, R.id.switchBottomText);


        // While the switch is off, the QR code encodes only the store URL.
        REUtils.createQRImage(this, YIBAURL, wifiConnectER);

    }

    /**
     * 刷新热点开关状态
     */
    private void refreshHotspotSwitchStatus() {
        if (hotspotUtils == null) {
            hotspotUtils = new HotspotUtils(this);
        }
        if (localHotspotInfo == null) {
            localHotspotInfo = new HotspotInfo().stringToHotspotInfo(settings.getStringSetting(Settings.LAST_HOTSPOT_INFO));
        }
        currentHotspotInfo = hotspotUtils.getCurrentHotspotInfo();

        // The switch shows on only when an access point is enabled and its name matches the last
        // hotspot saved here, so an access point with another name shows off. hotspotInfo then
        // takes the saved info, so the name, password and QR code match it.
        if (!isHotspotSwitchOnTouch) {
            if (hotspotUtils.isWifiApEnabled()
                    && currentHotspotInfo.hotspotName.equals(localHotspotInfo.hotspotName)) {
                hotspotInfo = localHotspotInfo;
                setSwitchEnable(true);
            } else {
                setSwitchEnable(false);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setSwitchEnable(boolean isEnable) {
        if (this.viewUtils == null) {
            this.viewUtils = new ViewUtils(this);
        }

        if (isEnable) {
            // On: right rest centre, screenWidth - switchEdgeSize - hotspotSwitchWidth / 2, for
            // example 1080 - 20 - 80 = 980. The text's right padding leaves room for the switch.
            viewUtils.moveViewWithFinger(hotspotSwitch, screenWidth - switchEdgeSize - hotspotSwitchWidth / 2, switchCenterY, 0, allTopHeight);
            if (switchTopText != null) {
                switchTopText.setText(hotspotInfo.hotspotName);
                switchTopText.setPadding(switchTextEdgeSize, 0,
                        switchTextEdgeSize + hotspotSwitchWidth,
                        screenHeight - switchCenterY - getSizeById(R.dimen.switch_text_top_top));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                hotspotSwitch.setAlpha(1f);
            }
            // The QR code now carries the store URL with the hotspot's properties appended.
            REUtils.createQRImage(this, YIBAURL + hotspotInfo.toGetUrlProperty(), wifiConnectER);
        } else {
            // Off: left rest centre, for example 20 + 80 = 100, with the prompt text padded on the
            // left for the switch.
            viewUtils.moveViewWithFinger(hotspotSwitch, switchEdgeSize + hotspotSwitchWidth / 2, switchCenterY, 0, allTopHeight);
            if (switchTopText != null) {
                switchTopText.setText(getText(R.string.switchTopText));
                switchTopText.setPadding(switchTextEdgeSize + hotspotSwitchWidth, 0,
                        switchTextEdgeSize,
                        screenHeight - switchCenterY - getSizeById(R.dimen.switch_text_top_top));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                hotspotSwitch.setAlpha(0.5f);
            }
            viewUtils.setViewStatus(wifiConnectER, false);
        }
        viewUtils.setViewStatus(switchBottomText, isEnable);
        // Recorded after the view changes; switchActionUp and the password reveal read it.
        this.isHotspotSwitchOn = isEnable;
        if (switchTopText != null) {
            switchTopText.invalidate();
        }
    }


    @Override
    public void topBarRightClick(View v)
    {
        super.topBarRightClick(v);

        //跳转到扫描界面：
        Intent intent = new Intent();
        intent.setClass(this, ConnectWifiActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code routes the scan result back to onActivityResult.
        startActivityForResult(intent, YibaUtils.SCANNING_REQUEST_CODE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case YibaUtils.SCANNING_REQUEST_CODE:
                if (resultCode == RESULT_OK) {

                    Bundle bundle = data.getExtras();
                    Log.e("-----HAback", bundle.getString("result") + "-----");
                    // A null result means the scanned text is not a hotspot URL, and a toast is
                    // shown. The scanned network is read into its own object, so the shared
                    // hotspot's hotspotInfo stays.
                    HotspotInfo scannedInfo = new HotspotInfo().urlToHotspotInfo(bundle.getString("result"));
                    if (scannedInfo == null) {
                        Toast.makeText(this, getString(R.string.false_re), Toast.LENGTH_SHORT).show();
                    } else {
                        if (scannedInfo.isValid()) {
                            wifiUtils.connect(scannedInfo.hotspotName, scannedInfo.password, scannedInfo.type);
                            // Unlike openOnUrl, the refresh runs at once after connect.
                            refreshHotspotSwitchStatus();
                        }
                    }
                }
            // The scan case falls through into default, which only breaks.
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        openOnUrl();
        isViewLoading = true;
        super.onResume();
        if (settings == null) {
            settings = new Settings(this);
        }
        if (wifiUtils == null) {
            wifiUtils = new WifiUtils(this);
        }
        // The WiFi state saved here is what switchActionUp restores after closing the hotspot.
        settings.saveSetting(Settings.IS_WIFI_ENABLE,
                wifiUtils.isWifiEnabled());
        // The switch is re-read 20 ms after each resume, which picks up hotspot changes made while
        // the screen was away.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshHotspotSwitchStatus();
            }
        }, 20);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SoundPool loaded in initData.
        sp.release();
    }

}
