/*
 * Base screen that places a subclass's content into a shared layout with a top bar, a top slot and
 * a bottom slot. onCreate sets that layout, and the overridden setContentView looks up the bar
 * views, hides the left separator and asks the subclass for its top and bottom views through
 * getTopView and getBottomView. Both return null here, so nothing is added unless a subclass
 * overrides them. The bar click handlers log a MobclickAgent event, and onResume and onPause
 * report to YibaStatistics.
 */
package com.braterix.www.hotspot.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.braterix.www.hotspot.utils.YibaUtils;
import com.braterix.yibastatistics.YibaStatistics;

public class BaseCommonActivity extends FlashActivity
{
    protected RelativeLayout yiba_topbar;

    protected RelativeLayout top_layout;
    protected ImageView topBarLeftImg;
    protected ImageView topBarRightImg;
    protected ImageView topToolCutoffrule;

    /**
     * Read in setContentView after the views are found; a subclass field initializer can set it,
     * because initializers run before onCreate.
     */
    protected boolean isTopToolCutoffruleShow = true;

    protected RelativeLayout bottom_layout;


    protected Context context;

    protected TextView topBarTitle;

    protected View leftSep, rightSep;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yiba_common_home_view);

        YibaUtils.setStatusBarColor(this, getResources().getColor(R.color.base));
    }

    /**
     * 创建Activity并设置是否可以通过滑动关闭当前Activity
     *
     * @param savedInstanceState
     * @param swipeNaviEnabled   是否开启通过滑动关闭当前activity的功能
     */
    protected void onCreate(Bundle savedInstanceState, boolean swipeNaviEnabled)
    {

        super.onCreate(savedInstanceState);

        // Stored after super.onCreate; FlashActivity reads it in onStart, finish and
        // dispatchTouchEvent.
        this.swipeNaviEnabled = swipeNaviEnabled;
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);

        // Runs inside onCreate, so subclass hooks such as getBottomView can already use context
        // and the bar views found here.
        context = this;
        top_layout = commonFindViewById(R.id.yiba_common_home_top_tool);
        bottom_layout = commonFindViewById(R.id.yiba_common_home_list_view);
        topBarTitle = commonFindViewById(R.id.yiba_common_home_topba_title);
        topBarLeftImg = commonFindViewById(R.id.yiba_common_home_topbar_left_img);
        topBarRightImg = commonFindViewById(R.id.yiba_common_home_topbar_right_img);

        topToolCutoffrule = commonFindViewById(R.id.yiba_common_home_top_cutoffrule);
        yiba_topbar = commonFindViewById(R.id.yiba_home_home_view);

        leftSep = commonFindViewById(R.id.left_sep);
        rightSep = commonFindViewById(R.id.right_sep);
        leftSep.setVisibility(View.INVISIBLE);

        // Called only after the lookups above, because an overriding getTopView or getBottomView
        // may use those fields.
        setTopView(getTopView());
        setBottomView(getBottomView());

        if (isTopToolCutoffruleShow) {
            topToolCutoffrule.setVisibility(View.VISIBLE);
        } else {
            topToolCutoffrule.setVisibility(View.INVISIBLE);
        }


    }

    private void setBottomView(View bottomView)
    {
        if (null == bottomView || null == bottom_layout)
            return;
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Index 0 puts the view before any children the slot already has, so those draw over it;
        // MATCH_PARENT fills the slot.
        bottom_layout.addView(bottomView, 0, lp);
    }

    private void setTopView(View topView)
    {
        if (null == topView || null == top_layout)
            return;
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        top_layout.addView(topView, 0, lp);

    }

    protected View getBottomView()
    {

        return null;
    }


    protected View getTopView()
    {
        return null;
    }

    public void topBarLeftClick(View v)
    {
        // finish also plays FlashActivity's exit transition when swipe navigation is on.
        MobclickAgent.onEvent(context, "LeftClick");
        finish();
    }


    public void topBarRightClick(View v)
    {
        MobclickAgent.onEvent(context, "RightClick");
    }















    /**
     * The cast is unchecked, so a view of another type fails with ClassCastException where the
     * caller assigns the result, and an id that is not found gives null.
     */
    public <T extends View> T commonFindViewById(int id)
    {
        return (T) findViewById(id);
    }


    public <T extends View> T commonFindThisViewById(View parentView, int id)
    {
        return (T) parentView.findViewById(id);
    }


    public int getSizeById(int id)
    {
        // getDimension returns pixels as a float; the cast truncates, so 10.7 becomes 10.
        return (int) getResources().getDimension(id);
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        YibaStatistics.getInstance().onResume(this);
    }

    @Override
    protected void onPause()
    {
        // Statistics stop before the platform pause, mirroring onResume, where they start after
        // it.
        YibaStatistics.getInstance().onPause(this);
        super.onPause();
    }

}
