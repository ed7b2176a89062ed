/*
 * Holds fixed endpoint strings as compile-time constants: public hosts and H5 page addresses that
 * other classes read, followed by private production and test variants of the same pages and hosts
 * and a private boolean flag. Test page addresses add a double-underscore test suffix to the
 * production page path, and test hosts put a test- prefix in front of the production host name and
 * use plain http.
 */
package com.pelraria.business.app.url;

/**
 * @类功能 地址的定义
 */
public class UrlConstants {

    /**
     * Several public constants share one value; apiHost, apiHostBackup, apiBaseUrl and
     * apiMirrorUrl all name the same host, so editing one leaves the others unchanged and callers
     * reading different names will then disagree.
     */
    public static final String siteHost = "https://www.app.example";
    public static final String ringHost = "https://tone.app.example";
    public static final String taskCenterUrl = "https://www.app.example/h5/taskcenter";
    public static final String apiHost = "https://api.app.example";
    public static final String apiHostBackup = "https://api.app.example";

    /**
     * Each page address sits under the site host's h5 path, with the page name as the last
     * segment.
     */
    public static final String walletUrl = "https://www.app.example/h5/wallet";
    public static final String webUrl = "https://www.app.example/h5/web";
    public static final String inviteUrl = "https://www.app.example/h5/invite";
    public static final String tigerUrl = "https://www.app.example/h5/tiger";
    public static final String medalUrl = "https://www.app.example/h5/medal";
    public static final String redbagUrl = "https://www.app.example/h5/redbag";
    /**
     * webUrlAlt holds the same value as webUrl.
     */
    public static final String webUrlAlt = "https://www.app.example/h5/web";

    public static final String apiBaseUrl = "https://api.app.example";
    public static final String userApiUrl = "https://userapi.app.example";
    public static final String shareUrl = "https://share.app.example";
    public static final String apiMirrorUrl = "https://api.app.example";
    public static final String gameLogsUrl = "https://gamelogs.app.example";
    public static final String urecUrl = "https://urec.app.example";

    /**
     * The constants from here on are private, so only code inside this class can read them.
     */
    private static final String siteHostAlt = "http://203.0.113.10:8088";
    private static final String walletPageUrl = "https://www.app.example/h5/wallet";
    /**
     * Test pages pair with production pages through the __test suffix on the last path segment,
     * for example wallet and wallet__test.
     */
    private static final String walletTestPageUrl = "https://www.app.example/h5/wallet__test";
    private static final String webPageUrl = "https://www.app.example/h5/web";
    private static final String webTestPageUrl = "https://www.app.example/h5/web__test";
    private static final String invitePageUrl = "https://www.app.example/h5/invite";
    private static final String inviteTestPageUrl = "https://www.app.example/h5/invite__test";
    private static final String tigerPageUrl = "https://www.app.example/h5/tiger";
    private static final String tigerTestPageUrl = "https://www.app.example/h5/tiger__test";
    private static final String medalPageUrl = "https://www.app.example/h5/medal";
    private static final String medalTestPageUrl = "https://www.app.example/h5/medal__test";
    private static final String redbagPageUrl = "https://www.app.example/h5/redbag";
    private static final String redbagTestPageUrl = "https://www.app.example/h5/redbag__test";
    private static final String webPageAltUrl = "https://www.app.example/h5/web";
    private static final String webTestPageAltUrl = "https://www.app.example/h5/web__test";

    private static final String apiHostPrimary = "https://api.app.example";
    /**
     * Hosts written as a bare IP and port use http rather than https.
     */
    private static final String legacyApiHostAlt = "http://203.0.113.10:8088";
    private static final String userApiHost = "https://userapi.app.example";
    /**
     * Test hosts keep the production host name behind a test- prefix over http, the same form that
     * UrlResolver.buildTestHttp produces from a resource value.
     */
    private static final String userApiTestHost = "http://test-userapi.app.example";
    private static final String shareHost = "https://share.app.example";
    private static final String fileHost = "http://203.0.113.20:8020";
    private static final String legacyApiHostB = "http://203.0.113.10:8088";
    private static final String apiHostSecondary = "https://api.app.example";
    private static final String gameLogsHost = "https://gamelogs.app.example";
    private static final String gameLogsTestHost = "http://test-gamelogs.app.example";
    private static final String urecHost = "https://urec.app.example";
    private static final String urecTestHost = "http://test-urec.app.example";

    private static final String ringUrlAlt = "https://tone.app.example";

    private static final String uploadHost = "http://203.0.113.20:8026";

    private static final String taskCenterPageUrl = "https://www.app.example/h5/taskcenter";
    /**
     * Follows the same __test suffix rule as the other test page addresses.
     */
    private static final String taskCenterTestUrl = "https://www.app.example/h5/taskcenter__test";

    private static final String apiHostAlt = "https://api.app.example";
    private static final String legacyHostAlt = "http://203.0.113.10:8088";
    private static final String apiHostAlt2 = "https://api.app.example";

    private static final boolean testEnabled = true;
}
