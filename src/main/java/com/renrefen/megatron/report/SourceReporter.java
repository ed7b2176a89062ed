package com.renrefen.megatron.report;

import com.renrefen.megatron.common.bean.Attribute;
import com.renrefen.megatron.common.bean.GameLog;
import com.renrefen.megatron.common.bean.MusicMediaSource;
import com.renrefen.megatron.common.http.HttpClient;
import com.renrefen.megatron.common.http.ResponseCallback;
import com.renrefen.megatron.common.serverbean.ServerCommonResult;
import com.pelraria.lib.common.log.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Play reports of music items and their play-time logs.
 */
public class SourceReporter {

    static final String PLAY_URL = "https://urec.app.example/report/play";
    static final String GAME_LOG_URL = "https://gamelogs.app.example/report/gamelog";

    /**
     * Told whether a report reached the server. Java callers implement the first form, Kotlin
     * callers the second.
     */
    public interface ReportCallback {
        default void onReported(boolean success) {
            onReported();
        }

        default void onReported() {
        }
    }

    /**
     * Answers a report call: success is a "0" code from the server.
     */
    public static class ReportResponse extends ResponseCallback<ServerCommonResult> {
        private final ReportCallback callback;

        public ReportResponse(ReportCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(ServerCommonResult result) {
            boolean success = result != null && "0".equals(result.getCode());
            if (callback != null) callback.onReported(success);
        }

        @Override
        public void onFailure(String msg) {
            LogUtils.log("report failed: " + msg);
            if (callback != null) callback.onReported(false);
        }
    }

    public static void report(String id, String title, String audioUrl, int type, boolean isLike, int maxDuration,
                              GameLog gameLog, String attributes, String setRingStatus, String refer,
                              String categoryId, String sourceTag, String threeLevel, String fourLevel,
                              String icon, ReportCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("title", title);
        params.put("url", audioUrl);
        params.put("type", String.valueOf(type));
        params.put("like", isLike ? "1" : "0");
        params.put("duration", String.valueOf(maxDuration));
        params.put("playtime", gameLog == null ? "0" : String.valueOf(gameLog.getTotalPlayTime()));
        params.put("attributes", attributes);
        params.put("setring", setRingStatus);
        params.put("refer", refer);
        params.put("category", categoryId);
        params.put("tag", sourceTag);
        params.put("threelevel", threeLevel);
        params.put("fourlevel", fourLevel);
        params.put("icon", icon);
        HttpClient.request(PLAY_URL, params, new ReportResponse(callback));
    }

    public static void reportPlay(String id, String title, String audioUrl, int type, boolean isLike, int maxDuration,
                                  GameLog gameLog, String attributes, String setRingStatus, String refer,
                                  String categoryId, String sourceTag, String threeLevel, String fourLevel,
                                  String label, ReportCallback callback) {
        report(id, title, audioUrl, type, isLike, maxDuration, gameLog, attributes, setRingStatus, refer,
                categoryId, sourceTag, threeLevel, fourLevel, label, callback);
    }

    /**
     * Sends the time played since the last game-log report and marks it as reported.
     */
    public static void reportGameLog(GameLog gameLog) {
        Map<String, String> params = new HashMap<>();
        params.put("total", String.valueOf(gameLog.getTotalPlayTime()));
        params.put("played", String.valueOf(gameLog.getTotalPlayTime() - gameLog.getLastPausePlayTime()));
        gameLog.setLastPausePlayTime(gameLog.getTotalPlayTime());
        HttpClient.request(GAME_LOG_URL, params, new ReportResponse(null));
    }

    /**
     * The pending short plays as a JSON array.
     */
    public static String formatAttributes(List<Attribute> attributes) {
        JSONArray array = new JSONArray();
        try {
            for (Attribute attribute : attributes) {
                array.put(new JSONObject()
                        .put("position", attribute.getPosition())
                        .put("id", attribute.getId())
                        .put("type", attribute.getMediaType())
                        .put("extra", attribute.getExtra())
                        .put("duration", attribute.getDuration()));
            }
        } catch (JSONException e) {
            LogUtils.logException(e);
        }
        return array.toString();
    }

    /**
     * The media type of an item: its audio file's extension ("mp3", "m4a", ...), "" when the URL
     * has none.
     */
    public static String getMediaType(MusicMediaSource source) {
        String url = source.getAudiourl();
        if (url == null) return "";
        String name = url.substring(url.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    public static String getSourceInfo(MusicMediaSource source) {
        return getMediaType(source);
    }
}
