package com.common.commonutils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * 这个类主要用于在绘制文本时将图像居中对齐。它重写了 ImageSpan 的 draw 方法，使得图像的中心与文本的中心对齐，而不是默认的底部对齐。
 * 这种对齐方式可以提高视觉效果，特别是在文本中包含图标或图像时。
 */

public class CenteredImageSpan extends ImageSpan {
    /**
     * 构造函数，接受一个 Drawable 对象。
     * 通过调用父类的构造函数，传入 Drawable 对象。
     */
    public CenteredImageSpan(Drawable drawable) {
        // draw centers the drawable on the midpoint of ascent and descent around the baseline and
        // uses getBounds(), so the bounds must be set. Example: y=100, ascent=-30, descent=8 gives
        // a midpoint of 89; a bounds bottom of 20 gives transY=79.
        super(drawable);
    }

    /**
     * 构造函数，接受一个 Bitmap 对象。
     * 通过调用父类的构造函数，传入 Bitmap 对象。
     */
    public CenteredImageSpan(Bitmap b) {
        super(b);
    }

    /**
     * 重写父类的 draw 方法。
     * 以居中的方式绘制图像。
     *
     * @param canvas 绘制文本和图像的画布。
     * @param text   文本字符串。
     * @param st     文本开始索引。
     * @param ed     文本结束索引。
     * @param x      图像绘制的水平起点（相对于画布）。
     * @param top    文本顶部的位置。
     * @param y      文本的基线位置。
     * @param bottom 文本底部的位置。
     * @param paint  画笔，包含文本的样式信息。
     */
    @Override
    public void draw(
            @NonNull Canvas canvas,
            CharSequence text,
            int st,
            int ed,
            float x,
            int top,
            int y,
            int bottom,
            @NonNull Paint paint
    ) {
        // 获取要绘制的 Drawable 对象。
        Drawable drawable = getDrawable();
        // 获取画笔字体的度量信息。
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // 计算文本的中心高度，以便图像可以居中对齐。
        int transY = (y + y + fontMetricsInt.descent + fontMetricsInt.ascent) / 2 - drawable.getBounds().bottom / 2;
        // 保存当前画布的状态。
        canvas.save();
        // 将画布平移到计算出的位置，以居中图像。
        canvas.translate(x, transY);
        // 绘制图像。
        drawable.draw(canvas);
        // 恢复画布状态到之前保存的状态。
        canvas.restore();
    }
}
