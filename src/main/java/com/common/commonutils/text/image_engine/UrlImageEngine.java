/*
 * Downloads an image with HTTP GET on the shared worker pool, decodes the bytes into a Bitmap,
 * wraps it as a Drawable and posts the callback to the main thread. downloadBytes returns the
 * whole body only for status 200, and returns null for other statuses. Any exception in the
 * worker, including one caused by that null, is printed and the callback is not invoked.
 */
package com.common.commonutils.text.image_engine;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.common.commonutils.text.ImageLoader;
import com.common.commonutils.text.utils.TaskExecutor;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UrlImageEngine implements ImageEngine {
    private static byte[] downloadBytes(String url) throws Exception {
        // Uri.encode percent-escapes characters outside letters, digits and the listed set, so the
        // scheme, path separators, query delimiters and existing % escapes stay intact while
        // characters such as spaces get encoded.
        URL urlObj = new URL(Uri.encode(url, ":/-![].,%?&="));
        HttpURLConnection conn = (HttpURLConnection) urlObj.openConnection();
        // Connecting and reading each give up after five seconds, which surfaces as an exception
        // to the caller.
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        conn.setRequestMethod("GET");

        InputStream inputStream = null;
        try {
        // Any status other than 200, even another 2xx code, yields null; the error stream is taken
        // only so the finally block closes it.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            inputStream = conn.getErrorStream();
            return null;
        }

        inputStream = conn.getInputStream();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        // read returns -1 at end of stream, and each partial read is appended with its actual
        // length.
        while ((len = inputStream.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
        }
        return baos.toByteArray();
    }finally{
            if (inputStream != null) {
                inputStream.close();
            }
            // Runs on every path, after the stream has been closed.
            conn.disconnect();
        }
    }
    @Override
    public void loadImage(String url, ImageLoader.ImageCallback callback) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null result makes bytes.length throw, which the catch below absorbs, so no
                    // callback fires for a failed download.
                    byte[] bytes = downloadBytes(url);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    // 将位图转换为Drawable
                    BitmapDrawable drawable = new BitmapDrawable(Resources.getSystem(), bitmap);
                    // 主线程回调
                    Handler handler = new Handler(Looper.getMainLooper());
                    // Posting to the main looper means onImageLoaded runs on the main thread,
                    // whichever pool thread did the download.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onImageLoaded(drawable);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }

}
