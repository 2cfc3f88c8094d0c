/*
 * Test helpers for dialogs: lookups over a dialog's decor view by text or by type, a bounded
 * main-looper pump for waiting on server replies, and a reset of DialogUtil's static instance. The
 * lookups walk the tree recursively in child order; await runs queued tasks one at a time so a
 * test can stop as soon as its condition holds.
 */
package com.valtavo.msdk.custom.dialog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtavo.msdk.util.DialogUtil;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Finds views by text in a dialog, runs the main looper until a server reply has arrived. */
final class DialogTestUtil {

    static TextView find(Dialog dialog, String text) {
        return find(dialog.getWindow().getDecorView(), text);
    }

    /**
     * Matches only a visible TextView whose whole text equals the argument; buttons count, being
     * TextViews. A hidden view, or one whose text has changed such as a counting-down button,
     * yields null.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                && view.getVisibility() == View.VISIBLE) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Every view of the type, in layout order. */
    static <T extends View> List<T> all(Dialog dialog, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), type, found);
        return found;
    }

    /**
     * Adds a view before its children, which gives the layout order callers index into.
     */
    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** Runs main-looper tasks one by one (so later messages stay queued) until done or 10 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // At most 1000 rounds, each idle round sleeping 10 ms, so the wait is bounded by about 10
        // s of sleep; on timeout it returns quietly and the caller's next assertion fails instead.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            // Sleeping while idle gives other threads, such as one delivering a server reply, time
            // to post work to the main looper.
            if (looper.isIdle()) Thread.sleep(10);
            else looper.runOneTask();
        }
    }

    /** DialogUtil keeps its dialogs in a static singleton: start each test with a new one. */
    static void resetDialogUtil() throws Exception {
        // The field is found by its name, mInstance; if DialogUtil renames it, every test calling
        // this throws NoSuchFieldException.
        Field instance = DialogUtil.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
