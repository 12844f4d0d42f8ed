/*
 * Event logging hooks for downloads that take a status with each event, plus an enabled check and
 * a result handler for a status and start flag.
 */
package app.ui.download;

import android.content.Context;

import com.ss.android.socialbase.downloader.task.DownloadTask;

public interface DownloadEventLogger {
    void initialize(Context ctx, String label);

    void logEvent(int type, int status, String x, String label, String y);

    void logDownloadEvent(int type, int status, String label, int value, long extra);

    boolean isEnabled();

    void setDownloadListener(DownloadTask listener);

    boolean handleResult(int status, boolean startOk);
}
