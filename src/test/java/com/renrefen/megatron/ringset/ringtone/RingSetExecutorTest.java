/*
 * Runs RingSetTask through the RingSetExecutor singleton under Robolectric and reads the outcome
 * from one RingSetCallback, which writes a single line into result. runTask submits the task, then
 * idles the main looper between short sleeps until the callback has written or about five seconds
 * have passed. Each test then checks the default ringtone, the MediaStore insert and the copied
 * bytes. The cases are a written file with permission, a denied WRITE_SETTINGS app-op, and a
 * missing file.
 */
package com.renrefen.megatron.ringset.ringtone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentUris;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class RingSetExecutorTest {

    /**
     * A one-element array so the anonymous callback can write to it. Null means no answer yet,
     * which is what runTask polls for; JUnit makes a new instance for each test, so nothing
     * carries over.
     */
    private final String[] result = new String[1];

    /**
     * Each callback leaves a different line: the type for success and denial, the event for
     * failure, so the assertion shows which path ran.
     */
    private final RingSetCallback callback = new RingSetCallback() {
        @Override
        public void onSuccess(int type, String file, String event) {
            result[0] = "success " + type;
        }

        @Override
        public void onFailure(int type, String file, String event) {
            result[0] = "failure " + event;
        }

        @Override
        public void onPermissionDenied(int type, String file, String event) {
            result[0] = "denied " + type;
        }
    };

    private void runTask(Activity activity, File file) throws InterruptedException {
        // The tests read type 1 back through RingtoneManager.TYPE_RINGTONE, which has the same
        // value.
        RingSetExecutor.getInstance().execute(new RingSetTask(1, activity, file.getAbsolutePath(), "song", false, callback));
        // Up to 500 rounds of 10 ms sleeps, about five seconds, idling the main looper each round
        // so callbacks posted there run. On a timeout it simply returns, and the assertion on
        // result fails.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private File ringFile(Context context) throws Exception {
        // Four known bytes in the cache dir, so the test can compare them with what gets written
        // into MediaStore.
        File file = new File(context.getCacheDir(), "song.mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        return file;
    }

    @Test
    public void setsDefaultRingtoneFromFile() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowContentResolver resolver = shadowOf(activity.getApplicationContext().getContentResolver());
        Uri expected = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1);
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        // The URI the test expects for the inserted row; registering an output stream for it
        // captures whatever the task writes there.
        resolver.registerOutputStream(expected, copy);

        runTask(activity, ringFile(activity));

        assertEquals("success 1", result[0]);
        // Success needs three things: the default ringtone set to that URI, the file's bytes
        // copied into it, and the first insert flagged IS_RINGTONE.
        assertEquals(expected, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
        assertArrayEquals(new byte[]{1, 2, 3, 4}, copy.toByteArray());
        assertTrue(resolver.getInsertStatements().get(0).getContentValues()
                .getAsBoolean(MediaStore.Audio.AudioColumns.IS_RINGTONE));
    }

    @Test
    public void withoutWriteSettingsReportsDenied() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppOpsManager appOps = activity.getSystemService(AppOpsManager.class);
        // MODE_ERRORED for WRITE_SETTINGS makes RingSetPermissionChecker.hasPermission return
        // false, which the next assertion confirms before the task runs.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
                activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        assertTrue(!RingSetPermissionChecker.hasPermission(activity));

        runTask(activity, ringFile(activity));

        assertEquals("denied 1", result[0]);
        // A denial leaves the default ringtone unset.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void missingFileReportsFailure() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The file is never created, so the task must report file_missing and must not touch
        // settings.
        runTask(activity, new File(activity.getCacheDir(), "absent.mp3"));

        assertEquals("failure file_missing", result[0]);
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }
}
