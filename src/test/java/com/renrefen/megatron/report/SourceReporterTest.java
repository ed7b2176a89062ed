package com.renrefen.megatron.report;

import static org.junit.Assert.assertEquals;

import com.renrefen.megatron.ServerTestBase;
import com.renrefen.megatron.common.bean.Attribute;
import com.renrefen.megatron.common.bean.GameLog;
import com.renrefen.megatron.common.bean.MusicMediaSource;

import org.junit.Test;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public class SourceReporterTest extends ServerTestBase {

    private static void play(String id, SourceReporter.ReportCallback callback) {
        SourceReporter.report(id, "Morning Light", "http://127.0.0.1/media/s1.mp3", 0, false, 60000, null,
                "[]", "0", "", "1", "", "", "", "2", callback);
    }

    @Test
    public void reportsReachBothCallbackForms() throws Exception {
        final AtomicReference<Boolean> javaForm = new AtomicReference<>();
        play("s1", new SourceReporter.ReportCallback() {
            @Override
            public void onReported(boolean success) {
                javaForm.set(success);
            }
        });
        assertEquals(true, await(javaForm));

        final AtomicReference<Boolean> kotlinForm = new AtomicReference<>();
        play("", new SourceReporter.ReportCallback() {
            @Override
            public void onReported() {
                kotlinForm.set(true);
            }
        });
        assertEquals(true, await(kotlinForm));

        // A report the server refuses (no id) is not a success.
        final AtomicReference<Boolean> refused = new AtomicReference<>();
        play("", new SourceReporter.ReportCallback() {
            @Override
            public void onReported(boolean success) {
                refused.set(success);
            }
        });
        assertEquals(false, await(refused));
    }

    @Test
    public void gameLogAndAttributesFormats() {
        GameLog gameLog = new GameLog();
        gameLog.setTotalPlayTime(12000);
        gameLog.setLastPausePlayTime(9500);
        SourceReporter.reportGameLog(gameLog);
        assertEquals(12000, gameLog.getLastPausePlayTime());

        MusicMediaSource source = new MusicMediaSource();
        source.setAudiourl("http://127.0.0.1/media/s1.MP3");
        String type = SourceReporter.getSourceInfo(source);
        assertEquals("mp3", type);
        assertEquals("[{\"position\":3,\"id\":\"s1\",\"type\":\"mp3\",\"extra\":\"\",\"duration\":2500}]",
                SourceReporter.formatAttributes(Collections.singletonList(new Attribute(3, "s1", type, "", 2500))));
    }
}
