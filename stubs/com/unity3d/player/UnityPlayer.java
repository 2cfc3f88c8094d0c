// Stand-in for Unity's UnityPlayer (unity-classes.jar): Unity itself is the host and is not
// rebuilt here. It holds the current activity and records each UnitySendMessage in order.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;
    /** Every message sent to Unity, as "object.method message", oldest first. */
    public static final List<String> messages = new ArrayList<>();

    /**
     * Only records the message, while Unity delivers it to the named game object's method.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + " " + message;
        Log.i("UnityPlayer", line);
        synchronized (messages) {
            messages.add(line);
        }
    }
}
