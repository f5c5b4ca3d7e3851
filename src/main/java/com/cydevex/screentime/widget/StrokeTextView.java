/*
 * Draws a white outline around the text, then the normal text on top. onDraw first paints the same
 * text layout in stroke style, shifted by the paddings the TextView uses for its text, then sets
 * the paint back to fill and lets the superclass draw as usual.
 */
package com.cydevex.screentime.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 带描边的 TextView：先用白色描出文字轮廓，再照常画文字
 */
public class StrokeTextView extends AppCompatTextView {

    private static final float STROKE_WIDTH = 4f;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // The layout is null before the first layout pass; the outline is then skipped and only
        // the normal text is drawn.
        if (layout != null) {
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(STROKE_WIDTH);
            paint.setColor(Color.WHITE);
            canvas.save();
            // Shifting by the same left and top text offsets lines the outline up exactly with the
            // glyphs that super.onDraw draws.
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
            layout.draw(canvas);
            canvas.restore();
            // Only the style is put back; the 4 px stroke width stays on the paint but does not
            // affect fill drawing.
            paint.setStyle(Paint.Style.FILL);
        }
        super.onDraw(canvas);
    }
}
