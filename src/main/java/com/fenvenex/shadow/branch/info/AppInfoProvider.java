/*
 * Answers the mediation layer's questions about the app and device. Most getters forward to the
 * static DeviceInfo helper and return whatever it returns. Three values are fixed here instead:
 * location is a zero-length string, the app type id is a constant literal, and the user agent is
 * null.
 */
package com.fenvenex.shadow.branch.info;

import com.pelraria.business.app.channel.DeviceInfo;
import com.fenvenex.shadow.base.AppInfo;

public class AppInfoProvider implements AppInfo {

    @Override
    public String getAppQid() {
        return DeviceInfo.getAppQid();
    }

    @Override
    public String getAppVersionCode() {
        return DeviceInfo.getAppVersionCode();
    }

    @Override
    public String getAppVersionName() {
        return DeviceInfo.getAppVersionName();
    }

    @Override
    public String getUserId() {
        return DeviceInfo.getUserId();
    }

    @Override
    public String getDeviceId() {
        return DeviceInfo.getDeviceId();
    }

    @Override
    public String getImei() {
        return DeviceInfo.getImei();
    }

    @Override
    public String getAndroidId() {
        return DeviceInfo.getAndroidId();
    }

    @Override
    public String getOaid() {
        return DeviceInfo.getOaid();
    }

    @Override
    public String getChannel() {
        return DeviceInfo.getChannel();
    }

    @Override
    public String getAccountId() {
        return DeviceInfo.getAccountId();
    }

    @Override
    public String getLocation() {
        return "";
    }

    @Override
    public String getAppTypeId() {
        return "qldandroid";
    }

    @Override
    public String getUserAgent() {
        // Null is returned every time, so any consumer must handle a missing user agent.
        return null;
    }
}
