/*
 * Download configuration hooks: channel name, setup with a context and label, event logging, a
 * boolean toggle and a download listener.
 */
package app.ui.download;

import android.content.Context;

import com.ss.android.socialbase.downloader.task.DownloadTask;

public interface DownloadConfig {
    String getChannel();

    void initialize(Context ctx, String label);

    void logEvent(int type, String x, String label, String y);

    void logDownloadEvent(int type, String label, int value, long extra);

    boolean toggle(boolean enabled);

    void setDownloadListener(DownloadTask listener);
}
