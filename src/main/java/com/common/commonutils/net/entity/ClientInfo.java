/*
 * Plain mutable holder for app and device details: app name, version code, device id and model, OS
 * version and release channel.
 */
package com.common.commonutils.net.entity;

public class ClientInfo {
    /** 当前app名称 */
    private String appName;
    /** 当前app版本号 */
    private int versionCode;
    /** 系统id */
    private String deviceId;
    /** 系统型号 */
    private String deviceModel;
    /** 系统版本号 */
    private String osVersion;
    /** app渠道标识 */
    private String channel;

    public String getAppName() {
        return appName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getChannel() {
        return channel;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Version code is the only int field and has no range check, so zero or a negative value is
     * stored as given.
     */
    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }
}
