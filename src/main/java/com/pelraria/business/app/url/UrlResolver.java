/*
 * Builds endpoint URLs at startup from string resources and stores them in public static fields
 * that other code reads. init always loads production values with an https scheme first; when
 * isTest is true, it then overwrites them with test values over http whose host carries a test-
 * prefix. All builders share one static StringBuffer that is emptied before each use, and toString
 * returns a new String each time, so earlier results are not changed by later builds.
 */
package com.pelraria.business.app.url;

import android.content.Context;
import android.content.res.Resources;

import com.pelraria.business.R;

/**
 * 生成地址
 */

public class UrlResolver {


    /**
     * Shared scratch buffer; each build method empties it first, so text from the previous URL
     * never ends up in the next one.
     */
    private static StringBuffer buffer = new StringBuffer();

    /**
     * These fields are null until init runs, so init must be called before any of them is read.
     */
    public static String locationUrl;            //定位
    /**
     * Assigned only by the test loader, so it stays null when init runs with isTest false.
     */
    public static String pollingUrl;
    public static String brushUrl;
    public static String appActUrl;
    public static String buttonsUrl;
    public static String appListUrl;
    public static String installUrl;
    public static String onlineUrl;
    public static String extraUrlOne;
    public static String extraUrlTwo;
    public static String defaultUrl;
    public static String videoLogUrl;
    public static String intoScreenUrl;
    public static String detailListUrl;
    public static String streamListUrl;

    /**
     * Production values are loaded every time, and test mode overwrites them instead of replacing
     * that step; every production field is assigned again in the test branch, and pollingUrl is
     * added.
     */
    public static void init(Context context, boolean isTest) {
        Resources resources = context.getResources();
        loadProdUrls(resources);
        if (isTest) {
            loadTestUrls(resources);
        }
    }

    /**
     * @param resources Resources
     * @函数功能 加载正式环境地址
     */
    private static void loadProdUrls(Resources resources) {
        locationUrl = buildHttps(resources.getString(R.string.dingwei_url));
        brushUrl = buildHttps(resources.getString(R.string.bddbrush_url));
        appActUrl = buildHttps(resources.getString(R.string.bddappact_url));
        buttonsUrl = buildHttps(resources.getString(R.string.bddbuttons_url));
        appListUrl = buildHttps(resources.getString(R.string.bddaplist_url));
        installUrl = buildHttps(resources.getString(R.string.bddinstall_url));
        onlineUrl = buildHttps(resources.getString(R.string.bddonline_url));
        videoLogUrl = buildHttps(resources.getString(R.string.xiaoshipin_log_url));
        intoScreenUrl = buildHttps(resources.getString(R.string.xiaoshipin_into_screen_url));
        detailListUrl = buildHttps(resources.getString(R.string.xiaoshipin_detail_list_url));
        streamListUrl = buildHttps(resources.getString(R.string.xiaoshipin_stream_list_url));
    }

    /**
     * @param resources Resources
     * @函数功能 加载测试环境地址
     */
    private static void loadTestUrls(Resources resources) {
        locationUrl = buildTestHttp(resources.getString(R.string.test_dingwei_url));
        pollingUrl = buildTestHttp(resources.getString(R.string.test_polling_url));
        buttonsUrl = buildTestHttp(resources.getString(R.string.bddbuttons_url));
        brushUrl = buildTestHttp(resources.getString(R.string.test_bddbrush_url));
        appActUrl = buildTestHttp(resources.getString(R.string.test_bddappact_url));
        appListUrl = buildTestHttp(resources.getString(R.string.test_bddaplist_url));
        installUrl = buildTestHttp(resources.getString(R.string.test_bddinstall_url));
        onlineUrl = buildTestHttp(resources.getString(R.string.test_bddonline_url));
        videoLogUrl = buildTestHttp(resources.getString(R.string.xiaoshipin_log_url));
        intoScreenUrl = buildTestHttp(resources.getString(R.string.xiaoshipin_into_screen_url));
        detailListUrl = buildTestHttp(resources.getString(R.string.xiaoshipin_detail_list_url));
        streamListUrl = buildTestHttp(resources.getString(R.string.xiaoshipin_stream_list_url));
    }

    /**
     * Empties the shared buffer, then writes the prefix followed by the input, so the result is
     * the prefix joined directly to the resource text.
     */
    private static String buildTestHttp(String url){
        buffer.delete(0,buffer.length());
        buffer.append("http://test-");
        buffer.append(url);
        return buffer.toString();
    }

    private static String buildTestHttps(String url){
        buffer.delete(0,buffer.length());
        buffer.append("https://test-");
        buffer.append(url);
        return buffer.toString();
    }

    private static String buildHttps(String url){
        buffer.delete(0,buffer.length());
        buffer.append("https://");
        buffer.append(url);
        return buffer.toString();
    }

    private static String buildHttp(String url){
        buffer.delete(0,buffer.length());
        buffer.append("http://");
        buffer.append(url);
        return buffer.toString();
    }

}
