package com.braterix.www.hotspot.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text flickers: a light band of a gradient shader moves across it, redrawn
 * every 100 ms.
 */
public class FlickerTextView extends TextView {

    private LinearGradient gradient;
    private final Matrix gradientMatrix = new Matrix();
    private int viewWidth;
    private int translate;

    public FlickerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        if (w > 0) {
            int color = getCurrentTextColor();
            gradient = new LinearGradient(-w / 3f, 0, 0, 0, new int[]{color, Color.WHITE, color},
                    null, Shader.TileMode.CLAMP);
            getPaint().setShader(gradient);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (gradient != null) {
            // The band enters from the left edge and leaves past the right one, then starts again.
            translate = (translate + viewWidth / 15) % (viewWidth * 4 / 3);
            gradientMatrix.setTranslate(translate, 0);
            gradient.setLocalMatrix(gradientMatrix);
            postInvalidateDelayed(100);
        }
    }
}
