/*
 * Contract for fetching an image by URL and returning it through a callback.
 */
package com.common.commonutils.text.image_engine;

import com.common.commonutils.text.ImageLoader;

public interface ImageEngine {

    void loadImage(String url, ImageLoader.ImageCallback callback);
}
