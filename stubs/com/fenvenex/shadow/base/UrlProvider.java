// Stand-in for the shadow ad SDK's endpoint interface (com.fenvenex.shadow.base.UrlProvider); the stand-in fetches nothing.
package com.fenvenex.shadow.base;

public interface UrlProvider {
    String getUserDataUrl();

    String getAreaCodeUrl();

    String getUserActivityUrl();

    String getAppMaterialUrl();

    String getExtraMaterialUrl();

    String getSdkReportUrl();

    String getUserPortraitUrl();

    String getNewRequestReportUrl();

    String getCustomReportUrl();

    String getShowReportUrl();

    String getClickReportUrl();

    String getAdvDataUrl();

    String getAdvFixUrl();

    String getAppListReportUrl();
}
