/*
 * Robolectric tests of AndroidHelper's device and asset helpers, each called as the engine calls
 * it once startUnity has built an activity and handed it to init. The tests cover asset reads and
 * what a missing asset returns, the Android ID fallback, the display metrics string, network type
 * names, clipboard contents, gallery inserts through a recording provider, and the channel id from
 * metadata. startUnity is shared with the download tests so both start from the same state.
 */
package com.fenrelia.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** AndroidHelper's device and asset helpers, called as Unity calls them. */
@RunWith(RobolectricTestRunner.class)
public class AndroidHelperTest {
    private Activity activity;

    /** Starts Unity's activity and hands it to AndroidHelper. */
    static Activity startUnity() throws Exception {
        // setup() takes the activity through create, start and resume before init receives it.
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Unity keeps one activity for the process; each test has its own, so the helper takes it anew
        Field isInit = AndroidHelper.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        // isInit is static, so the target object is null.
        isInit.setBoolean(null, false);
        AndroidHelper.init(activity);
        // Clears whatever init sent to the engine, so tests see only the messages their own calls
        // cause.
        UnityPlayer.messages.clear();
        return activity;
    }

    @Before
    public void setUp() throws Exception {
        activity = startUnity();
    }

    @Test
    public void assetReaders() {
        assertTrue(AndroidHelper.isAssetExists("helper_asset.txt"));
        assertFalse(AndroidHelper.isAssetExists("missing.txt"));
        assertArrayEquals("hello asset".getBytes(StandardCharsets.UTF_8), AndroidHelper.getAssetBytes("helper_asset.txt"));
        assertEquals("hello asset", AndroidHelper.getAssetString("helper_asset.txt"));
        // A missing asset gives null as bytes but "" as a string.
        assertNull(AndroidHelper.getAssetBytes("missing.txt"));
        assertEquals("", AndroidHelper.getAssetString("missing.txt"));
    }

    @Test
    public void androidIdFallsBackToBuildIdWhenUnusable() {
        // Read before any ANDROID_ID is set, this is the value the helper falls back to; each
        // rejected ID below must return exactly it.
        String fallback = AndroidHelper.getUniquePsuedoID();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        assertEquals("0123456789abcdef", AndroidHelper.getAndroidId());
        // This 16-hex-digit value is rejected just like the short and all-zero ones below, while
        // the one above passes through unchanged.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertEquals(fallback, AndroidHelper.getAndroidId());
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "1234");
        assertEquals(fallback, AndroidHelper.getAndroidId());
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0000000000000000");
        assertEquals(fallback, AndroidHelper.getAndroidId());
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp-xhdpi")
    public void realMetricsAreWidthHeightDensity() {
        // 400x800 dp at xhdpi, density 2.0, gives 800x1600 pixels, joined with "-" as
        // width-height-density.
        assertEquals("800-1600-2.0", AndroidHelper.getRealMetrics());
    }

    @Test
    public void connectedTypeNamesTheActiveNetwork() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow manager reports this as the active network; TYPE_WIFI is named "Wifi",
        // TYPE_MOBILE "Mobile", and no network "unknown".
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("Wifi", AndroidHelper.getConnectedType());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("Mobile", AndroidHelper.getConnectedType());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("unknown", AndroidHelper.getConnectedType());
    }

    @Test
    public void clipboardKeepsLinksAsUrisAndTextAsText() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        AndroidHelper.CopyTextToClipboard("https://example.test/x");
        // A link is stored as the clip item's URI and plain text as its text, so each assertion
        // reads a different accessor.
        assertEquals("https://example.test/x", clipboard.getPrimaryClip().getItemAt(0).getUri().toString());
        AndroidHelper.CopyTextToClipboard("hello");
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * The device's media store. Robolectric's own one refuses a "_data" path, as MediaStore does from
     * API 29 for apps that target 29 or later, so this records the insert instead.
     */
    public static class MediaStoreRecorder extends ContentProvider {
        /**
         * Each insert is recorded and answered with a URI whose id is its 1-based position, so the
         * first insert gets id 1.
         */
        final List<ContentValues> inserted = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted.add(values);
            return ContentUris.withAppendedId(uri, inserted.size());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The remaining operations return null or 0; the test only exercises insert.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void saveToPhotoGalleryInsertsOnlyExistingFiles() throws Exception {
        ProviderInfo info = new ProviderInfo();
        // Registering under MediaStore.AUTHORITY routes the helper's inserts to this recorder.
        info.authority = MediaStore.AUTHORITY;
        MediaStoreRecorder media = Robolectric.buildContentProvider(MediaStoreRecorder.class).create(info).get();
        File shot = new File(activity.getCacheDir(), "shot.png");
        // An empty file is enough here, since none of the assertions read its contents.
        shot.createNewFile();

        assertEquals(1, AndroidHelper.saveToPhotoGallery(shot.getPath()));
        // A missing path returns 0 and adds no row, which is why the recorder still holds exactly
        // one insert.
        assertEquals(0, AndroidHelper.saveToPhotoGallery(new File(activity.getCacheDir(), "none.png").getPath()));
        assertEquals(1, media.inserted.size());
        // The row carries the absolute path under _data and image/png as MIME type for a .png
        // name.
        assertEquals(shot.getAbsolutePath(), media.inserted.get(0).getAsString(MediaStore.MediaColumns.DATA));
        assertEquals("image/png", media.inserted.get(0).getAsString(MediaStore.Images.Media.MIME_TYPE));
    }

    @Test
    public void channelIdComesFromMetaData() {
        // Changing the package manager's own ApplicationInfo alters what the helper reads without
        // rebuilding the activity.
        ApplicationInfo app = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo;
        app.metaData = null;
        // No bundle yields "1", a bundle without the key yields the string "null", and a set key
        // is returned as it is.
        assertEquals("1", AndroidHelper.getChannelId());
        app.metaData = new Bundle();
        assertEquals("null", AndroidHelper.getChannelId());
        app.metaData.putString("RE_YUN_CHANNEL", "2048");
        assertEquals("2048", AndroidHelper.getChannelId());
    }
}
