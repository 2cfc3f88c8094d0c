/*
 * Bridges calls from the Unity game to XiPuSDK on Android, and sends the SDK's results back
 * through NativeToUnity. OnCreate passes the launch intent to the SDK, shows its welcome screen
 * and registers one callback that turns login, account change, exit and pay events into
 * IAction.ActionErrorCode values for Unity. Each activity lifecycle hook first calls the base
 * class, then forwards to the matching SDK method. Most Unity-facing methods take a JSON string
 * and run their SDK work on the UI thread through runOnUiThread on the inherited mActivity. Role
 * data comes from JSON through getRoleEntity, or from a KPayInfo through createRoleEntry when
 * paying.
 */
package com.fenrelia.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.fenrelia.usdk.vendor.IAction;
import com.fenrelia.usdk.vendor.KPayInfo;
import com.fenrelia.usdk.vendor.PlatformProxyBase;
import com.valtavo.common.ttad.callback.TTAdErrorCallback;
import com.valtavo.common.ttad.callback.TTAdRewardedAdCallback;
import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.callback.XiPuPrivacyCallback;
import com.valtavo.msdk.callback.XiPuSDKCallback;
import com.valtavo.msdk.model.RoleModel;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class PlatformProxy extends PlatformProxyBase {

    @Override
    public void ShowBallMenu() {
        // Anchors the floating menu at the right-center edge, the same spot the login callback
        // uses.
        XiPuSDK.getInstance().showBallMenu(mActivity, XiPuSDK.RIGHT_CENTER);
    }

    @Override
    public void OnCreate(Activity act, Bundle savedInstanceState) {
        super.OnCreate(act, savedInstanceState);

        // The SDK gets the activity and its launch intent before welcome and init are called
        // below.
        XiPuSDK.getInstance().onCreate(act, act.getIntent());


        // The same value 7 is passed to welcome here, to init below and again in showAgreement, so
        // a change should be made in all three places.
        XiPuSDK.getInstance().welcome(mActivity, 7, new XiPuPrivacyCallback() {
            @Override
            public void onAgreePrivacy() {
            }
        });

        // This one callback stays registered for the SDK's lifetime, and each event is mapped to a
        // single action code for Unity.
        XiPuSDK.getInstance().init(mActivity, new XiPuSDKCallback() {

            @Override
            public void loginSuccess(HashMap<String, String> param) {
                // The SDK's map must hold the sign, openid and timestamp keys; a missing key makes
                // get return null, and toString then throws NullPointerException.
                String sign = param.get("sign").toString();
                String openId = param.get("openid").toString();
                String timestamp = param.get("timestamp").toString();

                // Builds text such as {"openId":"…","timestamp":"…","sign":"…"}; the SDK key
                // openid is renamed to openId for Unity.
                JsonObject loginInfo = Json.object();
                loginInfo.set("openId", openId);
                loginInfo.set("timestamp", timestamp);
                loginInfo.set("sign", sign);

                String loginResult = loginInfo.toString();
                // The menu is shown before Unity hears of the login, where ShowBallMenu puts it.
                XiPuSDK.getInstance().showBallMenu(mActivity, XiPuSDK.RIGHT_CENTER);
                NativeToUnity(IAction.ActionErrorCode.LoginSuccess, loginResult);
            }

            @Override
            public void changeAccount() {
                // An account change reaches Unity as LogoutFinish with an empty payload.
                NativeToUnity(IAction.ActionErrorCode.LogoutFinish, "");
            }

            @Override
            public void exit() {
                NativeToUnity(IAction.ActionErrorCode.ExitSuccess, "");
            }

            @Override
            public void paySuccess() {
                NativeToUnity(IAction.ActionErrorCode.PaySuccess, "");
            }

            @Override
            public void payFailure(String errMsg) {
                // Unity receives only the PayFail code through the one-argument overload; errMsg
                // is not passed on.
                NativeToUnity(IAction.ActionErrorCode.PayFail);
            }

        }, 7);
    }

    //通过反射调用宿主Activity中的无参方法
    public void UskMainActivtyRef(String methodName) {
        // getDeclaredMethod finds only methods declared on the activity's own concrete class, not
        // inherited ones. setAccessible lets private methods be called too. Every reflection
        // failure is printed and swallowed, so the caller gets no signal that nothing ran.
        Class cls = mActivity.getClass();
        try {
            Method method = cls.getDeclaredMethod(methodName);
            method.setAccessible(true);
            method.invoke(mActivity);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    //通过反射调用宿主Activity中带boolean参数的方法
    public void UskMainActivtyRef(String methodName, boolean isOverSea) {
        Class cls = mActivity.getClass();
        try {
            // The lookup uses primitive boolean.class, so it matches only a method that takes a
            // primitive boolean, not Boolean.
            Method method = cls.getDeclaredMethod(methodName, boolean.class);
            method.setAccessible(true);
            method.invoke(mActivity, isOverSea);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void OnStart() {
        super.OnStart();
        // Unlike the other hooks, the SDK's onStart takes no activity.
        XiPuSDK.getInstance().onStart();
    }

    @Override
    protected void OnRestart() {
        super.OnRestart();
        XiPuSDK.getInstance().onRestart(mActivity);
    }

    @Override
    protected void OnResume() {
        super.OnResume();
        XiPuSDK.getInstance().onResume(mActivity);
    }

    @Override
    protected void OnNewIntent(Intent intent) {
        super.OnNewIntent(intent);
        XiPuSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void OnPause() {
        super.OnPause();
        XiPuSDK.getInstance().onPause(mActivity);
    }

    @Override
    protected void OnStop() {
        super.OnStop();
        XiPuSDK.getInstance().onStop(mActivity);
    }

    @Override
    public void OnDestroy() {
        super.OnDestroy();
        XiPuSDK.getInstance().onDestroy(mActivity);
    }

    @Override
    protected void OnActivityResult(int requestCode, int resultCode, Intent data) {
        super.OnActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, whatever its requestCode.
        XiPuSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void login(String params) {
        super.login(params);

        // The SDK call is moved onto the UI thread. The login result arrives later, through
        // loginSuccess in the callback registered in OnCreate, not through this method.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XiPuSDK.getInstance().login(mActivity);
            }
        });
    }

    @Override
    public void ageTips(String params) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }



    @Override
    public void logout(String params) {
        super.logout(params);

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XiPuSDK.getInstance().logout();
            }
        });
    }

    public void enterGame(String params) {
        JsonObject jgInfo = Json.parse(params).asObject();

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unity gets the EnterGame code with an empty payload, posted from the UI thread.
                NativeToUnity(IAction.ActionErrorCode.EnterGame, "");
            }
        });
    }


    public void netSDK(String jsonStr) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JsonObject job = Json.parse(jsonStr).asObject();

                String roleId = job.getString("roleId", "");
                String roleName = job.getString("roleName", "");
                String account = job.getString("account", "");
                String serverId = job.getString("roleServer", "");

                String cusExtraData = job.getString("gameJson","");

                int serverAbsId = job.getInt("serverId", 0);
            }
        });
    }


    //扫码
    public void scanCode(String params) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }


    //打开社区
    public void openCommnunity(String url) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    //打开社区,带方向参数
    public void openCommnunity(String url, int  orientation) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void openCommnunityOrientation(String jsonStr) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JsonObject jgInfo = Json.parse(jsonStr).asObject();

                String url = jgInfo.getString("url", "");
                // A missing or empty url returns early, so nothing is opened.
                if (url.isEmpty()) {
                    return;
                }
                // Orientation defaults to 1 when the key is absent.
                int orientation = jgInfo.getInt("orientation", 1);

                openCommnunity(url, orientation);
            }
        });
    }

    //自定义url打开WebView
    @Override
    public void customWebView(String jsonStr) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JsonObject jgInfo = Json.parse(jsonStr).asObject();

                String url = jgInfo.getString("url", "");
                if (url.isEmpty()) {
                    return;
                }
                // Orientation defaults to 1 here too.
                int orientation = jgInfo.getInt("orientation", 1);
            }
        });
    }


    public void AnoSDKIoctl(String jsonStr) {
        JsonObject jgInfo = Json.parse(jsonStr).asObject();

        int ioctId = 0;
        // ioctId may come as a JSON number or as numeric text, so "12" and 12 both give 12.
        // Non-numeric text makes Integer.valueOf throw NumberFormatException. If the key is
        // absent, minimal-json's get returns null, and the isNumber call throws
        // NullPointerException.
        if (jgInfo.get("ioctId").isNumber()) {
            ioctId = jgInfo.get("ioctId").asInt();
        }else {
            ioctId = Integer.valueOf(jgInfo.get("ioctId").asString());
        }
        String ioctStr = jgInfo.getString("ioctStr", "");
    }

    public void contactCustomer() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    //获取AppFlyerUuid
    public String getAppFlyerUUID() {
        return "";
    }


    @Override
    public void getCurrentYDRiskPerceptionData(String params) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * 把支付对象转换为角色对象
     *
     * @param param 支付对象
     * @return 角色对象
     */
    protected static RoleModel createRoleEntry(KPayInfo param) {
        // Copies the server, role, level, VIP and balance fields of the payment info one to one
        // into the SDK's role model.
        RoleModel model = new RoleModel();

        model.setServerid(param.serverId);
        model.setServername(param.serverName);
        model.setRoleid(param.roleId);
        model.setRolename(param.roleName);
        model.setRolelevel(param.roleLevel);
        model.setViplevel(param.vipLevel);
        model.setRemainder(param.balance);

        return model;
    }

    @Override
    public void pay(String paramJson) {
        Log.d("pay =>", paramJson);
        // KPayInfo parses paramJson on the calling thread, before the UI-thread hop. It is final
        // so the runnable can capture it.
        final KPayInfo payInfo = new KPayInfo(paramJson);

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String orderid = payInfo.gameTradeNo;
                // Without a game trade number, the current time in milliseconds, as decimal text,
                // is used instead. It is written back into payInfo so that the "callback" entry
                // below carries the same value.
                if (TextUtils.isEmpty(orderid)) {
                    payInfo.gameTradeNo = orderid = String.valueOf(System.currentTimeMillis());
                }

                // 转换角色数据
                RoleModel role = createRoleEntry(payInfo);
                HashMap<String,String> map = new HashMap<>();
                map.put("product_id", payInfo.productId);
                map.put("amount", payInfo.payAmount);
                // The game trade number travels to the SDK under the key "callback".
                map.put("callback", payInfo.gameTradeNo);

                //回调地址
                if(payInfo.gameCallBackURL != null && !payInfo.gameCallBackURL.isEmpty()) {
                    map.put("notify_url", payInfo.gameCallBackURL);
                }

                // The outcome reaches Unity only if the SDK calls paySuccess or payFailure on the
                // callback registered in OnCreate.
                XiPuSDK.getInstance().pay(mActivity, role, map);
            }
        });
    }

    //打开用户中心
    @Override
    public void openUserCenter(String params) {
        super.openUserCenter(params);

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void openUserCenterOrientation(String params) {
        super.openUserCenterOrientation(params);

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JsonObject jobj = Json.parse(params).asObject();

                int orientation = jobj.getInt("orientation", 1);
                String extra = jobj.getString("extra", "");
            }
        });
    }


    @Override
    public void exit(String params) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This only shows the SDK's exit prompt. ExitSuccess is sent to Unity only when
                // the SDK calls exit on the registered callback.
                XiPuSDK.getInstance().exitShow();
            }
        });
    }

    // 以下为分享功能
    @Override
    public void share(String jsonStr) {
        try {
            JsonObject jobj = Json.parse(jsonStr).asObject();

            // 图片路径
            String imgPath = jobj.getString("imgPath", "");
            JsonValue jv = jobj.get("type");
            int type = jv.isNumber() ? jv.asInt(): Integer.valueOf(jv.asString());
            // 标题
            String title = jobj.getString("title", "");
            // 内容
            String content = jobj.getString("content", "");
            String url = jobj.getString("url", "");
            String groupSection = jobj.getString("groupSection", "");
            String groupName = jobj.getString("groupName", "");

        } catch (Exception e) {

        }
    }

    /**
     * Reads a key as text whether the JSON holds a string or a number, so {"roleLevel":12} gives
     * "12". Missing keys, JSON null, booleans, arrays and objects all give an empty string. A
     * fractional number such as 3.5 makes asInt throw NumberFormatException.
     */
    public String getJsonValueString(JsonObject jobj, String key) {
        String value = "";
        JsonValue jv = jobj.get(key);
        if (jv != null && !jv.isNull()) {
            if (jv.isString()) {
                value = jv.asString();
            } else if (jv.isNumber()) {
                value = String.valueOf(jv.asInt());
            }
        }
        return value == null ? "" : value;
    }

    // 创建新的角色实体，附带余额等信息。
    public RoleModel getRoleEntity(String params) {
        // Lookups are case sensitive, and the VIP key is spelled "viplevel" in lowercase, unlike
        // the camel-case keys around it. Only the VIP level and the balance fall back to "0"; the
        // other fields stay empty when they are missing.
        JsonObject jobj = Json.parse(params).asObject();
        RoleModel role = new RoleModel();
        role.setRoleid(getJsonValueString(jobj, "roleId"));
        role.setRolename(getJsonValueString(jobj, "roleName"));
        role.setRolelevel(getJsonValueString(jobj, "roleLevel"));
        role.setServername(getJsonValueString(jobj, "serverName"));
        role.setServerid(getJsonValueString(jobj, "serverId"));
        String vipLevel = getJsonValueString(jobj, "viplevel");
        String yue = getJsonValueString(jobj, "remainder");

        if (vipLevel.isEmpty()) {vipLevel = "0";}
        if (yue.isEmpty()) {yue = "0";}

        role.setViplevel(vipLevel);
        role.setRemainder(yue);
        return role;
    }


    //切换账号
    public void switchLogin(String params) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This calls the same SDK login as login, but skips super.login(params).
                XiPuSDK.getInstance().login(mActivity);
            }
        });
    }

    //执行新建
    @Override
    public void createRole(String params) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The JSON is parsed inside the runnable, so malformed params throw on the UI
                // thread, not in the caller.
                RoleModel role = getRoleEntity(params);
                XiPuSDK.getInstance().createRole(mActivity, role);
            }
        });
    }

    //角色登录
    @Override
    public void uploadRole(String params) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RoleModel role = getRoleEntity(params);
                XiPuSDK.getInstance().loginRole(mActivity, role);
            }
        });
    }

    //执行升级
    @Override
    public void upgradeRole(String params) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RoleModel role = getRoleEntity(params);
                XiPuSDK.getInstance().upgradeRole(mActivity, role);
            }
        });
    }

    //设置角色信息
    @Override
    public void setGameRole(String params) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RoleModel role = getRoleEntity(params);
                // This sends the role through the SDK's upgradeRole, exactly as upgradeRole above
                // does.
                XiPuSDK.getInstance().upgradeRole(mActivity, role);
            }
        });
    }

    //显示隐私协议
    @Override
    public void showAgreement(String params) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the welcome screen again, using the overload without a privacy callback.
                XiPuSDK.getInstance().welcome(mActivity, 7);
            }
        });
    }

    public void showRewardedAd(String params) {
        // The flag is a one-element array because the anonymous callbacks must change it, and a
        // captured local has to be effectively final. A new array is made on each call, so each ad
        // has its own flag.
        boolean[] IS_ENDED = {false};
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XiPuSDK.getInstance().showRewardedAd(mActivity, new TTAdRewardedAdCallback() {
                    @Override
                    public void onAdShow() {
                        // These ad events pass a null action code and name the Unity-side handler
                        // in the third argument: successAdFunc, closeAdFunc or errAdFunc.
                        NativeToUnity(null, "", "successAdFunc");
                    }

                    @Override
                    public void onUserEarnedReward(String rewardName, int rewardAmount) {
                        // The flag is set only when the reward is earned; onAdClose reads it
                        // afterwards.
                        IS_ENDED[0] = true;
                    }

                    @Override
                    public void onAdClose() {
                        if (IS_ENDED[0]) {
                            // Sends {"isEnded":true} when a reward was earned before the close,
                            // and {"isEnded":false} otherwise.
                            NativeToUnity(null, Json.object().add("isEnded", true).toString(), "closeAdFunc");
                        } else {
                            NativeToUnity(null, Json.object().add("isEnded", false).toString(), "closeAdFunc");
                        }
                    }
                }, new TTAdErrorCallback() {
                    @Override
                    public void onError(int errCode, String errMsg) {
                        // The payload carries errCode, errMsg and a fixed errDetail field, built
                        // as one JSON object for errAdFunc.
                        NativeToUnity(null, Json.object().add("errCode", errCode).add("errMsg",errMsg).add("errDetail","'").toString(), "errAdFunc");
                    }
                });
            }
        });
    }

    @Override
    public void delAccount(String params) {
    }

    public void adjustEvent(String params) {

    }

    public void facebookEvent(String params) {
    }

    public void trackEvent(String params) {
    }

    public void updateEndEvent(String params) {

    }

    public void updateStartEvent(String params) {

    }

    public void updateElexUserInfo(String params) {

    }

    @Override
    public void trackReYunEvent(String params) {

    }

    public static void enterGameEvent(String params) {

    }

    public void loadingStartEvent(String params) {

    }

    public void showAllFAQSections(String params) {
    }

    public void makeUpOrder(String params) {

    }

    public void openSystemSetting(String params) {
    }

    public void customEvent(String params) {
    }

    public void ScoreForApp(String params) {
    }

    public void upsertAccounts(String params) {
    }

    public void setPushParam(String params) {
    }

    public void registerPush(String params) {
    }

    public void unregisterPush(String params) {
    }
}
