/*
 * Vendor-neutral entry points built on SdkBase. Every method takes its whole input as one string
 * and returns void, so any result must reach the caller by some other route. A subclass overrides
 * only the features its SDK provides.
 */
package com.fenrelia.usdk.vendor;

/**
 * The vendor-neutral calls Unity makes by name with a JSON string. A vendor adapter overrides
 * those its SDK offers; by default they do nothing.
 */
public abstract class PlatformProxyBase extends SdkBase {

    public void login(String params) {
    }

    public void ageTips(String params) {
    }

    public void logout(String params) {
    }

    public void openCommnunityOrientation(String params) {
    }

    public void customWebView(String params) {
    }

    public void pay(String params) {
    }

    public void openUserCenter(String params) {
    }

    public void openUserCenterOrientation(String params) {
    }

    public void exit(String params) {
    }

    public void share(String params) {
    }

    public void delAccount(String params) {
    }
}
