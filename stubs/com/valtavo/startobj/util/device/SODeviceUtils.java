// Stand-in for the maker's "startobj" utility library (no registry serves it): device facts and
// full-screen window options.
package com.valtavo.startobj.util.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.valtavo.startobj.util.string.SOStringUtil;

import java.net.NetworkInterface;
import java.util.UUID;

public class SODeviceUtils {
    private static volatile SODeviceUtils instance;

    public static SODeviceUtils getInstance() {
        if (instance == null) {
            synchronized (SODeviceUtils.class) {
                if (instance == null) {
                    instance = new SODeviceUtils();
                }
            }
        }
        return instance;
    }

    /** Reads the device facts; each value the platform refuses (no permission, no hardware) stays "". */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public SODeviceEntity acquireDeviceInfo(Context context) {
        SODeviceEntity entity = new SODeviceEntity();
        entity.manufacturer = Build.MANUFACTURER;
        entity.model = Build.MODEL;
        entity.OSVersionName = Build.VERSION.RELEASE;
        entity.OSVersionCode = String.valueOf(Build.VERSION.SDK_INT);
        entity.packageName = context.getPackageName();
        try {
            entity.serial = Build.VERSION.SDK_INT >= 26 ? Build.getSerial() : Build.SERIAL;
        } catch (SecurityException e) {
            entity.serial = "";
        }
        entity.androidID = orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac != null) {
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b & 0xff));
                }
                entity.macAddress = sb.toString();
            }
        } catch (Exception e) {
            entity.macAddress = "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null && Build.VERSION.SDK_INT >= 26) {
            entity.imei1 = telephony(tm, 0, false);
            entity.imei2 = telephony(tm, 1, false);
            entity.meid1 = telephony(tm, 0, true);
            entity.meid2 = telephony(tm, 1, true);
        }
        try {
            entity.phone = tm == null ? "" : orEmpty(tm.getLine1Number());
        } catch (Exception e) {
            entity.phone = "";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                entity.network = "wifi";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                entity.network = "mobile";
            }
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        entity.screen = dm.widthPixels + "x" + dm.heightPixels;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            entity.versionCode = Build.VERSION.SDK_INT >= 28 ? pi.getLongVersionCode() : pi.versionCode;
            entity.versionName = orEmpty(pi.versionName);
        } catch (Exception e) {
            entity.versionName = "";
        }
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = lm == null ? null : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                entity.location = location.getLongitude() + "," + location.getLatitude();
            }
        } catch (Exception e) {
            entity.location = "";
        }
        // the kid: a hash of the device's ids, or a random one where the platform gives none
        String ids = entity.androidID + entity.serial + entity.imei1;
        entity.kid = SOStringUtil.Md5(ids.isEmpty() ? UUID.randomUUID().toString() : ids + Build.FINGERPRINT);
        return entity;
    }

    private static String telephony(TelephonyManager tm, int slot, boolean meid) {
        try {
            return orEmpty(meid ? tm.getMeid(slot) : tm.getImei(slot));
        } catch (Exception e) {
            return "";
        }
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    /** Lets the window's content use the display cutout area, full screen. */
    public static void setDialogFullScreenOptions(Window window) {
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
    }

    /** Full screen as above, with the status and navigation bars hidden (immersive). */
    public static void setXipuActivityFullScreenOptions(Window window) {
        if (window == null) {
            return;
        }
        setDialogFullScreenOptions(window);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /** True when the activity's window reports a display cutout (API 28 and later). */
    public static boolean hasNotchInScreen(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < 28) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
