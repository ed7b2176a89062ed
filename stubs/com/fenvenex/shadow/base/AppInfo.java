// Stand-in for the shadow ad SDK's app/device identity interface (com.fenvenex.shadow.base.AppInfo).
package com.fenvenex.shadow.base;

public interface AppInfo {
    String getAppQid();

    String getAppVersionCode();

    String getAppVersionName();

    String getUserId();

    String getDeviceId();

    String getImei();

    String getAndroidId();

    String getOaid();

    String getChannel();

    String getAccountId();

    String getLocation();

    String getAppTypeId();

    String getUserAgent();
}
