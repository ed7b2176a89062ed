/*
 * Opens RingVideoActivity the way a caller does, through start, then builds the activity from the
 * intent that start produced. videos parses three entries from JSON with Gson. open starts from a
 * plain caller activity, takes the next started intent and runs setup on it. The tests check which
 * entry plays first, the move to the next entry on completion with wrap-around, and that an empty
 * list finishes the page.
 */
package com.renrefen.megatron.video.videoring.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrefen.megatron.R;
import com.renrefen.megatron.common.bean.RingVideoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RingVideoActivityTest {

    private static List<RingVideoEntity> videos() {
        // Gson parses leniently here, which accepts the unquoted keys and single quotes.
        return new Gson().fromJson("[{id:'a',title:'A',videourl:'http://h/a.mp4'},"
                        + "{id:'b',title:'B',videourl:'http://h/b.mp4'},{id:'c',title:'C',videourl:'http://h/c.mp4'}]",
                new TypeToken<ArrayList<RingVideoEntity>>() { }.getType());
    }

    /** start() carries the list and the entry; a copy of the entry is found in the list by id. */
    private static RingVideoActivity open(List<RingVideoEntity> list, RingVideoEntity entity) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RingVideoActivity.start(caller, list, entity, "hot", "", "", "", "");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(RingVideoActivity.class, intent).setup().get();
    }

    @Test
    public void playsTheChosenEntryThenTheNextAndWrapsAround() {
        List<RingVideoEntity> list = videos();
        // A separate parse, so copyOfC is a different object from the one in list; playing c shows
        // the match went by content.
        RingVideoEntity copyOfC = videos().get(2);
        RingVideoActivity activity = open(list, copyOfC);
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.vv_ring_video));
        assertEquals("http://h/c.mp4", video.getVideoPath());
        assertEquals("C", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // Completion on the last entry, index 2, moves to index 0, wrapping around.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals("http://h/a.mp4", video.getVideoPath());
        assertEquals(0, activity.getPosition());
    }

    @Test
    public void emptyListClosesThePage() {
        // An empty list with a null entry; setup alone is enough to finish the page.
        assertTrue(open(new ArrayList<RingVideoEntity>(), null).isFinishing());
    }
}
