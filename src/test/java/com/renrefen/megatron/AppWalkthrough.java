package com.renrefen.megatron;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renrefen.megatron.common.http.HttpClient;
import com.renrefen.megatron.main.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.AppServer;

/**
 * Runs the app for a person, not as a test (its name keeps it out of the test run): boots the
 * Application and MainActivity against the stand-in server, lets the main looper and the server
 * calls settle, walks the steps given in -Dwalk (comma-separated: tap:&lt;id name&gt;,
 * type:&lt;text&gt; where {sms} is the last SMS code the server sent, back), then prints the
 * texts on screen and saves a PNG (-Dshot, default target/screen.png). See README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppWalkthrough {

    private final Deque<Activity> screens = new ArrayDeque<>();
    /** Everything printed during the run, where the server logs the SMS codes it sends. */
    private final StringBuffer log = new StringBuffer();

    @Test
    public void run() throws Exception {
        final PrintStream console = System.out;
        System.setOut(new PrintStream(console) {
            @Override
            public void println(String line) {
                log.append(line).append('\n');
                console.println(line);
            }
        });
        AppServer server = new AppServer(new File("stubs/server"), 0);
        server.start();
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort());
        try {
            screens.push(Robolectric.buildActivity(MainActivity.class).setup().get());
            settle();
            String walk = System.getProperty("walk", "");
            for (String step : walk.isEmpty() ? new String[0] : walk.split(",")) {
                System.out.println("> " + step);
                perform(step.trim());
                settle();
            }
            Activity screen = screens.peek();
            System.out.println("== " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finishing)" : ""));
            printTexts(screen.getWindow().getDecorView(), "");
            save(screen.getWindow().getDecorView(), new File(System.getProperty("shot", "target/screen.png")));
        } finally {
            System.clearProperty(HttpClient.SERVER_PROPERTY);
            server.stop();
            System.setOut(console);
        }
    }

    private void perform(String step) {
        Activity screen = screens.peek();
        View root = screen.getWindow().getDecorView();
        if (step.startsWith("tap:")) {
            int id = screen.getResources().getIdentifier(step.substring(4), "id", screen.getPackageName());
            View view = id == 0 ? null : find(root, id);
            if (view == null) {
                System.out.println("   no visible view " + step.substring(4));
            } else {
                view.requestFocus();
                view.performClick();
            }
        } else if (step.startsWith("type:")) {
            View focused = root.findFocus();
            EditText edit = focused instanceof EditText ? (EditText) focused : (EditText) find(root, -1);
            if (edit != null) {
                String text = step.substring(5);
                Matcher sms = Pattern.compile("SMS code for \\d+: (\\d{4})").matcher(log.toString());
                String code = null;
                while (sms.find()) {
                    code = sms.group(1);
                }
                if (code != null) {
                    text = text.replace("{sms}", code);
                }
                edit.setText(text);
            }
        } else if ("back".equals(step)) {
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            if (shadowOf(screen).isTaskMovedToBack()) {
                System.out.println("   the app moved to the background");
            }
        }
    }

    /** Runs the main looper through 1.5 s (its clock and real time), opening any screen started meanwhile. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(screens.peek()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    screens.push(Robolectric.buildActivity(type, next).setup().get());
                } catch (ClassNotFoundException e) {
                    System.out.println("   started " + next);
                }
            }
            while (screens.size() > 1 && screens.peek().isFinishing()) {
                screens.pop();
            }
            Thread.sleep(50);
        }
    }

    /** The first shown view with the id, or with id -1 the first shown EditText. */
    private static View find(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (id == -1 ? view instanceof EditText : view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                System.out.println(indent + text);
            } else if (((TextView) view).getHint() != null) {
                System.out.println(indent + "[" + ((TextView) view).getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }

    private static void save(View root, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
