/*
 * A Runnable for RingSetExecutor's background thread. It checks the write-settings permission,
 * checks that the file exists, adds the file to the media store, then sets the new uri as the
 * default for type. Every outcome is posted to the main thread through deliver, which may show a
 * toast and then calls exactly one callback method. Only the application context is kept, so the
 * activity is not held while the task waits in the queue.
 */
package com.renrefen.megatron.ringset.ringtone;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Adds a downloaded audio file to the media store and makes it the default sound of the given
 * RingtoneManager type (1 = phone ringtone).
 */
public class RingSetTask implements Runnable {

    /**
     * A RingtoneManager type constant. It decides which IS_ flag is set and which default is
     * replaced.
     */
    private final int type;
    private final Context context;
    private final String filePath;
    private final String title;
    private final boolean showToast;
    private final RingSetCallback callback;
    /**
     * Bound to the main looper, so the toast and callback run on the UI thread whatever thread
     * runs the task.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * @param showToast also toast the result; callers that show their own messages pass false
     */
    public RingSetTask(int type, Activity activity, String filePath, String title, boolean showToast,
                       RingSetCallback callback) {
        this.type = type;
        // The application context outlives the activity, which may finish before the queued task
        // runs.
        this.context = activity.getApplicationContext();
        this.filePath = filePath;
        this.title = title;
        this.showToast = showToast;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Checked before any media store change, so a denial leaves no new row behind.
        if (!RingSetPermissionChecker.hasPermission(context)) {
            deliver(2, "permission_denied", "未授权设置铃声权限");
            return;
        }
        File file = new File(filePath);
        // isFile is false both for a missing path and for a directory.
        if (!file.isFile()) {
            deliver(1, "file_missing", "铃声设置失败");
            return;
        }
        try {
            Uri uri = insertIntoMediaStore(file);
            if (uri == null) {
                deliver(1, "media_store_failed", "铃声设置失败");
                return;
            }
            // Only reached with a non-null uri. An exception thrown here becomes a failure whose
            // event is its message.
            RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);
            deliver(0, uri.toString(), "铃声设置成功");
        } catch (Exception e) {
            // String.valueOf turns a null message into the text "null", so event is never null.
            deliver(1, String.valueOf(e.getMessage()), "铃声设置失败");
        }
    }

    private Uri insertIntoMediaStore(File file) throws Exception {
        // The extension is the part after the last dot; for example, song.mp3 gives mp3. An
        // extension the singleton does not know gives no MIME type, and audio/mpeg is used
        // instead.
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType == null ? "audio/mpeg" : mimeType);
        // Exactly one IS_ flag is true for each of the three standard types, and any other type
        // sets none. IS_MUSIC is always false.
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, type == RingtoneManager.TYPE_RINGTONE);
        values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, type == RingtoneManager.TYPE_NOTIFICATION);
        values.put(MediaStore.Audio.AudioColumns.IS_ALARM, type == RingtoneManager.TYPE_ALARM);
        values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
        ContentResolver resolver = context.getContentResolver();
        // Before Android 10, the row points at the file itself through DATA.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // The media store indexes the file where it is; an older row for it is replaced.
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            // getContentUriForPath picks the internal or external audio table according to where
            // the path lies.
            Uri table = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
            // Deleting first means that setting the same file twice gives one fresh row, not two.
            resolver.delete(table, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
            return resolver.insert(table, values);
        }
        // Scoped storage: the media store gets its own copy under Ringtones/.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
        // A null uri goes back to run, which reports it as media_store_failed.
        Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) return null;
        // Copies the file in 8192-byte chunks until read returns -1. try-with-resources closes
        // both streams before the catch runs.
        try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // A partial copy is removed so no broken row is left behind. The exception is rethrown
            // for run to report as a failure.
            resolver.delete(uri, null, null);
            throw e;
        }
        return uri;
    }

    /**
     * @param result 0 success, 1 failure, 2 permission denied
     */
    private void deliver(final int result, final String event, final String message) {
        // The toast and the callback run in one posted message, toast first, in the order the
        // tasks finish.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (showToast) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
                if (result == 0) {
                    callback.onSuccess(type, filePath, event);
                } else if (result == 2) {
                    callback.onPermissionDenied(type, filePath, event);
                } else {
                    callback.onFailure(type, filePath, event);
                }
            }
        });
    }
}
