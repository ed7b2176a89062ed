/*
 * Gives the mediation layer its fixed endpoints for user data, area codes, materials, SDK reports,
 * impressions, clicks, ad data and app lists, each returned as a constant from its own getter. The
 * useTestEnvironment flag is read by AdSdkInitializer and passed to MediationConfig separately.
 * None of the getters here consult it, so they return the same values in either mode.
 */
package com.fenvenex.shadow.branch.config;

import com.fenvenex.shadow.base.UrlProvider;

public class UrlConfig implements UrlProvider {
    /**
     * As a static final boolean constant it is inlined into AdSdkInitializer when that class is
     * compiled, so changing it needs both classes rebuilt.
     */
    public static final boolean useTestEnvironment = false;

    @Override
    public String getUserDataUrl() {
        return "https://urec.service.example/querydata/query/getUserData";
    }

    @Override
    public String getAreaCodeUrl() {
        return "https://adctrlpre.service.example/app-fix/adv/areaCode.data";
    }

    @Override
    public String getUserActivityUrl() {
        return "https://hispos.service.example/zt_userinfo/query/getUserSphereOfActivity";
    }

    @Override
    public String getAppMaterialUrl() {
        return "https://nativesdk.service.example/sdknative/appmaterial";
    }

    @Override
    public String getExtraMaterialUrl() {
        // Returns null rather than an address, so a consumer of this getter has to cope with a
        // null URL.
        return null;
    }

    @Override
    public String getSdkReportUrl() {
        return "https://advsdkreport.service.example/apppubliclogs/sdkreport";
    }

    @Override
    public String getUserPortraitUrl() {
        return "https://userportrait.service.example/appnative/hbaselink";
    }

    @Override
    public String getNewRequestReportUrl() {
        return "https://advsdkreport.service.example/apppubliclogs/sdknewrequest";
    }

    @Override
    public String getCustomReportUrl() {
        // Returns a zero-length string rather than null, so a null check alone will not catch it.
        return "";
    }

    @Override
    public String getShowReportUrl() {
        // Show and click reports share the report host used by getSdkReportUrl and
        // getNewRequestReportUrl; only the final path segment differs.
        return "https://advsdkreport.service.example/apppubliclogs/sdkshow";
    }

    @Override
    public String getClickReportUrl() {
        return "https://advsdkreport.service.example/apppubliclogs/sdkclick";
    }

    @Override
    public String getAdvDataUrl() {
        return "https://adctrlbsc.service.example/advertisement-cloud-api/data/adv.data";
    }

    @Override
    public String getAdvFixUrl() {
        return "https://adctrlpre.service.example/app-fix/adv/advFix.data";
    }

    @Override
    public String getAppListReportUrl() {
        return "https://advapplist.service.example/applist/applist.report";
    }
}
