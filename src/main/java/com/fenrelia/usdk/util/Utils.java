/*
 * Static helpers tied to the current Unity activity. They show a modal dialog that closes the
 * activity, look up manifest meta-data and the locale country, and read a key-value XML file from
 * the APK assets. They also read raw bytes from assets or from an asset path that Unity reports
 * for StreamingAssets. Every method reaches the Android context through
 * UnityPlayer.currentActivity, so they can only run once Unity has set that activity.
 */
package com.fenrelia.usdk.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;

import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class Utils {

    public static void ShowAlertDialog(final String title, final String content)
    {
        // The dialog is built and shown on the UI thread. It cannot be cancelled by back or by an
        // outside touch, so the button, which finishes the activity, is the only way out.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity)
                        .setTitle(title)
                        .setMessage(content)
                        .setPositiveButton("???", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                UnityPlayer.currentActivity.finish();
                            }
                        });
                builder.setCancelable(false);
                builder.show();
            }
        });
    }

    public static String getMetaDataValue(String metaKey)
    {
        Object value = null;
        PackageManager packageManager = UnityPlayer.currentActivity.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            // Meta-data is only filled in when GET_META_DATA is requested. A missing key, a
            // missing meta-data bundle or an unknown package all leave value null and end in the
            // RuntimeException below.
            applicationInfo = packageManager.getApplicationInfo(UnityPlayer.currentActivity.getPackageName(), PackageManager.GET_META_DATA);
            if (null != applicationInfo) {
                if (applicationInfo.metaData != null) {
                    value = applicationInfo.metaData.get(metaKey);
                }
            }
        } catch (Resources.NotFoundException e) {
            throw new RuntimeException("Could not read the name in the manifest file.", e);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (value == null) {
            throw new RuntimeException("The name '" + metaKey + "' is not defined in the manifest file's meta data.");
        }
        // Values shorter than six characters get exactly one leading zero, e.g. 12345 becomes
        // 012345 and 123 becomes 0123. Longer values pass through unchanged.
        if (value.toString().length() < 6)
        {
            return "0"+value.toString();
        }
        return value.toString();
    }

    /**
     * 获取当前语言环境的国家代码
     */
    public static String getCountry() {
        return UnityPlayer.currentActivity.getResources().getConfiguration().locale.getCountry();
    }

    public static String getConfig(String configPath,String key)
    {
        // The asset is opened and parsed again on every call, and a missing key yields an empty
        // string.
        Map<String, String> configInfo = Utils.getConfigInfo(configPath);
        if(configInfo == null) return "";
        if(!configInfo.containsKey(key)) return "";

        return configInfo.get(key);
    }

    public static Map<String, String> getConfigInfo(String configPath)
    {
        // Expects each entry as a data element whose first attribute is the key, holding a value
        // element whose text is the value. A key seen twice keeps the later value.
        Map<String, String> configInfo = new HashMap<String, String>();

        try (InputStream inputStream = UnityPlayer.currentActivity.getResources().getAssets().open(configPath)) {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(inputStream, "UTF-8");

            int eventType = xmlPullParser.getEventType();

            String name = null;
            String value = null;

            while(XmlPullParser.END_DOCUMENT != eventType)
            {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:

                        break;

                    case XmlPullParser.START_TAG:

                        if ("data".equals(xmlPullParser.getName())) {
                            // Takes the first attribute, whatever its name. name and value are not
                            // reset between entries, so a data element without its own value child
                            // stores the previously read value.
                            name = xmlPullParser.getAttributeValue(0);
                        }

                        if ("value".equals(xmlPullParser.getName())) {
                            value = xmlPullParser.nextText();
                        }

                        break;
                    case XmlPullParser.END_TAG:

                        if ("data".equals(xmlPullParser.getName())) {
                            configInfo.put(name, value);
                        }

                        break;
                }

                eventType = xmlPullParser.next();
            }

        } catch (IOException e) {
            // On a read or parse error the entries collected before the failure are returned. A
            // missing asset gives an empty map, never null.
            e.printStackTrace();
            return configInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return configInfo;
        }

        return configInfo;
    }

    public static byte[] getFileData(String filePath)
    {
        Log.d("usdk", "getFileData" + filePath);
        try {
            InputStream inputStream = UnityPlayer.currentActivity.getResources().getAssets().open(filePath);

            // The buffer is sized from available() and filled by a single read. Any failure
            // returns an empty array rather than null.
            byte[] fileData = new byte[inputStream.available()];
            inputStream.read(fileData);

            inputStream.close();

            return fileData;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    public static byte[] getStreamingAssetsFileData(String streamingAssetsPath,String filePath)
    {
        Log.d("usdk", "getStreamingAssetsFileData" + filePath);
        try {

            String path = streamingAssetsPath.replace("jar:file:///", "").replace("!/assets", "");

            AssetManager assetManager = AssetManager.class.newInstance();
            Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
            addAssetPath.invoke(assetManager, path);

            DisplayMetrics metrics = UnityPlayer.currentActivity.getResources().getDisplayMetrics();
            Configuration configuration = UnityPlayer.currentActivity.getResources().getConfiguration();
            // The new Resources reuses the activity's display metrics and configuration so that
            // the extra AssetManager can open files from that archive.
            Resources resources = new Resources(assetManager, metrics, configuration);

            InputStream inputStream = resources.getAssets().open(filePath);

            byte[] fileData = new byte[inputStream.available()];
            inputStream.read(fileData);

            inputStream.close();

            return fileData;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    public static <K,V>  V getOrDefault(Map<K,V> map,K key,V defaultValue) {
        // Checks containsKey rather than null, so a key mapped to null returns null instead of the
        // default.
        if(map.containsKey(key)){
            return map.get(key);
        }else{
            return defaultValue;
        }
    }
}
