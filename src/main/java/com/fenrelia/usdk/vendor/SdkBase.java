/*
 * Base class for vendor SDK adapters: it receives activity lifecycle calls, reads an XML config
 * from assets and reports results back to Unity. Each public lifecycle method forwards to a
 * protected capitalised hook that does nothing here, and subclasses override the hooks. Most
 * forwarders are final, so the forwarding itself cannot be replaced. onCreate must run first,
 * because it stores the activity that parseXmlConfig and NativeToUnity use. Results go to the
 * SDKDelegate object's NativeToUnity method as JSON on the UI thread.
 */
package com.fenrelia.usdk.vendor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Xml;
import android.view.KeyEvent;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class SdkBase implements IApplicationDelegate, IAction {
    protected Activity mActivity;
    private String className;
    protected String packageName;
    protected String versionName;
    protected int versionCode;
    /**
     * Null until parseXmlConfig runs; until then getConfig answers an empty string for every key.
     */
    protected Map<String, String> configInfo;
    /**
     * Name of the Unity GameObject that receives every NativeToUnity message.
     */
    private String callBackReceiverName = "SDKDelegate";
    

    public String getConfig(String key)
    {
        if(configInfo == null) return "";
        if(!configInfo.containsKey(key)) return "";

        return configInfo.get(key);
    }
    
    /**
     * Must be called after onCreate, since it reads assets through mActivity. The map is assigned
     * even after a failed parse, so an error replaces any earlier config with the entries read so
     * far.
     */
    protected void parseXmlConfig(String path)
    {
        Map<String, String> configInfo = new HashMap<String, String>();

        try (InputStream inputStream = mActivity.getResources().getAssets().open(path)) {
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
                            // The first attribute is the key. name and value carry over between
                            // entries, just as in Utils.getConfigInfo.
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
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        this.configInfo = configInfo;
    }

    public final void onCreate(Activity activity, Bundle savedInstanceState) {
        mActivity = activity;
        className = this.getClass().getName();
        packageName = mActivity.getPackageName();

        // A lookup failure is swallowed, leaving versionName null and versionCode 0.
        try {
            PackageManager pm = mActivity.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            versionName = pi.versionName;
            versionCode = pi.versionCode;
        } catch (Exception e) {

        }

        // The hook runs only after the fields above are set, so subclasses can rely on mActivity
        // and packageName inside it.
        OnCreate(activity, savedInstanceState);
    }

    protected void OnCreate(Activity activity, Bundle savedInstanceState) {
    }

    public final void onStart() {
        OnStart();
    }

    protected void OnStart() {
    }

    public final void onDestroy() {
        OnDestroy();
    }

    protected void OnDestroy() {
    }

    public final void onStop() {
        OnStop();
    }

    protected void OnStop() {
    }

    public final void onResume() {
        OnResume();
    }

    protected void OnResume() {
    }

    public final void onPause() {
        OnPause();
    }

    protected void OnPause() {
    }

    public final void onRestart() {
        OnRestart();
    }

    protected void OnRestart() {
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        OnActivityResult(requestCode, resultCode, data);
    }

    protected void OnActivityResult(int requestCode, int resultCode, Intent data){

    }

    /**
     * This forwarder, onConfigurationChanged and onBackPressed are not final, so a subclass may
     * replace the forwarding itself.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        OnRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    protected void OnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){

    }

    public final void onNewIntent(Intent intent)
    {
        OnNewIntent(intent);
    }

    protected void OnNewIntent(Intent intent)
    {

    }

    // 横竖屏切换时调用
    public void onConfigurationChanged(Configuration newConfig) {
        OnConfigurationChanged(newConfig);
    }

    protected void OnConfigurationChanged(Configuration newConfig) {

    }

    public final void onSaveInstanceState(Bundle outState) {
        OnSaveInstanceState(outState);
    }

    protected void OnSaveInstanceState(Bundle outState) {

    }

    public void onBackPressed(){
        OnBackPressed();
    }

    protected void OnBackPressed(){

    }

    /**
     * Only runs the OnFinish hook and does not finish the activity.
     */
    public final void finish(){
        OnFinish();
    }

    protected void OnFinish(){

    }

    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        return OnKeyDown(keyCode, event);
    }

    /**
     * The default false tells Android the key was not handled.
     */
    protected boolean OnKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        return OnKeyUp(keyCode, event);
    }

    protected boolean OnKeyUp(int keyCode, KeyEvent event) {

        return false;
    }

    /**
     * This hook and the following role, event and agreement hooks take one string argument and do
     * nothing here. Subclasses override the ones their SDK supports.
     */
    protected void setGameRole(String arg){

    }

    protected void createRole(String arg){

    }

    protected void upgradeRole(String arg){

    }

    protected void trackReYunEvent(String arg){

    }

    protected void showAgreement(String arg){

    }

    protected void setLBPrivacyChecked(String arg){

    }

    protected void uploadRole(String arg){

    }

    protected void getCurrentYDRiskPerceptionData(String arg){

    }

    public void NativeToUnity(final ActionErrorCode errorCode)
    {
        NativeToUnity(errorCode, null);
    }

    public void NativeToUnity(final ActionErrorCode errorCode, String extend)
    {
        // errorCode must not be null here. A null or empty extend omits the extra key, e.g.
        // LoginSuccess with extra abc sends {"errorCode":2,"extra":"abc"}.
        final JsonObject jsonObject = Json.object().add("errorCode", errorCode.getCode());
        if (extend != null && extend.length() > 0) {
            jsonObject.add("extra", extend);
        }
        // Callers on any thread can use this, because delivery to Unity is posted to the UI
        // thread.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                UnityPlayer.UnitySendMessage(callBackReceiverName, "NativeToUnity", jsonObject.toString());
            }
        });
    }

    public void NativeToUnity(final ActionErrorCode errorCode, String extend,String extendKey) {
        final JsonObject jsonObject = Json.object();
        // Each key is added only when present, so a null errorCode is allowed here and simply
        // omitted, unlike in the two-argument form. func carries extendKey.
        if (errorCode != null) {
            jsonObject.add("errorCode", errorCode.getCode());
        }
        if (extend != null && extend.length() > 0) {
            jsonObject.add("extra", extend);
        }
        if (extendKey != null && extendKey.length() > 0) {
            jsonObject.add("func", extendKey);
        }
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                UnityPlayer.UnitySendMessage(callBackReceiverName, "NativeToUnity", jsonObject.toString());
            }
        });
    }

    public Resources getResources(Resources superRes,Activity activity) {
        // Returns the activity's own resources unchanged; a subclass can return different
        // Resources.
        return superRes;
    }

    public void ShowBallMenu()
    {
    }
}
