/*
 * Draws one line of white text and moves it left by STEP pixels on every draw. onDraw asks for the
 * next animation frame itself, so the text keeps scrolling while the view is drawn. setContent and
 * setTextSize only change what the next frame paints.
 */
package com.cydevex.screentime.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 跑马灯：文字从右向左循环滚动
 */
public class MarqueeView extends View {

    /**
     * 每帧移动的像素
     */
    private static final float STEP = 5f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String content = "";
    /**
     * The x position of the text's left edge. It starts at 0, so the first pass begins at the
     * view's left edge rather than coming in from the right.
     */
    private float textX = 0;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setContent(String content) {
        this.content = content;
        invalidate();
    }

    /**
     * 字体大小，单位 sp
     */
    public void setTextSize(float size) {
        // The size is converted from sp to pixels with the display's metrics; for example, 20 sp
        // at a scaled density of 2 gives a 40 px paint size.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 文字整个移出左边后，从右边重新进入
        if (textX < -paint.measureText(content)) {
            textX = getWidth();
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The ascent is negative, so this baseline centres the glyph box vertically; for example,
        // height 100, ascent -40 and descent 10 give a baseline of 65.
        canvas.drawText(content, textX, (getHeight() - fm.ascent - fm.descent) / 2, paint);
        textX -= STEP;
        // Schedules the next frame, which keeps the loop of draw, move and redraw running.
        postInvalidateOnAnimation();
    }
}
