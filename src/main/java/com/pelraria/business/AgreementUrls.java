/*
 * Collects the app's page and endpoint URLs as constants, each joined from a host in UrlConstants
 * and a fixed path. Site pages use siteHost, wallet pages walletUrl, task calls apiHost, and
 * search, music and ring-video calls ringHost.
 */
package com.pelraria.business;

import com.pelraria.business.app.url.UrlConstants;

/**
 * H5 pages and API endpoints.
 */
public class AgreementUrls {
    /**
     * These are fixed once set, so a later change to a UrlConstants host is not seen here.
     */
    public static final String PRIVACY_POLICY_URL = UrlConstants.siteHost + "/h5/privacy";
    public static final String SERVICE_AGREEMENT_URL = UrlConstants.siteHost + "/h5/agreement";
    /** The same terms-of-service page as SERVICE_AGREEMENT_URL. */
    public static final String SERVICE_TERMS_URL = SERVICE_AGREEMENT_URL;

    /**
     * The invite and wallet pages use their UrlConstants URLs unchanged; the gold detail page is
     * the wallet URL plus /gold.
     */
    public static final String INVITE_FRIENDS_URL = UrlConstants.inviteUrl;
    public static final String EARN_MONEY_URL = UrlConstants.siteHost + "/h5/earn";
    public static final String MY_WALLET_URL = UrlConstants.walletUrl;
    public static final String GOLD_DETAIL_URL = UrlConstants.walletUrl + "/gold";

    /**
     * The task calls share apiHost, so moving the API host moves all three.
     */
    public static final String SUBMIT_REWARD = UrlConstants.apiHost + "/task/submit-reward";
    public static final String STAGE_TASKS = UrlConstants.apiHost + "/task/stage-tasks";
    public static final String REPORT_ACTION = UrlConstants.apiHost + "/task/report-action";

    /**
     * Search, music and ring-video calls all go to ringHost.
     */
    public static final String HOT_SEARCH_URL = UrlConstants.ringHost + "/search/hot";
    public static final String SEARCH_MUSIC_URL = UrlConstants.ringHost + "/search/music";

    public static final String MUSIC_MEDIA_SOURCE_LIST = UrlConstants.ringHost + "/music/list";
    public static final String MUSIC_MEDIA_SOURCE_ADD_LIKE = UrlConstants.ringHost + "/music/like/add";
    public static final String MUSIC_MEDIA_SOURCE_CANCEL_LIKE = UrlConstants.ringHost + "/music/like/cancel";
    public static final String MUSIC_CATEGORY_LIST = UrlConstants.ringHost + "/music/category";

    public static final String RING_VIDEO_LIST = UrlConstants.ringHost + "/video/ring-list";
}
