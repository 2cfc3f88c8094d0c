package com.sysaro.msdk.callback;

/**
 * Callback handed to SYSARO.init; no member of it is called.
 */
public interface SYSAROCallback {
}
