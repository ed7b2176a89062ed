package com.renrefen.megatron.report;

import com.renrefen.megatron.common.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Exposure/click reports of list items.
 */
public final class ReportHelper {

    static final String URL = "https://urec.app.example/report/click";

    private ReportHelper() {
    }

    public static void reportClick(String id, String title, String audioUrl, String pageNum, String position,
                                   String categoryId, String sourceTag, String threeLevel, String fourLevel,
                                   String icon) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("title", title);
        params.put("url", audioUrl);
        params.put("pagenum", pageNum);
        params.put("position", position);
        params.put("category", categoryId);
        params.put("tag", sourceTag);
        params.put("threelevel", threeLevel);
        params.put("fourlevel", fourLevel);
        params.put("icon", icon);
        HttpClient.request(URL, params, new SourceReporter.ReportResponse(null));
    }
}
