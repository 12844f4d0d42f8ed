/*
 * Decodes, samples, scales and crops bitmaps and encodes them as PNG bytes. The decode helpers
 * read the image bounds first, pick a sample size from them, then decode again at reduced
 * resolution. cropToScreen chains scaleToFill and cropCenter so a picture first covers the given
 * metrics and is then cut to exactly that size; getWallpaperMetrics can supply those metrics.
 */
package com.sc.scpet.tools;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * PNG is lossless, so the quality argument of 100 does not change the output.
     */
    public static byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Doubles the sample size while both halved dimensions stay above the request, so the decoded
     * image is never smaller than requested. Example: 4000x3000 with 500x375 gives halves
     * 2000x1500; the sample goes 2, then 4, and stops because 2000/4 = 500 is not above 500, so a
     * 1000x750 image is decoded.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;

        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;

            while (halfHeight / inSampleSize > reqHeight
                    && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static Bitmap cropToScreen(Bitmap source, DisplayMetrics dm) {
        return cropCenter(scaleToFill(source, dm), dm);
    }

    /**
     * Reads the frame at time zero; any runtime failure from the retriever, such as an unreadable
     * path, yields null instead, and release runs on both paths.
     */
    public static Bitmap getVideoFrame(String videoPath) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            return retriever.getFrameAtTime(0);
        } catch (RuntimeException ex) {
            // The frame could not be read
            return null;
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException ex) {
                // Ignore failures while cleaning up.
            }
        }
    }

    /**
     * Expects a source at least as large as the metrics in both dimensions, as scaleToFill
     * provides. A wider source is cut to a centered slice starting at the top row; otherwise the
     * slice is centered vertically from the left column.
     */
    private static Bitmap cropCenter(Bitmap source, DisplayMetrics dm) {
        int width = source.getWidth();
        int height = source.getHeight();
        int desired_width = dm.widthPixels;
        int desired_height = dm.heightPixels;
        if (width > desired_width) {
            return Bitmap.createBitmap(source, (width - desired_width) / 2, 0,
                    desired_width, desired_height);
        } else {
            return Bitmap.createBitmap(source, 0, (height - desired_height) / 2,
                    desired_width, desired_height);
        }
    }

    /**
     * The first decode fills only outWidth and outHeight. The second decodes pixels with the
     * derived sample size, so the result is downsampled but not resized to the exact request.
     */
    public static Bitmap decodeSampledResource(Resources res, int resId,
                                               int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static Bitmap decodeSampledFile(String file, int reqWidth,
                                           int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 先解码出来尺寸
        BitmapFactory.decodeFile(file, options);

        options.inJustDecodeBounds = false;
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Integer division, so reqWidth and reqHeight must be nonzero. For example, 3000x2000 with
        // 300x300 gives min(10, 6) = 6, and an image smaller than the request gives 0, which is
        // raised to 1.
        inSampleSize = Math.min(width / reqWidth, height / reqHeight);
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file, options);

        bitmap = ThumbnailUtils.extractThumbnail(bitmap, reqWidth, reqHeight,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

        return bitmap;
    }

    public static Bitmap getResourceThumbnail(Context context, int resourceId,
    boolean large) {
        Resources res = context.getResources();
        // Both sizes are 16:9, but the result is only sampled by a power of two, so it can stay
        // larger than these bounds.
        return BitmapUtils.decodeSampledResource(res, resourceId,
                large ? 160 : 80, large ? 90 : 45);
    }

    private static Bitmap scaleToFill(Bitmap source, DisplayMetrics dm) {
        int desired_width = dm.widthPixels;
        int desired_height = dm.heightPixels;
        int bmp_height = source.getHeight();
        int bmp_width = source.getWidth();
        // hscale is height over width, and comparing it with the screen's ratio decides which side
        // stays fixed. Example: a 2000x1000 bitmap on a 1080x1920 screen has hscale 0.5, below
        // 1.78, so the height stays 1920 and the width becomes 3840. cropCenter then cuts from x =
        // 1380.
        double hscale = (double) bmp_height / (double) bmp_width;
        double sHeight = (double) desired_height;
        double sWidth = (double) desired_width;
        int new_wid = desired_width;
        int new_hi = desired_height;

        if (hscale < (sHeight / sWidth)) // they're very wide
        {
            new_wid = (int) ((sHeight / hscale));
        } else // they're tall and narrow
        {
            new_hi = (int) (sWidth * hscale);
        }
        return Bitmap.createScaledBitmap(source, new_wid, new_hi, true);
    }

    public static DisplayMetrics getWallpaperMetrics(Activity act) {
        DisplayMetrics out = new DisplayMetrics();
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;
        WallpaperManager wm = WallpaperManager.getInstance(act);
        // The screen size is suggested first, and the minimum the wallpaper service then reports
        // is returned; only widthPixels and heightPixels of the result are set.
        wm.suggestDesiredDimensions(width, height);
        out.widthPixels = wm.getDesiredMinimumWidth();
        out.heightPixels = wm.getDesiredMinimumHeight();
        return out;
    }
}
