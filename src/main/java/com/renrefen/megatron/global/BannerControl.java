/*
 * Fetches banner configs for a set of locations in one GET, matches each returned entry to a
 * requested Location by name, and hands the resulting map to a listener; showBanner later binds
 * one location's entry to a view. Companion is the same object as INSTANCE, and show and load only
 * forward.
 */
package com.renrefen.megatron.global;

import android.content.Context;

import com.pelraria.business.app.url.UrlConstants;
import com.renrefen.megatron.common.bean.BannerConfig;
import com.renrefen.megatron.common.http.HttpClient;
import com.renrefen.megatron.common.http.ResponseCallback;
import com.renrefen.megatron.widget.BannerControlView;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 运营位：按位置拉取配置并显示到 BannerControlView。
 * 调用方既用 INSTANCE.showBanner/loadBanners，也用 Companion.show/load，两组名字是同一件事。
 */
public class BannerControl {

    public static final BannerControl INSTANCE = new BannerControl();
    public static final BannerControl Companion = INSTANCE;

    static final String BANNER_URL = UrlConstants.apiHost + "/banner/list";

    public enum Location {
        MUSIC_TOP_RIGHT, VIDEO_TOP_LEFT, VIDEO_MIDDLE_LEFT
    }

    public interface OnBannersLoadedListener {
        void onLoaded(Map<Location, BannerConfig> locationMap);
    }

    public void showBanner(Context context, BannerControlView view, Location location,
            Map<Location, BannerConfig> locationMap) {
        if (view == null) {
            return;
        }
        // A null map, or a location with no entry, binds null to the view.
        view.bind(locationMap == null ? null : locationMap.get(location));
    }

    public void show(Context context, BannerControlView view, Location location,
            Map<Location, BannerConfig> locationMap) {
        showBanner(context, view, location, locationMap);
    }

    /**
     * 拉取各位置的配置；成功时回调位置到配置的表（没有配置的位置不在表里），失败时不回调
     */
    public void loadBanners(final OnBannersLoadedListener listener, final Location[] locations) {
        StringBuilder names = new StringBuilder();
        for (Location location : locations) {
            // Names are joined with commas and no leading one: [MUSIC_TOP_RIGHT, VIDEO_TOP_LEFT]
            // sends "MUSIC_TOP_RIGHT,VIDEO_TOP_LEFT", and an empty array sends an empty string.
            names.append(names.length() == 0 ? "" : ",").append(location.name());
        }
        Map<String, String> params = new HashMap<>();
        params.put("locations", names.toString());
        HttpClient.get(BANNER_URL, params, new ResponseCallback<ServerBannerList>() {
            @Override
            public void onSuccess(ServerBannerList result) {
                // EnumMap keeps entries in Location order; an answer with no data still reaches
                // the listener, as an empty map.
                Map<Location, BannerConfig> locationMap = new EnumMap<>(Location.class);
                if (result != null && result.data != null) {
                    for (ServerBanner banner : result.data) {
                        for (Location location : locations) {
                            // Entries for locations that were not requested are dropped, and when
                            // two entries name the same location the later one wins.
                            if (location.name().equals(banner.location)) {
                                locationMap.put(location, new BannerConfig(banner.imgurl, banner.url));
                            }
                        }
                    }
                }
                listener.onLoaded(locationMap);
            }

            // A failed request is dropped, so a listener waiting on it never hears back.
            @Override
            public void onFailure(String msg) {
            }
        });
    }

    public void load(OnBannersLoadedListener listener, Location[] locations) {
        loadBanners(listener, locations);
    }

    /**
     * These holders are read by field name, and location must equal a Location constant's name
     * exactly.
     */
    static class ServerBannerList {
        List<ServerBanner> data;
    }

    static class ServerBanner {
        String location;
        String imgurl;
        String url;
    }
}
