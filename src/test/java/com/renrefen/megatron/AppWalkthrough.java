/*
 * The walkthrough keeps a stack of open activities and feeds it scripted steps. perform acts on
 * the top screen and on any dialog that is showing. settle advances the main looper, opens
 * explicit activity starts and drops finishing screens. Standard output is copied into log, so a
 * type step can fill in the latest SMS code the server printed. The server address property must
 * be set before MainActivity is built, because the app's first requests go out during setup.
 */
package com.renrefen.megatron;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renrefen.megatron.common.http.HttpClient;
import com.renrefen.megatron.main.view.MainActivity;
import com.renrefen.megatron.music.control.service.MusicControlService;
import com.renrefen.megatron.music.control.service.NewMusicControlService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.AppServer;

/**
 * Runs the app for a person, not as a test (its name keeps it out of the test run): boots the
 * Application and MainActivity against the stand-in server, with the host's part of a device (the
 * music services bound, songs 60 s long, a media store that keeps what the app writes), lets the
 * main looper and the server calls settle, walks the steps given in -Dwalk (comma-separated; see
 * README), printing toasts, showing dialogs and system pages the app opens after each, then prints
 * the texts on screen and the default ringtone and saves a PNG (-Dshot, default
 * target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppWalkthrough {

    /**
     * The top entry is the current screen; settle pushes started activities and pops finishing
     * ones, but never the last one left.
     */
    private final Deque<Activity> screens = new ArrayDeque<>();
    /** Everything printed during the run, where the server logs the SMS codes it sends. */
    private final StringBuffer log = new StringBuffer();
    /**
     * Holds the toast that was already printed, so settle prints each toast only once.
     */
    private Toast shownToast;

    @Test
    public void run() throws Exception {
        final PrintStream console = System.out;
        final PrintStream errors = System.err;
        // Robolectric writes a line for each broadcast it delivers; the walk leaves those out.
        System.setErr(new PrintStream(errors) {
            @Override
            public PrintStream format(String format, Object... args) {
                return format.startsWith("Intent = ") ? this : super.format(format, args);
            }
        });
        // Only println(String) is copied into log; print and other println overloads reach the
        // console without being recorded.
        System.setOut(new PrintStream(console) {
            @Override
            public void println(String line) {
                log.append(line).append('\n');
                console.println(line);
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> type : Arrays.asList(MusicControlService.class, NewMusicControlService.class)) {
            // Each service is built and created here, and its onBind binder is returned for
            // bindService calls the app makes with that component name.
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type),
                    Robolectric.buildService(type).create().get().onBind(null));
        }
        // Every media source reports a duration of 60,000 ms, whatever its path.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // Only ids 1 through 20 under the external audio URI get a stream, so output for any other
        // id finds nothing registered.
        for (int row = 1; row <= 20; row++) {
            shadowOf(app.getContentResolver()).registerOutputStream(
                    ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row), new ByteArrayOutputStream());
        }
        // Port 0 picks a free port; getPort supplies it for the property below.
        AppServer server = new AppServer(new File("stubs/server"), 0);
        server.start();
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort());
        try {
            screens.push(Robolectric.buildActivity(MainActivity.class).setup().get());
            settle();
            String walk = System.getProperty("walk", "");
            // An empty walk gives no steps; each part is trimmed before perform, but is printed as
            // given.
            for (String step : walk.isEmpty() ? new String[0] : walk.split(",")) {
                System.out.println("> " + step);
                perform(step.trim());
                settle();
            }
            // After the last step, the top of the stack is the screen that gets printed and saved.
            Activity screen = screens.peek();
            System.out.println("== " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finishing)" : ""));
            printTexts(screen.getWindow().getDecorView(), "");
            System.out.println("default ringtone: " + RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
            save(screen.getWindow().getDecorView(), new File(System.getProperty("shot", "target/screen.png")));
        } finally {
            System.clearProperty(HttpClient.SERVER_PROPERTY);
            server.stop();
            System.setOut(console);
        }
    }

    private void perform(String step) {
        Activity screen = screens.peek();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog root comes first, so a matching view in a showing dialog is chosen over one
        // on the screen behind it.
        View[] roots = dialog != null && dialog.isShowing()
                ? new View[]{dialog.getWindow().getDecorView(), screen.getWindow().getDecorView()}
                : new View[]{screen.getWindow().getDecorView()};
        // Takes the text after the first colon; for a step with no colon, indexOf returns -1 and
        // arg is the whole step.
        String arg = step.substring(step.indexOf(':') + 1);
        if (step.startsWith("tap:") || step.startsWith("next:")) {
            // Turns the id name into a resource id; 0 means the name is unknown, and the step
            // reports no visible view.
            int id = screen.getResources().getIdentifier(arg, "id", screen.getPackageName());
            View view = id == 0 ? null : find(roots, id);
            if (view == null) {
                System.out.println("   no visible view " + arg);
            } else if (step.startsWith("next:")) {
                if (view instanceof RecyclerView && ((RecyclerView) view).getLayoutManager() instanceof LinearLayoutManager) {
                    RecyclerView list = (RecyclerView) view;
                    // Scrolls one item past the first visible one; for example, if item 3 is first
                    // on screen, the list scrolls to 4.
                    list.smoothScrollToPosition(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() + 1);
                } else {
                    System.out.println("   " + arg + " is not a list");
                }
            } else if (!view.isEnabled()) {
                System.out.println("   " + arg + " is disabled");
            } else {
                // Focus is taken before the click, so a later type step writes into this view when
                // it is an EditText.
                view.requestFocus();
                view.performClick();
            }
        } else if (step.startsWith("text:")) {
            View view = find(roots, arg);
            // Climbs from the view showing the text to its nearest clickable ancestor, such as a
            // row that holds a label.
            while (view != null && !view.isClickable()) {
                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            }
            if (view == null) {
                System.out.println("   no clickable view shows " + arg);
            } else {
                view.performClick();
            }
        } else if (step.startsWith("type:")) {
            // Focus is looked for only under roots[0], the dialog if one is showing; otherwise the
            // first EditText found is used.
            View focused = roots[0].findFocus();
            EditText edit = focused instanceof EditText ? (EditText) focused : (EditText) find(roots, EditText.class);
            if (edit != null) {
                // The loop keeps the last match, so the most recent code wins; with no code in the
                // log, arg is typed unchanged, {sms} included.
                Matcher sms = Pattern.compile("SMS code for \\d+: (\\d{4})").matcher(log.toString());
                String code = null;
                while (sms.find()) {
                    code = sms.group(1);
                }
                edit.setText(code == null ? arg : arg.replace("{sms}", code));
            }
        } else if ("grant".equals(step)) {
            // The user allows what the system's permission pages ask.
            shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_SETTINGS);
            // Sets the WRITE_SETTINGS app op to allowed as well as granting the permission itself.
            shadowOf(screen.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                    Process.myUid(), screen.getPackageName(), AppOpsManager.MODE_ALLOWED);
        } else if ("back".equals(step)) {
            // A down event and then an up event, as a real key press sends them.
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            if (shadowOf(screen).isTaskMovedToBack()) {
                System.out.println("   the app moved to the background");
            }
        } else {
            System.out.println("   unknown step");
        }
    }

    /** Runs the main looper through 1.5 s (its clock and real time), opening any screen started meanwhile. */
    private void settle() throws InterruptedException {
        // 30 slices of 50 ms make 1.5 s of looper time, with a real 50 ms sleep after each so
        // server threads can answer.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Only one started intent is taken per slice; any others wait for the following
            // slices.
            Intent next = shadowOf(screens.peek()).getNextStartedActivity();
            // An intent with a component opens that activity; one without a component is printed
            // as a system page, with its action, data and requested permissions.
            if (next != null && next.getComponent() != null) {
                try {
                    // A component class that is not on the test classpath ends in
                    // ClassNotFoundException and is only printed.
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    screens.push(Robolectric.buildActivity(type, next).setup().get());
                } catch (ClassNotFoundException e) {
                    System.out.println("   started " + next);
                }
            } else if (next != null) {
                String[] asked = next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                System.out.println("   system page: " + next.getAction() + (next.getData() == null ? "" : " " + next.getData())
                        + (asked == null ? "" : " " + Arrays.toString(asked)));
            }
            // Finishing screens are popped until a live one is on top, but the bottom screen stays
            // even while finishing.
            while (screens.size() > 1 && screens.peek().isFinishing()) {
                screens.pop();
            }
            Thread.sleep(50);
        }
        Toast toast = ShadowToast.getLatestToast();
        // Compared by identity, so a new toast with the same text is still printed.
        if (toast != null && toast != shownToast) {
            shownToast = toast;
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog is printed after every step for as long as it stays showing.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog:");
            printTexts(dialog.getWindow().getDecorView(), "     ");
        }
    }

    /** The first shown view under the roots, in order, with the id, of the class or showing the text. */
    private static View find(View[] roots, Object what) {
        for (View root : roots) {
            View found = ServerTestBase.find(root, what);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only TextViews with some area actually on screen are printed; an empty one shows its
        // hint in brackets, and one with no hint prints nothing.
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                System.out.println(indent + text);
            } else if (((TextView) view).getHint() != null) {
                System.out.println(indent + "[" + ((TextView) view).getHint() + "]");
            }
        }
        // Children are visited in order, but a view that is not VISIBLE cuts off its whole subtree
        // at the check above.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }

    private static void save(View root, File file) throws Exception {
        // The bitmap takes the root's current laid-out width and height, and draw renders the
        // whole view tree into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the missing folders, such as target for the default path.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
