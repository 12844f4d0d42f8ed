/*
 * Keeps one lazily created loader whose swappable image engine fetches a Drawable for a URL and
 * hands it to a callback. initDefaultEngine installs the URL engine only when none is set,
 * setEngine replaces it, and loadImage throws unless an engine was installed first.
 */
package com.common.commonutils.text;

import android.graphics.drawable.Drawable;

import com.common.commonutils.text.image_engine.ImageEngine;
import com.common.commonutils.text.image_engine.UrlImageEngine;

public class ImageLoader {
    private static final class EngineHolder {
        private static final ImageLoader instance = new ImageLoader();
    }

    private ImageEngine engine;


    static void initDefaultEngine() {
        if (EngineHolder.instance.engine == null)
            EngineHolder.instance.engine = new UrlImageEngine();
    }
    public static void setEngine(ImageEngine engine) {
        // Locking the instance serializes setEngine calls, while the reads in initDefaultEngine
        // and loadImage take no lock.
        synchronized (EngineHolder.instance) {
            EngineHolder.instance.engine = engine;
        }
    }



    static void loadImage(String url, ImageCallback callback) {
        if (EngineHolder.instance.engine == null) {
            throw new IllegalStateException("You must first install one engines!");
        }
        EngineHolder.instance.engine.loadImage(url, callback);
    }

    private ImageLoader() {
        // 构造方法私有化
    }
    public interface ImageCallback{
        void onImageLoaded(Drawable drawable);
    }
}
