/*
 * Measures and draws its text with a copy of the incoming paint, set to a fixed color and
 * optionally to its own sp size, and moves the glyphs so they sit centred in the line box. getSize
 * and draw both build that paint through getCustomTextPaint, so the width reserved equals the
 * width drawn.
 */
package com.dorrerio.nirvana.car.uis.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import com.leo.afbaselibrary.utils.ScreenUtil;

public class VerticalAlignTextSpan extends ReplacementSpan {
    /**
     * -1 means keep the size of the incoming paint.
     */
    private int fontSizeSp = -1;
    private int textColor;

    public VerticalAlignTextSpan(int fontSizeSp, int textColor) {
        this.fontSizeSp = fontSizeSp;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // fm is left untouched, so the line height stays that of the surrounding text.
        TextPaint textPaint = getCustomTextPaint(paint);
        //文字处理之后的长度,也就是需要显示的长度
        return (int) textPaint.measureText(text, start, end);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        TextPaint textPaint = getCustomTextPaint(paint);
        //FontMetricsInt：则保存Paint里关于字体的对齐，高度和间距等信息。
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        //计算y坐标,使文字居中
        int transY = y - ((y + fm.descent + y + fm.ascent) / 2 - (top + bottom) / 2);
        canvas.drawText(text, start, end, x, transY, textPaint);
    }

    /**
     * 获取自定义TextPaint.
     *
     * @param paint the paint
     * @return the custom text paint
     */
    private TextPaint getCustomTextPaint(Paint paint) {
        // A new TextPaint is built each call, so the paint passed in keeps its own size and color.
        TextPaint textPaint = new TextPaint(paint);
        if (fontSizeSp != -1) {
            textPaint.setTextSize(ScreenUtil.sp2px(fontSizeSp));
        }
        textPaint.setColor(textColor);
        return textPaint;
    }
}
