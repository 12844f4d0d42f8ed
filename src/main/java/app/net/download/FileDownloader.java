/*
 * Downloads a URL to a file through the shared OkHttp client from HttpManager and reports
 * progress, success and failure to a TypedCallback. downloadAsync runs the blocking download on
 * the disk IO executor. download executes the call, rejects non-2xx responses and hands the body
 * to writeResponseToFile, which streams it to disk. Each callback is posted to the main thread
 * through AppExecutors.
 */
package app.net.download;

import com.common.commonutils.net.HttpManager;
import com.common.commonutils.utils.AppExecutors;
import com.common.commonutils.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载器
 */
public class FileDownloader {

    /**
     * Blocks the calling thread. A non-2xx response is closed and thrown, and direct callers get
     * that IOException, not an onFailure call.
     */
    public static void download(String fileUrl, final String targetFilePath, final TypedCallback<File> callback) throws IOException {
        final Request request = new Request.Builder()
                .url(fileUrl).build();

        final Response response = HttpManager.getInstance().getOkHttpClient().newCall(request).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("Unexpected code " + response);
        }
        writeResponseToFile(response, targetFilePath, callback);
    }

    public static void cancelAll() {
        HttpManager.getInstance().getOkHttpClient().dispatcher().cancelAll();
    }

    public static void downloadAsync(final String fileUrl, final String targetFilePath, final TypedCallback<File> callback) {
        AppExecutors.getInstance().executeOnDiskIO(() -> downloadAndNotify(fileUrl, targetFilePath, callback));
    }

    /**
     * An HTTP error and a write error inside writeResponseToFile both arrive here as IOException
     * and become one onFailure on the main thread.
     */
    private static void downloadAndNotify(String fileUrl, String targetFilePath, TypedCallback<File> callback){
        try {
            download(fileUrl, targetFilePath, callback);
        } catch (IOException e) {
            AppExecutors.getInstance().postToMain(() -> notifyFailure(callback, e));
        }
    }

    private static void writeResponseToFile(Response response, String targetFilePath, TypedCallback<File> callback) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            // OkHttp reports -1 when the length is unknown, so onProgress can receive a total of
            // -1.
            final long total = response.body().contentLength();
            long sum = 0;
            File file = new File(targetFilePath);
            if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                sum += len;
                fos.write(buf, 0, len);
                // The lambda needs an effectively final copy of the running sum. One progress post
                // is made per read of up to 2048 bytes, so a 10,000-byte body gives at least five
                // posts.
                final long finalSum = sum;
                AppExecutors.getInstance().postToMain(() -> notifyProgress(callback, total, finalSum));
            }
            fos.flush();
            AppExecutors.getInstance().postToMain(() -> notifySuccess(callback, file, targetFilePath));
        } finally {
            // Close failures are logged, not thrown, so they cannot replace an exception from the
            // copy loop.
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                LogUtils.logThrowable(e);
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                LogUtils.logThrowable(e);
            }
        }
    }

    /**
     * Exceptions from the success callback are logged here; the progress and failure callbacks
     * have no such guard.
     */
    private static void notifySuccess(TypedCallback callback, File file, String targetFilePath) {
        try {
            callback.onResult(file, targetFilePath);
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    private static void notifyProgress(TypedCallback callback, long total, long sum) {
        callback.onProgress(total, sum);
    }

    private static void notifyFailure(TypedCallback callback, IOException e) {
        callback.onFailure("下载失败", e);
    }

}
