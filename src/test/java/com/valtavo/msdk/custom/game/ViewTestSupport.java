/*
 * Static helpers for Robolectric panel tests. They look up SDK string resources by name, drain the
 * main looper before reading the latest toast, and walk a view tree to collect, pick or match
 * views. They also poll SdkServer's request log for the parameters of a request. findAll is the
 * shared walker, so the "first" view returned by find and findText is the first one in pre-order.
 */
package com.valtavo.msdk.custom.game;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.server.SdkServer;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Finds views in a built panel, and reads what the SDK sent to the stand-in server. */
final class ViewTestSupport {

    static String str(Activity activity, String name) {
        // Resolves the resource id from its type and name through XiPuUtil.selectFindRes, then
        // reads the text from the activity.
        return activity.getString(XiPuUtil.selectFindRes(activity, "string", name));
    }

    /** The latest toast, once the main looper has run what was posted. */
    static String toast() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Depth-first pre-order walk: the root is added before its children, and children are visited
     * by index. It returns the same list it was given.
     */
    static <T extends View> List<T> findAll(View root, Class<T> type, List<T> out) {
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                findAll(((ViewGroup) root).getChildAt(i), type, out);
            }
        }
        return out;
    }

    static <T extends View> T find(View root, Class<T> type) {
        // Throws IndexOutOfBoundsException when nothing matches, so it never returns null.
        return findAll(root, type, new ArrayList<T>()).get(0);
    }

    static TextView findText(View root, String text) {
        for (TextView tv : findAll(root, TextView.class, new ArrayList<TextView>())) {
            // contentEquals compares the characters of any CharSequence, so styled text still
            // matches the plain string.
            if (text.contentEquals(tv.getText())) return tv;
        }
        throw new AssertionError("no text " + text);
    }

    /** The params of the first request to path in SdkServer's log from index from on. */
    static Map<String, String> sent(String path, int from) throws InterruptedException {
        // Retries 100 times with a 100 ms sleep, about ten seconds in all, and re-reads the log
        // each round so later requests are seen. Entries before index from are skipped, and the
        // path is matched as a suffix.
        for (int i = 0; i < 100; i++) {
            List<SdkServer.Request> log = SdkServer.requests();
            for (int j = from; j < log.size(); j++) {
                if (log.get(j).path.endsWith(path)) return log.get(j).params;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("nothing sent to " + path);
    }
}
