package com.common.commonutils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * 这个类实现了图片的圆角效果。
 * 它继承自 Glide 库中的 CenterCrop 类，用于对加载的图片进行圆角处理。
 */
public class RoundedCornersTransformation2 extends CenterCrop {
    /**
     * Set from an int, so getCacheKey's rounding never changes it.
     */
    private float radius; // 图片的圆角半径

    /**
     * 构造函数，允许自定义圆角半径。
     *
     * @param radius 圆角半径
     */
    public RoundedCornersTransformation2(int radius) {
        this.radius = radius;
    }

    /**
     * 处理圆角效果的核心方法。
     *
     * @param pool 用于重用 Bitmap 的池，以提高性能（参数说明）。
     * @param bitmap 要处理的原始 Bitmap（参数说明）。
     * @return 返回一个应用了圆角效果的新 Bitmap。
     */
    private Bitmap roundCorners(BitmapPool pool, Bitmap bitmap) {
        // A null bitmap passes through as null, without using the pool.
        if (bitmap == null) return null;

        // 从池中获取一个 Bitmap，确保大小与原 Bitmap 一致，如果池中没有合适的则创建新的。
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        if (result == null) {
            // ARGB_4444 keeps an alpha channel, so the corners left outside the rounded rect can
            // be transparent.
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        }

        // 创建 Canvas 和 Paint，用于绘制圆角效果。
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // With CLAMP and no matrix, the source is mapped 1:1 from the origin, which is why result
        // has exactly the source's size.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true); // 开启抗锯齿
        RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Only the rounded rectangle is painted; the corner areas are never drawn into.
        canvas.drawRoundRect(rectF, radius, radius, paint); // 绘制圆角矩形

        return result;
    }

    /**
     * 生成缓存键字符串。
     *
     * @return 返回一个用于缓存的字符串键。
     */
    public String getCacheKey() {
        // 使用类名和圆角半径来生成缓存键。
        return getClass().getName() + Math.round(radius);
    }

    /**
     * 实现 Glide 的图片处理方法。
     *
     * @param pool 用于重用 Bitmap 的池（参数说明）。
     * @param toTransform 要处理的原始 Bitmap（参数说明）。
     * @param outWidth 输出图片的宽度（参数说明）。
     * @param outHeight 输出图片的高度（参数说明）。
     * @return 返回处理后的 Bitmap。
     */
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // 首先进行中心裁剪，然后调用 roundCorners 方法进行圆角处理。
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // Cropping comes first so the rounded corners sit on the final output edges. Example: a
        // 400x300 source for a 200x200 output is cropped to 200x200, then rounded.
        return roundCorners(pool, bitmap);
    }

    /**
     * 空实现，磁盘缓存键更新方法。
     *
     * @param messageDigest 用于更新磁盘缓存键的摘要对象（参数说明）。
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {}
}
