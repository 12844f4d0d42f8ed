/*
 * Notified with the task, its download data and a type code when a download's status changes.
 */
package app.ui.download;

import com.ss.android.socialbase.downloader.data.DownloadData;
import com.ss.android.socialbase.downloader.task.DownloadTask;

public interface DownloadStatusListener {
    void onStatusChanged(DownloadTask model, DownloadData download, int type);
}
