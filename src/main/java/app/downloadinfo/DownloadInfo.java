/*
 * Holds the record of one download, built from a DownloadModel, and converts it to and from a
 * JSONObject whose keys carry an "m" prefix. The model constructor stamps the current time and
 * stores the caller's download id and v3 flag. toJson writes every field under the keys that
 * fromJson reads, so a stored record can be rebuilt. getExtrasOrEmpty gives callers a non-null
 * extras object even when the record or its extras is missing.
 */
package app.downloadinfo;

import androidx.annotation.NonNull;

import com.ss.android.download.sdk.model.DownloadModel;

import org.json.JSONObject;

import json.JsonUtils;

public class DownloadInfo {
    private long id;
    private long extValue;
    private boolean v3Event;
    private String logExtra;
    /**
     * Both constructors leave this at 1, but fromJson replaces it with optInt, which gives 0 when
     * mDownloadStatus is absent.
     */
    private int downloadStatus = 1;
    private String packageName;
    private JSONObject extras;
    /**
     * True by default, but fromJson sets it from optBoolean, so a record without mIsAd comes back
     * false.
     */
    private boolean ad = true;
    private long timeStamp;
    private int versionCode;
    private String versionName;
    private long downloadId;

    public DownloadInfo() {
    }

    /**
     * Returns a fresh empty object when the record or its extras is null; anything put into that
     * empty object is not stored on the record.
     */
    public static JSONObject getExtrasOrEmpty(DownloadInfo download) {
        return download == null || download.getExtras() == null ? new JSONObject() : download.getExtras();
    }

    public static DownloadInfo fromJson(JSONObject value) {
        // A null input yields null rather than an empty record.
        if (value == null) {
            return null;
        }
        DownloadInfo downloadInfo = new DownloadInfo();
        try {
            downloadInfo.setId(JsonUtils.optLong(value, "mId"));
            downloadInfo.setExtValue(JsonUtils.optLong(value, "mExtValue"));
            downloadInfo.setLogExtra(value.optString("mLogExtra"));
            downloadInfo.setDownloadStatus(value.optInt("mDownloadStatus"));
            downloadInfo.setPackageName(value.optString("mPackageName"));
            downloadInfo.setAd(value.optBoolean("mIsAd"));
            downloadInfo.setTimeStamp(JsonUtils.optLong(value, "mTimeStamp"));
            downloadInfo.setVersionCode(value.optInt("mVersionCode"));
            downloadInfo.setVersionName(value.optString("mVersionName"));
            downloadInfo.setDownloadId(JsonUtils.optLong(value, "mDownloadId"));
            // Unlike the opt lookups above, getBoolean throws when mIsV3Event is missing or not a
            // boolean. The outer catch then returns the record with the earlier fields set and
            // extras left null.
            downloadInfo.setV3Event(value.getBoolean("mIsV3Event"));

            try {
                // optJSONObject gives null for a missing or non-object mExtras, and the inner
                // catch also falls back to null.
                downloadInfo.setExtras(value.optJSONObject("mExtras"));
            } catch (Exception e) {
                downloadInfo.setExtras(null);
            }
        } catch (Exception e) {
            // Errors are only printed, so once past the null check the caller gets a record,
            // possibly only partly filled.
            e.printStackTrace();
        }
        return downloadInfo;
    }

    public JSONObject toJson() {
        JSONObject jo = new JSONObject();

        try {
            // org.json's put removes the key when the value is null, so a null logExtra,
            // packageName, extras or versionName leaves its key out of the output.
            jo.put("mId", this.id);
            jo.put("mExtValue", this.extValue);
            jo.put("mLogExtra", this.logExtra);
            jo.put("mDownloadStatus", this.downloadStatus);
            jo.put("mPackageName", this.packageName);
            jo.put("mIsAd", this.ad);
            jo.put("mTimeStamp", this.timeStamp);
            jo.put("mExtras", this.extras);
            jo.put("mVersionCode", this.versionCode);
            jo.put("mVersionName", this.versionName);
            jo.put("mDownloadId", this.downloadId);
            // fromJson reads this key with getBoolean, so it must be present for a full round
            // trip.
            jo.put("mIsV3Event", this.v3Event);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jo;
    }

    public long getId() {
        return this.id;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public long getExtValue() {
        return this.extValue;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setExtValue(long extValue) {
        this.extValue = extValue;
    }

    public void setLogExtra(String logExtra) {
        this.logExtra = logExtra;
    }

    public void setV3Event(boolean v3Event) {
        this.v3Event = v3Event;
    }

    public int getDownloadStatus() {
        return this.downloadStatus;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public String getLogExtra() {
        return this.logExtra;
    }

    public boolean isAd() {
        return this.ad;
    }

    public JSONObject getExtras() {
        return this.extras;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public long getDownloadId() {
        return this.downloadId;
    }

    public boolean isV3Event() {
        return this.v3Event;
    }
    /**
     * Copies the model's fields. downloadStatus keeps its default of 1, and the timestamp is the
     * moment of construction.
     */
    public DownloadInfo(@NonNull DownloadModel downloadModel, boolean v3Event, long downloadId) {
        this.id = downloadModel.getId();
        this.extValue = downloadModel.getExtraValue();
        this.logExtra = downloadModel.getLogExtra();
        this.packageName = downloadModel.getPackageName();
        this.timeStamp = System.currentTimeMillis();
        this.extras = downloadModel.getExtra();
        this.ad = downloadModel.isAd();
        this.versionCode = downloadModel.getVersionCode();
        this.versionName = downloadModel.getVersionName();
        this.downloadId = downloadId;
        this.v3Event = v3Event;
    }

}
