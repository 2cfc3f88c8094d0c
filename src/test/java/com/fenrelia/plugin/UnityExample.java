/*
 * Replays a script of game-side calls against the SDK under Robolectric and prints what each one
 * causes. run() brings up the SDK server and the game's activity, then for each script line calls
 * perform() and report(). perform() either acts for the player on the view returned by top(), or
 * hands the line to call(), which invokes the method by reflection. report() first lets settle()
 * pump the main looper and the clock until things go quiet. It then prints only what is new since
 * the last report, using the seen* fields as cursors. Failing lines are collected rather than
 * stopping the run, and the test fails at the end if any line failed.
 */
package com.fenrelia.plugin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The example: plays Unity's part. It starts the stand-in SDK server, launches the game's activity,
 * reads Unity's calls from the file named by the system property "calls" (one "method json" a line,
 * or "AndroidHelper.method" / "Utils.method" for their statics), calls each by name as C# does, runs
 * the main looper and prints every new Unity message and what is on top.
 * Where a call waits for the player, these lines act for them: "tap TEXT" (or "tap @string_name")
 * taps what shows that text on top, "type N TEXT" fills its N-th field, "code N PHONE" fills it with
 * the code the stand-in server last sent to PHONE, "touch NAME" touches the first shown view, on any
 * window, whose id name or class simple name is NAME, "back" presses back, and "register NAME PASSWORD"
 * makes an account on the stand-in server; "wait S" lets S seconds pass. "#" starts a comment.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    /**
     * Maps a short class prefix used in the script to a full class name; a prefix not listed here
     * is passed to Class.forName as it stands.
     */
    private static final Map<String, String> STATICS = new HashMap<>();

    static {
        STATICS.put("AndroidHelper", "com.fenrelia.engine.AndroidHelper");
        STATICS.put("Utils", "com.fenrelia.usdk.util.Utils");
    }

    /**
     * The last activity built by startPages(); it counts as on top only while it isn't finishing.
     */
    private MainActivity main;
    private Activity page;
    /**
     * Indexes of the first Unity message and server request not yet printed.
     */
    private int seenMessages, seenRequests;
    /**
     * The last toast and top description printed, so that the same one is not printed twice in a
     * row.
     */
    private CharSequence seenToast;
    private String seenTop;
    private final List<String> failed = new ArrayList<>();

    @Test
    public void run() throws Exception {
        SdkServer.start();
        // Taking the current size as the baseline means report() prints only requests made after
        // the server has started.
        seenRequests = SdkServer.requests().size();
        // Clearing the list keeps seenMessages, which starts at 0, in line with the list's
        // indexes.
        UnityPlayer.messages.clear();
        // the device: free space on its data and on its mounted external storage
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Each location reports 1 << 20 (1048576) blocks as total, free and available.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 20, 1 << 20);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        // setup() drives the activity through create, start, resume and visible before any script
        // line runs.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // call() needs this proxy as its default target, so the run stops here if setup did not
        // create it.
        assertNotNull(MainActivity.getPlatformProxy());
        // Reporting before the first line shows what startup alone produced.
        report();
        String file = System.getProperty("calls", "src/test/resources/calls.txt");
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // AssertionError is caught as well, so a failed tap or touch only marks its line as
            // failed and the script goes on.
            try {
                perform(line);
            } catch (Exception | AssertionError e) {
                System.out.println("  failed: " + e);
                failed.add(line);
            }
            report();
        }
        // Tearing the activity down and then settling runs any work posted during destroy.
        controller.pause().stop().destroy();
        settle(0);
        assertTrue("lines that failed: " + failed, failed.isEmpty());
    }

    private void perform(String line) throws Exception {
        // The limit of 2 keeps the rest of the line whole. For example, "type 2 Hello World" gives
        // the name "type" and the argument "2 Hello World".
        String[] parts = line.split("\\s+", 2);
        String name = parts[0];
        String arg = parts.length > 1 ? parts[1] : "";
        switch (name) {
            case "tap":
                tap(top(), text(arg));
                return;
            case "type":
            case "code":
                String[] field = arg.split("\\s+", 2);
                String text = field.length > 1 ? field[1] : "";
                List<EditText> edits = views(top(), EditText.class);
                // The field number is 1-based, so "2 Hello World" puts "Hello World" in the second
                // EditText; a number out of range throws and the line is counted as failed.
                edits.get(Integer.parseInt(field[0]) - 1).setText(name.equals("code") ? SdkServer.codeFor(text) : text);
                return;
            case "touch":
                touch(arg);
                return;
            case "back":
                // Back goes to the showing dialog first, then to the last started page if there is
                // one, and otherwise to the game's activity.
                Dialog dialog = topDialog();
                if (dialog != null) dialog.onBackPressed();
                else (page != null ? page : main).onBackPressed();
                return;
            case "wait":
                // The seconds become the minimum for settle(); "wait 1.5" asks for at least 1500
                // ms.
                report((long) (Double.parseDouble(arg) * 1000));
                return;
            case "register":
                // Exactly a name and a password are expected; with fewer words, account[1] throws
                // and the line fails.
                String[] account = arg.split("\\s+");
                Map<String, String> params = new HashMap<>();
                params.put("username", account[0]);
                params.put("password", account[1]);
                String[] reply = NetworkUtil.getInstance().request(XiPuConfigInfo.REGISTER_URL, params);
                System.out.println("  server: " + Arrays.toString(reply));
                return;
            default:
                call(name, arg);
        }
    }

    /** As C# calls: a method of the proxy, or a static, by name, with the String if it takes one. */
    private void call(String name, String arg) throws Exception {
        Object target = MainActivity.getPlatformProxy();
        Class<?> type = target.getClass();
        // "AndroidHelper.init" becomes class com.fenrelia.engine.AndroidHelper, method init, and a
        // null target for a static call; a dot at index 0 is not treated as a prefix.
        int dot = name.indexOf('.');
        if (dot > 0) {
            String cls = name.substring(0, dot);
            type = Class.forName(STATICS.getOrDefault(cls, cls));
            target = null;
            name = name.substring(dot + 1);
        }
        Method method;
        Object[] args;
        try {
            // The overload taking one String is preferred; otherwise the no-argument method is
            // used and the argument is dropped, and if neither exists the NoSuchMethodException
            // fails the line.
            method = type.getMethod(name, String.class);
            args = new Object[]{arg};
        } catch (NoSuchMethodException e) {
            method = type.getMethod(name);
            args = new Object[0];
        }
        try {
            Object result = method.invoke(target, args);
            // Void methods print nothing; a null return prints "= null".
            if (method.getReturnType() != void.class) {
                System.out.println("  = " + result);
            }
        } catch (InvocationTargetException e) {
            // Unwrapping the cause makes the failure show the SDK's own exception instead of the
            // reflection wrapper.
            throw new AssertionError("threw " + e.getCause(), e.getCause());
        }
    }

    /**
     * Runs the main looper while time passes, at least min ms and then until no message, request
     * or dialog has come for a second (at most 15 s more).
     */
    private void settle(long min) throws InterruptedException {
        String seen = null;
        long start = System.currentTimeMillis(), quietSince = start;
        // Wall-clock time caps the whole loop at min plus 15000 ms.
        for (long end = start + min + 15000; System.currentTimeMillis() < end; ) {
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            // At most 10000 tasks run per pass, so a task that keeps posting itself cannot hang
            // the loop.
            for (int n = 0; !looper.isIdle() && n < 10000; n++) {
                looper.runOneTask();
            }
            // Pages started by tasks are built inside the loop, so their own posted work runs on
            // later passes.
            startPages();
            // This fingerprint changes when a message, a request or a different dialog appears.
            String now = UnityPlayer.messages.size() + " " + SdkServer.requests().size() + " " + topDialog();
            if (!now.equals(seen)) {
                seen = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 1000 && System.currentTimeMillis() - start > min) {
                return;
            }
            // Sleeping in real time lets other threads, such as the server's, make progress.
            // Advancing Robolectric's clock by the same 20 ms makes delayed posts come due.
            Thread.sleep(20);
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
        }
    }

    /** Opens the pages the SDK starts; a page that isn't the SDK's (a browser) is only printed. */
    private void startPages() {
        Intent intent;
        // The queue of started intents is drained, so several starts within one pass are all
        // handled.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("  started: " + intent);
            // An intent with no component, such as a browser view, is only printed.
            if (intent.getComponent() != null) {
                try {
                    Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    // Each new page replaces the previous one; an earlier page is no longer
                    // tracked.
                    page = Robolectric.buildActivity(cls, intent).setup().get();
                } catch (ClassNotFoundException e) {
                    System.out.println("  (not in this program)");
                }
            }
        }
    }

    private void report() throws InterruptedException {
        report(0);
    }

    private void report(long min) throws InterruptedException {
        settle(min);
        // Reading happens under the list's own lock, so appends from other threads wait until the
        // new entries have been printed.
        synchronized (UnityPlayer.messages) {
            for (; seenMessages < UnityPlayer.messages.size(); seenMessages++) {
                System.out.println("  unity: " + UnityPlayer.messages.get(seenMessages));
            }
        }
        List<SdkServer.Request> log = SdkServer.requests();
        List<String> paths = new ArrayList<>();
        for (; seenRequests < log.size(); seenRequests++) paths.add(log.get(seenRequests).path);
        if (!paths.isEmpty()) System.out.println("  server: " + paths);
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        // Only the latest toast is checked, so a toast replaced before this point is never
        // printed.
        if (toast != null && !toast.equals(seenToast)) System.out.println("  toast: " + toast);
        seenToast = toast;
        String top = describe();
        if (!top.equals(seenTop)) System.out.println("  top: " + top);
        seenTop = top;
    }

    private Dialog topDialog() {
        // Only the most recent dialog is considered, so a dialog still showing beneath a dismissed
        // one is not found.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The showing dialog, else the SDK page while open, else the game's activity. */
    private View top() {
        Dialog dialog = topDialog();
        if (dialog != null) return dialog.getWindow().getDecorView();
        if (page != null && !page.isFinishing()) return page.getWindow().getDecorView();
        return main.getWindow().getDecorView();
    }

    /**
     * Builds a one-line summary, the top window's class name followed by its shown, non-empty
     * texts, taken from the same window that top() returns.
     */
    private String describe() {
        Dialog dialog = topDialog();
        String name = dialog != null ? dialog.getClass().getSimpleName()
                : page != null && !page.isFinishing() ? page.getClass().getSimpleName() : main.getClass().getSimpleName();
        List<String> texts = new ArrayList<>();
        for (TextView view : views(top(), TextView.class)) {
            String text = view.getText().toString().trim();
            // Newlines are flattened so that each description prints on one line.
            if (view.isShown() && !text.isEmpty()) texts.add(text.replace('\n', ' '));
        }
        return name + " " + texts;
    }

    private static String text(String arg) {
        // "@name" looks the string up by resource name through XiPuUtil.selectFindRes, so a script
        // can name a label without its exact wording; anything else is matched as literal text.
        if (!arg.startsWith("@")) return arg;
        return RuntimeEnvironment.getApplication().getString(
                XiPuUtil.selectFindRes(RuntimeEnvironment.getApplication(), "string", arg.substring(1)));
    }

    private static void tap(View root, String text) {
        for (TextView view : views(root, TextView.class)) {
            // Texts are compared trimmed, and the first match in depth-first order wins.
            if (view.isShown() && view.getText().toString().trim().equals(text.trim())) {
                // a label inside a button: the tap reaches the nearest view that listens
                View target = view;
                // If no view up the chain has a click listener, the climb stops at the root and
                // the root is clicked.
                while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                    target = (View) target.getParent();
                }
                target.performClick();
                return;
            }
        }
        throw new AssertionError("nothing on top shows " + text);
    }

    /** A touch down and up in the middle of the first shown view named so, on any window. */
    private static void touch(String name) {
        // Windows are searched in the order the window manager lists them, and each window
        // depth-first, so the first match found is the one touched.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            for (View view : views(root, View.class)) {
                if (view.isShown() && (name.equals(idName(view)) || name.equals(view.getClass().getSimpleName()))) {
                    long now = SystemClock.uptimeMillis();
                    // The coordinates are relative to the view itself, so this is its centre
                    // whatever its position on screen.
                    float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
                    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
                    return;
                }
            }
        }
        throw new AssertionError("no window shows " + name);
    }

    private static String idName(View view) {
        try {
            // Views without a resource id make this lookup throw; returning "" lets them match
            // only by class name.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Collects in pre-order, a parent before its children and children by index, including hidden
     * views; callers check isShown() themselves.
     */
    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }
}
