// Stand-in for FloatBall's icon loader (com.huxq17.floatball.libarary.utils.BackGroudSeletor), a floating
// menu library no registry serves: the picture assets/image/<name>.png as a Drawable, or null when absent.
package com.huxq17.floatball.libarary.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class BackGroudSeletor {
    public static Drawable getdrawble(String name, Context context) {
        try (InputStream in = context.getAssets().open("image/" + name + ".png")) {
            return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            return null;
        }
    }
}
