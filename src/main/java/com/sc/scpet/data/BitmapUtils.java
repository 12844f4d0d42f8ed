/*
 * Static helpers for the pet code: PNG encoding and decoding of bitmaps, drawing drawables into
 * bitmaps, uniform scaling of sprite frames, and reading and writing the app's shared-preference
 * settings. scaleSprites rescales every frame of a sprite set in place through scaleBitmap, using
 * the set's own size. Each preference helper opens the same preference file from PreferenceKeys in
 * multi-process mode. Values written by saveIds or incrementLaunchCount are therefore read back
 * from that file under the same keys.
 */
package com.sc.scpet.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.sc.scpet.PreferenceKeys;
import com.sc.scpet.Sprites;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class BitmapUtils {
    
    private BitmapUtils() { }

    /**
     * Encodes the whole image in memory as PNG. PNG is lossless, so the quality value of 100 has
     * no effect on the output.
     */
    static byte[] toPngBytes(Bitmap input) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        input.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] buffer = stream.toByteArray();
        return buffer;
    }

    /**
     * Counterpart of toPngBytes. Returns null when the bytes are not a decodable image, as
     * BitmapFactory does.
     */
    public static Bitmap decodeBytes(byte[] raw) {
        InputStream istream = new ByteArrayInputStream(raw);
        return BitmapFactory.decodeStream(istream);
    }

    /**
     * A BitmapDrawable hands back its own bitmap, so the caller shares it with the drawable.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            return bitmapDrawable.getBitmap();
        }

        // Any other drawable is drawn into a new ARGB bitmap at its intrinsic size. This needs a
        // positive intrinsic width and height, because createBitmap rejects sizes of zero or less,
        // and drawables such as plain colors report -1.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        // The bounds must cover the whole canvas before draw; otherwise the drawable paints into
        // whatever bounds it had before.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Lets a seek bar accept touches that land up to touchMargin pixels above or below it. Each
     * such event is rewritten to the bar's vertical centre and fed back to the bar's own
     * onTouchEvent.
     */
    public static void forwardTouchesToSeekBar(final SeekBar seekBar, final int touchMargin) {
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent me) {
                Rect r = new Rect();
                r.set(0, 0, seekBar.getWidth(), seekBar.getHeight());

                // The rectangle is in the bar's own coordinates with top 0, so with a margin of 20
                // and a height of 40, any y from -20 to 60 is accepted.
                if (me.getY() >= (r.top - touchMargin) && me.getY() <= (r.bottom + touchMargin)) {
                    float y = r.top + (r.height() / 2);
                    float x = me.getX() - r.left;

                    // Keeps x on the track: on a 300 px wide bar, x = -15 becomes 0 and x = 320
                    // becomes 300.
                    if (x < 0) {
                        x = 0;
                    } else if (x > r.width()) {
                        x = r.width();
                    }

                    // The copy keeps the original times, action and meta state, so the seek bar
                    // sees one consistent gesture. It is recycled right after use because obtain
                    // takes it from a shared pool.
                    MotionEvent newEvent = MotionEvent.obtain(me.getDownTime(), me.getEventTime(), me.getAction(), x, y,
                            me.getMetaState());

                    boolean handled = seekBar.onTouchEvent(newEvent);
                    newEvent.recycle();
                    return handled;
                }

                // Returning false leaves touches outside the widened band to the view's normal
                // touch handling.
                return false;
            }
        });
    }

    /**
     * Returns a fresh list holding only id 1 on every call; the context is not used.
     */
    public static List<Integer> getDefaultIds(Context context) {
        List<Integer> ids = new ArrayList<>();
        ids.add(1);
        return ids;
    }

    public static boolean isSoundOn(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PreferenceKeys.preferenceFileName,
                Context.MODE_MULTI_PROCESS);

        boolean isOn = prefs.getBoolean(PreferenceKeys.preferenceSoundOn, PreferenceKeys.defaultSoundOn);
        return isOn;
    }

    /**
     * The preference holds a number of minutes as a decimal string, converted here to
     * milliseconds, so "5" gives 5 * 1000 * 60 = 300000. A non-numeric value makes parseInt throw
     * NumberFormatException.
     */
    public static int getIntervalMillis(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PreferenceKeys.preferenceFileName,
                Context.MODE_MULTI_PROCESS);

        String msInterval = prefs.getString(PreferenceKeys.preferenceInterval, PreferenceKeys.defaultInterval);
        int value = Integer.parseInt(msInterval);
        return value * 1000 * 60; // milliseconds
    }

    /**
     * Sizes a frame against a 512 px reference width: the factor is 512 / width times scale,
     * applied to both axes so the aspect ratio is kept. A 256 px wide frame with scale 0.44 gets 2
     * * 0.44 = 0.88, which gives about 225 px.
     */
    private static Bitmap scaleBitmap(Bitmap b, float scale) {
        int width = b.getWidth();
        int height = b.getHeight();
        Matrix matrix = new Matrix();

        float scaleFactor = 512.0f / (width * 1.0f);
        float unit = scaleFactor * scale;

        matrix.postScale(unit, unit);

        Bitmap resizedBitmap = Bitmap.createBitmap(b, 0, 0, width, height, matrix, false);
        return resizedBitmap;
    }

    // scales input uniformly so that it covers maxWidth x maxHeight without distorting
    public static Bitmap fitBitmap(Bitmap input, int maxWidth, int maxHeight) {
        // Taking the larger ratio makes both sides reach at least their target. A 100x50 source
        // fitted into 200x200 uses max(2, 4) = 4 and comes out 400x200, so one side can exceed its
        // bound.
        int srcWidth = input.getWidth();
        int srcHeight = input.getHeight();

        float wRatio = maxWidth / (srcWidth * 1.0f);
        float hRatio = maxHeight / (srcHeight * 1.0f);

        Matrix matrix = new Matrix();

        if (wRatio > hRatio) {
            matrix.postScale(wRatio, wRatio);
        } else {
            matrix.postScale(hRatio, hRatio);
        }

        Bitmap resizedBitmap = Bitmap.createBitmap(input, 0, 0, srcWidth, srcHeight, matrix, false);
        return resizedBitmap;
    }

    /**
     * Read-modify-write of the launch counter: a missing value counts as 0, so the first call
     * stores 1. apply updates memory at once and writes to disk asynchronously.
     */
    public static void incrementLaunchCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PreferenceKeys.preferenceFileName,
                Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor edit = prefs.edit();
        int curr = prefs.getInt(PreferenceKeys.preferenceLaunchCount, 0);
        edit.putInt(PreferenceKeys.preferenceLaunchCount, curr + 1);
        edit.apply();
    }

    /**
     * Replaces every frame in the set with a copy scaled by the set's mSize through scaleBitmap.
     * It returns the same object it was given, not a new set.
     */
    static Sprites scaleSprites(Sprites bitmap) {
        for (String key : bitmap.keySet()) {
            Bitmap input = bitmap.get(key);
            // resize bitmap to the size we chose
            final float U = (float) bitmap.mSize;
            Bitmap resizedBitmap = scaleBitmap(input, U);
            bitmap.put(key, resizedBitmap);
        }

        return bitmap;
    }

    /**
     * Stores the ids joined by commas with a trailing comma: [1, 3] becomes "1,3," and an empty
     * list stores "".
     */
    public static void saveIds(Context context, List<Integer> ids) {
        SharedPreferences prefs = context.getSharedPreferences(PreferenceKeys.preferenceFileName,
                Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor edit = prefs.edit();
        StringBuilder builder = new StringBuilder();
        for (Integer i : ids) {
            builder.append(i);
            builder.append(",");
        }

        edit.putString(PreferenceKeys.preferenceActiveMascots, builder.toString());
        edit.apply();
    }
}
