/*
 * Bridges a Unity game to Android through static methods called from Unity. They read bundled
 * assets, report device, storage and network details, copy text, register images with the media
 * store, and run a bulk file download whose progress goes back to Unity. Every method that touches
 * the activity or assets depends on init, which the static initialiser calls with Unity's current
 * activity when the class first loads. Asset lookups share one cache that maps a file name to
 * whether it exists, filled by isAssetExists and getAssetBytes. CreateDownload compares the
 * requested files with what is already on disk, passes the rest to the SYSARO downloader, and
 * relays its callbacks as JSON through UnitySendMessage, reusing one shared JSON object for
 * progress.
 */
package com.fenrelia.engine;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.arialyy.aria.core.Aria;
import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.sysaro.msdk.SYSARO;
import com.sysaro.msdk.callback.DownLoadCallBack;
import com.sysaro.msdk.entity.DownLoadError;
import com.sysaro.msdk.entity.DownloadInfo;
import com.sysaro.msdk.util.DiskUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.UUID;

public class AndroidHelper {

    private final String TAG = "DLGroupActivity";

    /**
     * Set by the first init call only; methods that call sActivity directly throw a
     * NullPointerException if init never ran successfully.
     */
    private static Activity sActivity;
    private static AssetManager sAssetManager;
    /**
     * Maps an asset file name to a Boolean for whether it exists. Entries are never removed, so
     * the first result recorded for a name holds for the life of the process. Hashtable rejects
     * null keys, so a null file name throws.
     */
    private static Hashtable mFileTable = new Hashtable();

    private static boolean isInit = false;

    static {
        // Runs when the class first loads, so the first call from Unity must come after
        // UnityPlayer.currentActivity is set; a value that is not an Activity fails the cast in
        // init.
        init(UnityPlayer.currentActivity);
    }

    public static void init(Object obj)
    {
        // Only the first activity is kept. SYSARO and Aria are initialised again on every call,
        // always with that first activity.
        if (!isInit)
        {
            sActivity = (Activity)obj;
            sAssetManager = sActivity.getAssets();
            isInit = true;
        }
        SYSARO.getInstance().init(sActivity, null);
        Aria.init(sActivity.getApplication());
    }

    public static final int EOF = -1;
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 4;

