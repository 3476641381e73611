package com.braterix.www.hotspot.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ViewUtils {

    private Activity activity;

    public ViewUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * 设置View的显示与隐藏的状态
     *
     * @param view 要操作的View
     * @param isShow 是否要显示 true显示,false隐藏
     */
    public void setViewStatus(View view, boolean isShow) {
        // INVISIBLE still keeps its layout space.
        if (isShow) {
            //显示view
            view.setVisibility(View.VISIBLE);
        } else {
            //隐藏灰色view;
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 通过layout的方式移动view的位置
     *
     * @param dragView 要拖动的view
     * @param x X坐标位置
     * @param y Y坐标位置
     * @param w X方向的偏移量
     * @param h Y方向的偏移量
     */
    public void moveViewByLayout(View dragView, int x, int y, int w, int h) {
        // Centers the view on (x - w, y - h). For example, with x=300, w=100 and width 80, left is
        // 160 and right is 240.
        int left = x - w - (dragView.getWidth() / 2);
        int top = y - h - (dragView.getHeight() / 2);
        int right = left + dragView.getWidth();
        int bottom = top + dragView.getHeight();
        // Bounds set directly by layout() last only until the parent's next layout pass.
        // moveViewWithFinger keeps the position in margins instead.
        dragView.layout(left, top, right, bottom);
    }

    /**
     * 移动View的位置
     *
     * @param dragView 要移动的View
     * @param x X位置
     * @param y Y位置
     */
    public void moveViewWithFinger(View dragView, int x, int y,int w,int h) {
        // The view's layout params must be RelativeLayout params, or the cast throws.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dragView.getLayoutParams();
        layoutParams.leftMargin = x - w - (dragView.getWidth() / 2);
        layoutParams.topMargin = y - h - (dragView.getHeight() / 2);
        dragView.setLayoutParams(layoutParams);
    }

    /**
     * 旋转图片
     *
     * @param imageView 要旋转的图片View
     * @param imageID 要旋转的图片ID
     * @param rotateNum 旋转度数
     */
    public void rotateView(ImageView imageView, int imageID, int rotateNum) {
        // The resource must be a BitmapDrawable. The angle applies to the original image each
        // call, so it is absolute, not cumulative.
        Bitmap img = ((BitmapDrawable) activity.getResources().getDrawable(imageID))
                .getBitmap();
        Matrix matrix = new Matrix();
        matrix.setRotate(rotateNum);
        img = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        imageView.setImageBitmap(img);
    }

    /**
     * 旋转View
     *
     * @param imageView 要操作的View
     * @param from 起始度数
     * @param to 旋转度数
     */
    public void rotateViewByAnimation(ImageView imageView, int from, int to) {
        // The pivot is the view's center.
        Animation operatingAnim = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        operatingAnim.setInterpolator(new LinearInterpolator());
        // Keeps the final angle after the animation ends instead of snapping back.
        operatingAnim.setFillAfter(true);
        imageView.startAnimation(operatingAnim);
    }
}
