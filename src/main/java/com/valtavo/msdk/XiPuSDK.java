/*
 * Lazily creates one XiPuSDK with double-checked locking; the volatile field lets other threads
 * see the fully built object, and the private constructor forces callers through getInstance.
 */
package com.valtavo.msdk;

/**
 * The SDK's one instance: the handler and the game's callback live in BXiPuSDK's statics.
 */
public class XiPuSDK extends BXiPuSDK {
    private static volatile XiPuSDK mInstance;

    private XiPuSDK() {
    }

    public static XiPuSDK getInstance() {
        if (mInstance == null) {
            synchronized (XiPuSDK.class) {
                if (mInstance == null) {
                    mInstance = new XiPuSDK();
                }
            }
        }
        return mInstance;
    }
}