    /**
     * Copies until read returns EOF and returns the byte total as a long. Neither stream is closed
     * here. The buffer must be non-empty, because a zero-length read returns 0 rather than EOF.
     */
    public static long copyLarge(InputStream input, OutputStream output, byte[] buffer) throws IOException {
        long count = 0;
        int n;
        while (EOF != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    public static int copy(InputStream input, OutputStream output) throws IOException {
        long count = copyLarge(input, output, new byte[DEFAULT_BUFFER_SIZE]);
        // Every byte has already been copied by this point; only the return value changes. For
        // example, a 3,000,000,000-byte stream is fully copied but returns -1, since that total
        // exceeds 2,147,483,647.
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }
    
    /**
     * Reads the input to its end into memory. The output is closed in finally, but the input is
     * left for the caller to close.
     */
    public static byte[] toByteArray(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
        	copy(input, output);
            return output.toByteArray();
        } finally {
            output.close();
        }
    }

    public static boolean isAssetExists(String fileName) {
        // A cached answer is returned first, including a cached false, so each name is opened in
        // the assets at most once.
        if (mFileTable.containsKey(fileName))
        {
            return (boolean)mFileTable.get(fileName);
        }

        AssetManager assets = sAssetManager;

        // Without an asset manager the result is false and is not cached, so a later call can
        // still succeed.
        if (assets != null) {

            boolean isSuccess = false;

            try {
                // Opening the stream is the existence test; any exception, not only a missing
                // file, is cached as false.
                InputStream in = assets.open(fileName);
                isSuccess = true;
                mFileTable.put(fileName, true);
                in.close();

            }catch (Exception e){

                mFileTable.put(fileName, false);

            }
            return isSuccess;
        }

        return false;
    }

    /**
     * Returns the whole asset as bytes, or null when there is no asset manager or when opening or
     * reading fails.
     */
    public static byte[] getAssetBytes(String fileName) {
        AssetManager assets = sAssetManager;
        if (assets != null) {

            InputStream in = null;
            byte[] ret = null;
            try {
                in = assets.open(fileName);
                ret = toByteArray(in);
                // Records a result only when none is cached yet, so an earlier isAssetExists
                // answer for the same name is kept.
                if (!mFileTable.containsKey(fileName))
                {
                    mFileTable.put(fileName, true);
                }

            } catch (Exception e) {
                if (!mFileTable.containsKey(fileName))
                {
                    mFileTable.put(fileName, false);
                }
            } finally {


                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }

            return ret;
        }
        return null;
    }

    /**
     * A missing asset, an empty asset and a decoding failure all produce the same empty string.
     */
    public static String getAssetString(String fileName) {

        byte[] ret = getAssetBytes(fileName);
        if (ret != null)
        {
            try {
                return new String(ret, "utf-8");
            } catch (Exception e) {
                return "";
            }
        }

        return "";
    }
    public static String getUniquePsuedoID() {
        // Fallback ID built only from the device build information.

        String m_szDevIDShort = "";
        try {
            // Builds fifteen digits: the prefix 35 plus one digit per build field, each the
            // field's length modulo 10. For example, a MODEL of "Pixel 7" (7 characters) adds 7,
            // and a twelve-character BRAND adds 2.
            m_szDevIDShort = "35" +
                    (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                    (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
                    (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) +
                    (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) +
                    (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) +
                    (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) +
                    (Build.USER.length() % 10); //13 位
        } catch (Exception exception) {
        }

        String serial = null;
        try {
            // SERIAL is read through reflection. Any failure, including a null value, falls
            // through to the fixed "serial" string below.
            serial = android.os.Build.class.getField("SERIAL").get(null).toString();

            //使用硬件信息拼凑出来的15位号码
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception exception) {
            serial = "serial"; // 随便一个初始化
        }
        // Each half of the UUID is an int hashCode widened to long, so the upper 32 bits of each
        // half are sign fill. The same build digits and serial always give the same ID.
        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
    }

    /**
     * Returns Settings.Secure.ANDROID_ID unless it is null, equals the one hard-coded value, is
     * shorter than 15 characters, or is longer than 15 and made only of '0' characters. Each of
     * those cases falls back to getUniquePsuedoID. For example, a 14-character ID is replaced,
     * while a 16-character hex ID with mixed digits is returned as is.
     */
    public static String getAndroidId() {

        String ANDROID_ID = Settings.Secure.getString(sActivity.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        if (ANDROID_ID == null)
        {
            ANDROID_ID = getUniquePsuedoID();
        }
        else if (ANDROID_ID.equals("9774d56d682e549c"))
        {
            ANDROID_ID = getUniquePsuedoID();
        }
        else
        {

            // A value of exactly 15 '0' characters is kept, because the all-'0' check applies only
            // to lengths above 15.
            if (ANDROID_ID != null && ANDROID_ID.length() >= 15)
            {
                if (ANDROID_ID.length() > 15 && ANDROID_ID.replaceAll("0", "").length() == 0)
                {
                    ANDROID_ID = getUniquePsuedoID();
                }
            }
            else
            {
                ANDROID_ID = getUniquePsuedoID();
            }

        }

        return ANDROID_ID;
    }

    /**
     * Returns 1 when the device lists at least one 64-bit ABI, otherwise 0.
     */
    public static int is64Bit(){
        if (Build.SUPPORTED_64_BIT_ABIS != null && Build.SUPPORTED_64_BIT_ABIS.length > 0) {
            return 1;
        }
        return 0;
    }

    /**
     * Applies the same checks and fallback as getAndroidId, so it returns the same value for the
     * same device state.
     */
    public static String getOpenUDID()
    {

        String ANDROID_ID = Settings.Secure.getString(sActivity.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        if (ANDROID_ID == null)
        {
            ANDROID_ID = getUniquePsuedoID();
        }
        else if (ANDROID_ID.equals("9774d56d682e549c"))
        {
            ANDROID_ID = getUniquePsuedoID();
        }
        else
        {

            if (ANDROID_ID != null && ANDROID_ID.length() >= 15)
            {
                if (ANDROID_ID.length() > 15 && ANDROID_ID.replaceAll("0", "").length() == 0)
                {
                    ANDROID_ID = getUniquePsuedoID();
                }
            }
            else
            {
                ANDROID_ID = getUniquePsuedoID();
            }

        }

        return ANDROID_ID;
    }

    /**
     * Always false; no SIM state is read.
     */
    public static boolean hasSim()
    {
        return false;
    }

    /**
     * Always false.
     */
    public static boolean isGoogle()
    {

        return false;
    }

    /**
     * Always returns an empty string; getChannelId reads the channel from manifest meta-data
     * instead.
     */
    public static String getQudaoChannelId()
    {
        String channelId = "";

        return channelId;
    }

    /**
     * True only for the mounted state; read-only media reports a different state and counts as
     * unavailable.
     */
    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Returns the free bytes on primary external storage, or -1 when that storage is not mounted
     * or StatFs fails.
     */
    public static long FreeDiskSpaceInBytes() {
        if (!isSDCardEnable())
            return -1;
        long freeBytes = 0;
        try {
            //取得SD卡文件路径
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            //获取单个数据块的大小(Byte)
            long blockSize;
            long availableBlocks;
            availableBlocks = stat.getAvailableBlocksLong();
            blockSize = stat.getBlockSizeLong();
            // Multiplies available blocks, not free blocks, by the block size. For example,
            // 1,000,000 blocks of 4,096 bytes give 4,096,000,000.
            freeBytes = availableBlocks * blockSize;
        } catch (Exception e) {
            return -1;
        }
        return freeBytes;

    }

    /**
     * Always empty; no locale is read.
     */
    public static String getFullLanguage()
    {
        return "";
    }

    /**
     * Formats width-height-density from the real display size, which includes system decoration
     * areas. For example, 1080 by 2400 at density 2.75 gives "1080-2400-2.75".
     */
    public static String getRealMetrics()
    {
        int width = 0;
        int height = 0;

        DisplayMetrics metric = new DisplayMetrics();

        WindowManager wm = (WindowManager)sActivity.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(metric);// 获取实际屏幕参数

        width = metric.widthPixels;
        height = metric.heightPixels;
        float density = metric.density;
        return String.format("%d-%d-%s", width, height, String.valueOf(density));
    }


    /**
     * Both report-data methods always return an empty string.
     */
    public static String AnoSDKGetReportData()
    {
        return "";
    }

    public static String AnoSDKGetReportData2()
    {
        return "";
    }


    /**
     * Does nothing.
     */
    public static void OnDestroy()
    {
    }

    /**
     * Delegates to DiskUtils from the SYSARO SDK; the units and the failure value come from that
     * call.
     */
    public static long getAvailableInternalMemorySize() {

        return DiskUtils.Companion.getAvailableInternalMemorySize();
    }

    /**
     * Returns the ConnectivityManager type of the active network, or -1 for a null context, no
     * active network, or a network that is not available.
     */
    public static int getConnectedType(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
                return mNetworkInfo.getType();
            }
        }
        return -1;
    }

    public static String getConnectedType()
    {

        //得到网络类型

        int type = getConnectedType(sActivity);

        // -1 and unmatched types read unknown. TYPE_WIFI reads Wifi. TYPE_MOBILE reads Mobile, as
        // does any type whose number equals one of the listed TelephonyManager constants.
        switch (type)
        {
            case -1:
                return "unknown";
            case ConnectivityManager.TYPE_WIFI:
                return "Wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "Mobile";
            case  TelephonyManager.NETWORK_TYPE_CDMA:
            case  TelephonyManager.NETWORK_TYPE_EDGE:
                return "Mobile";
            case  TelephonyManager.NETWORK_TYPE_UMTS:
            case  TelephonyManager.NETWORK_TYPE_EVDO_0:
                return  "Mobile";
            default:
                return "unknown";

        }
    }

    /**
     * Always unknown; no operator is queried.
     */
    public static String getSubscriptionOperatorType()
    {
        return "unknown";
    }

    /**
     * Registers an existing file with the media store as an image by its path. Returns 1 when the
     * file exists and the insert is issued, otherwise 0.
     */
    public static int saveToPhotoGallery(String filename) {

        File file = new File(filename);

        // The MIME subtype is the text after the last dot; for example, "shot.png" gives
        // image/png. With no dot, or a dot only at position 0, the subtype stays empty and the
        // MIME type is just image/.
        int dotPos = filename.lastIndexOf('.');
        String extn = "";
        if (dotPos > 0)
        {
            extn = filename.substring(dotPos + 1);
        }

        if (file.exists()) {

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + extn);
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());

            // Uses Unity's current activity rather than the one saved by init.
            UnityPlayer.currentActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            return 1;
        }

        return 0;
    }


    /**
     * Reads the RE_YUN_CHANNEL meta-data value. If that key is absent, String.valueOf yields
     * "null". If the lookup throws, including when the app has no meta-data at all, the result is
     * "1".
     */
    public static String getChannelId(){
        try {
            ApplicationInfo appInfo = sActivity.getPackageManager()
                    .getApplicationInfo(sActivity.getPackageName(),
                            PackageManager.GET_META_DATA);
            Object infoData = appInfo.metaData.get("RE_YUN_CHANNEL");

            return String.valueOf(infoData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "1";
    }

    /**
     * Posts the clipboard write to the UI thread, so it happens after this method returns. The try
     * covers only the posting, not errors raised inside run().
     */
    public static void CopyTextToClipboard(final String text) {
        try {
            sActivity.runOnUiThread(new Runnable() {
                public void run() {
                    ClipboardManager myClipboard;
                    myClipboard = (ClipboardManager)sActivity.getSystemService(sActivity.CLIPBOARD_SERVICE);

                    // Anything starting with http, including plain words such as "httpd", is
                    // stored as a URI clip; everything else becomes plain text.
                    if (text.startsWith("http"))
                    {
                        myClipboard.setPrimaryClip(ClipData.newRawUri("clipUri", Uri.parse(text)));
                    }
                    else
                    {
                        ClipData myClip;
                        myClip = ClipData.newPlainText("clipText", text);
                        myClipboard.setPrimaryClip(myClip);
                    }

                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Name of the Unity object that receives every message this class sends.
     */
    private static String receiverName = "Root";

    /**
     * Shared progress payload reused across calls. set replaces keys but never removes them, so,
     * for example, speed from onProgress and percent from onCheckPercent remain in later messages.
     */
    private static JsonObject downloadObject = Json.object();

    /**
     * Expects a JSON array of DownloadInfo objects. Each entry's md5 must be non-null, because its
     * length is read.
     */
    public static void CreateDownload(String infos) {
        Log.d("DLHelper", infos);
        ArrayList<DownloadInfo> downloadInfos = new Gson().fromJson(infos, new TypeToken<ArrayList<DownloadInfo>>(){}.getType());
        int size = downloadInfos.size();

        // Walks backward so that remove(i) only shifts entries already visited. For example, with
        // three entries where two are full-size on disk and one is partial, the two are dropped,
        // the partial file is deleted, and one entry is downloaded.
        for (int i = size - 1; i >= 0; i--){
            DownloadInfo downloadInfo = downloadInfos.get(i);
            File file = new File(downloadInfo.getSaveFileStr());
            if (file.exists()){
                // A hash of 32 or more characters stays as md5 only; a shorter one is also copied
                // into the xxhash64 field.
                if (downloadInfo.getMd5().length() >= 32){
                    // Each file already on disk is reported to Unity as progress, with its current
                    // length and expected total, before the size comparison.
                    downloadObject.set("state", "progress")
                            .set("current", file.length())
                            .set("total", downloadInfo.getFileSize());
                    UnityPlayer.UnitySendMessage(receiverName, "DownloadProgress", downloadObject.toString());
                    // Keep complete files, delete partial ones
                    if (downloadInfo.getFileSize() == file.length()){
                        downloadInfos.remove(i);
                    }else{
                        file.delete();
                    }
                }else{
                    downloadInfo.setXxhash64(downloadInfo.getMd5());
                    downloadObject.set("state", "progress")
                            .set("current", file.length())
                            .set("total", downloadInfo.getFileSize());
                    UnityPlayer.UnitySendMessage(receiverName, "DownloadProgress", downloadObject.toString());
                    if (downloadInfo.getFileSize() == file.length()){
                        downloadInfos.remove(i);
                    }else{
                        file.delete();
                    }
                }
            }else if(downloadInfo.getMd5().length() < 32){
                // Short hashes are xxhash64 values rather than md5
                downloadInfo.setXxhash64(downloadInfo.getMd5());
            }
        }
        // When everything is already on disk, the downloader is not started and Unity gets the
        // same COMPLETED finish message that onComplete sends.
        if (downloadInfos.size() == 0){
            sendMessage(Json.object().set("state", "finish").set("name", "COMPLETED").set("exception", ""));
            return;
        }
        // The progress, check and merge callbacks send from whatever thread the downloader uses,
        // while onComplete and onFail are posted to the UI thread first.
        SYSARO.getInstance().startDownload(downloadInfos, new DownLoadCallBack() {
            @Override
            public void onProgress(long completedSize, long totalSize, long speed) {
                // Clamps so Unity never sees current above total; for example, 1,050 of 1,000
                // becomes 1,000.
                completedSize = Math.min(completedSize, totalSize);
                downloadObject.set("state", "progress")
                        .set("current", completedSize)
                        .set("speed", speed)
                        .set("total", totalSize);
                UnityPlayer.UnitySendMessage(receiverName, "DownloadProgress", downloadObject.toString());
            }

            @Override
            public void onCheckPercent(float percent) {
                Log.d("DLHelper", "onCheckPercent");
                // The percent is sent as a string, and this state value overwrites the earlier
                // progress state in the shared object.
                downloadObject.set("state", "checkPrograss")
                        .set("percent", String.valueOf(percent));

                UnityPlayer.UnitySendMessage(receiverName, "OnCheckPercent", downloadObject.toString());
            }

            // The percent and convert callbacks send nothing to Unity.
            @Override
            public void onPercent(int percent) {

            }

            @Override
            public void onConvertProgress(String file, String file1, String file2) {

            }

            @Override
            public void onLastMargeFile() {
                Log.i("DLHelper", "onLastMargeFile: 游戏回调->正在合并文件");
                // Only the state changes; current, total and the other keys from earlier progress
                // messages are sent along unchanged.
                downloadObject.set("state", "marge");
                UnityPlayer.UnitySendMessage(receiverName, "OnLastMargeFile", downloadObject.toString());
            }

            @Override
            public void onLastMd5Check() {
                Log.i("DLHelper", "onLastMargeFile: 游戏回调->正在合并文件");
                downloadObject.set("state", "check");
                UnityPlayer.UnitySendMessage(receiverName, "OnLastMd5Check", downloadObject.toString());
            }

            @Override
            public void onComplete() {
                Log.i("DLHelper", "onComplete: 游戏回调->下载完成");

                sActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        AndroidHelper.sendMessage(Json.object().set("state", "finish").set("name", "COMPLETED").set("exception", ""));
                    }
                });
            }

            @Override
            public void onFail(final DownLoadError downLoadError) {
                sActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        JsonObject jsonObject = Json.object();

                        // A FINAL_ERROR ends the download and is reported through DownloadFinish
                        // with the failing URL; other errors go to OnFail with state fail.
                        if (DownLoadError.FINAL_ERROR.equals(downLoadError)){
                            jsonObject.set("state", "finish")
                                    .set("name", downLoadError.name())
                                    .set("url", downLoadError.getUrl())
                                    .set("exception", downLoadError.toString());
                            AndroidHelper.sendMessage(jsonObject);

                        }else if(DownLoadError.INSUFFICIENT_DISK_SPACE_ERROR.equals(downLoadError)){
                            // The size details are held on the shared enum constant, so they are
                            // read and then cleared so a later failure cannot resend old sizes.
                            // Missing keys default to 0.
                            JsonObject availableSizeObj = DownLoadError.INSUFFICIENT_DISK_SPACE_ERROR.getErrorContent();
                            DownLoadError.INSUFFICIENT_DISK_SPACE_ERROR.setErrorContent(null);
                            jsonObject.set("state", "fail")
                                    .set("name", downLoadError.name())
                                    .set("value", downLoadError.getValue());
                            if (availableSizeObj != null){
                                jsonObject.set("availableSize", availableSizeObj.getLong("availableSize", 0))
                                        .set("downloadNeedSize", availableSizeObj.getLong("downloadNeedSize", 0));
                            }
                            UnityPlayer.UnitySendMessage(receiverName, "OnFail", jsonObject.toString());
                        }else{
                            jsonObject.set("state", "fail")
                                    .set("name", downLoadError.name())
                                    .set("value", downLoadError.getValue());
                            UnityPlayer.UnitySendMessage(receiverName, "OnFail", jsonObject.toString());
                        }
                    }
                });
            }
        });
    }

    /**
     * Always calls the DownloadFinish method of the receiver object.
     */
    public static void sendMessage(JsonObject jsonObject){
        UnityPlayer.UnitySendMessage(receiverName, "DownloadFinish", jsonObject.toString());
    }

    /**
     * Sends any value to any method name on the same receiver object.
     */
    public static void sendMessage(String key, String value){
        UnityPlayer.UnitySendMessage(receiverName, key, value);
    }

}
