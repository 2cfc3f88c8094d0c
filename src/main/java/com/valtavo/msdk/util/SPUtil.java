/*
 * Reads and writes the SDK's settings in one private SharedPreferences file, storing models as
 * JSON text or as separate fields. Methods taking a Context open the file through that Context's
 * application context; the others go through get and put, which use ParamUtil.getContext, so
 * ParamUtil needs a Context before they are called. get and put choose the typed accessor from the
 * class of the value.
 */
package com.valtavo.msdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.valtavo.msdk.model.LastAccountModel;
import com.valtavo.msdk.model.MDConfigModel;
import com.valtavo.msdk.model.MenuLocationModel;
import com.valtavo.msdk.model.UserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：SharedPreferences 工具
 * 无 Context 的方法使用 ParamUtil.setContext 设置的 Context
 */
public class SPUtil {

    private static final String SP_NAME = "xp_sdk_sp";

    private static final String KEY_CHANNEL = "xp_channel";
    private static final String KEY_DEVICE_ID = "xp_device_id";
    private static final String KEY_SHOW_POLICY = "xp_show_policy";
    private static final String KEY_ACTIVATE = "xp_activate";
    private static final String KEY_LOGIN_MARK = "xp_login_mark";
    private static final String KEY_MDMD_HINT = "xp_mdmd_hint";
    private static final String KEY_MD_CONFIG = "xp_md_config";
    private static final String KEY_LAST_OPENID = "xp_last_openid";
    private static final String KEY_MENU_LEFT = "xp_menu_left";
    private static final String KEY_MENU_TOP = "xp_menu_top";
    private static final String KEY_MENU_RIGHT = "xp_menu_right";

    private static SPUtil mInstance;

    public static SPUtil getInstance() {
        if (mInstance == null) {
            //加了同步机制能够防止出现多例的可能性
            synchronized (SPUtil.class) {
                if (mInstance == null) {
                    mInstance = new SPUtil();
                }
            }
        }
        return mInstance;
    }

    static SharedPreferences prefs(Context context) {
        // The application context means every Activity or Service opens the same file.
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        return prefs(ParamUtil.getContext());
    }

    /**
     * 按默认值的类型读取
     */
    public Object get(String key, Object def) {
        SharedPreferences sp = prefs();
        // Example: a default of 0 reads with getInt and returns an Integer, while a default of ""
        // or null reads with getString, so callers cast the result to the default's type.
        if (def instanceof Integer) {
            return sp.getInt(key, (Integer) def);
        } else if (def instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) def);
        } else if (def instanceof Long) {
            return sp.getLong(key, (Long) def);
        } else if (def instanceof Float) {
            return sp.getFloat(key, (Float) def);
        }
        return sp.getString(key, def == null ? null : def.toString());
    }

    /**
     * 按值的类型保存，null 删除
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        // Null removes the key so the next get returns the default; types not listed, such as
        // Double or a model object, are stored as their toString text.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        // apply saves asynchronously; reads in this process see the change immediately.
        editor.apply();
    }

    public static void setChannel(String channel) {
        getInstance().put(KEY_CHANNEL, channel);
    }

    public static String getChannel() {
        return (String) getInstance().get(KEY_CHANNEL, "");
    }

    /**
     * Writes through the given Context while getDeviceId reads through ParamUtil's Context; both
     * reach the same file.
     */
    public void setDeviceId(Context context, String deviceId) {
        prefs(context).edit().putString(KEY_DEVICE_ID, deviceId).apply();
    }

    public static String getDeviceId() {
        return (String) getInstance().get(KEY_DEVICE_ID, "");
    }

    /**
     * 隐私政策接口返回是否需要显示
     */
    public static void setIsShowPolicy(Context context, boolean isShowPolicy) {
        prefs(context).edit().putBoolean(KEY_SHOW_POLICY, isShowPolicy).apply();
    }

    public static boolean isShowPolicy(Context context) {
        return prefs(context).getBoolean(KEY_SHOW_POLICY, false);
    }

    /**
     * 启动时是否先进入隐私政策页，未有结果时为 true
     */
    public static boolean isGetPolicyConfig(Context context) {
        // Reads the same key as isShowPolicy with the opposite default: before anything is stored,
        // isShowPolicy is false and this is true.
        return prefs(context).getBoolean(KEY_SHOW_POLICY, true);
    }

    public static void setActivate(Context context) {
        prefs(context).edit().putBoolean(KEY_ACTIVATE, true).apply();
    }

    public static boolean isActivate(Context context) {
        return prefs(context).getBoolean(KEY_ACTIVATE, false);
    }

    public static void setLoginMark(boolean isLogin) {
        getInstance().put(KEY_LOGIN_MARK, isLogin);
    }

    public static void setSaveMDMDAccountOrShowHint(boolean isShowHint) {
        getInstance().put(KEY_MDMD_HINT, isShowHint);
    }

    public static boolean getSaveMDMDAccountOrShowHint() {
        // Returns false until a hint flag has been stored.
        return (Boolean) getInstance().get(KEY_MDMD_HINT, false);
    }

    public static void setMDConfig(MDConfigModel model) {
        // The model is kept as its JSON text; null removes the key, which getMDConfig then reports
        // as null.
        getInstance().put(KEY_MD_CONFIG, model == null ? null : JSON.toJSONString(model));
    }

    /**
     * 未保存时为 null
     */
    public static MDConfigModel getMDConfig() {
        // The empty default keeps the String cast valid when nothing is stored.
        String json = (String) getInstance().get(KEY_MD_CONFIG, "");
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, MDConfigModel.class);
    }

    /**
     * 保存最后登录账号，null 清除
     */
    public static void setLastAccount(LastAccountModel model) {
        // Only the openid is kept, and getLastAccount resolves it against the saved account lists.
        getInstance().put(KEY_LAST_OPENID, model == null ? null : model.getOpenid());
    }

    /**
     * 从已保存的账号列表中找回最后登录账号，找不到时为 null
     */
    public static UserModel getLastAccount() {
        String openid = (String) getInstance().get(KEY_LAST_OPENID, "");
        if (TextUtils.isEmpty(openid)) {
            return null;
        }
        // Normal accounts are searched before third-party ones, so when both lists hold the same
        // openid the normal entry is returned.
        List<UserModel> list = new ArrayList<>(ParamUtil.getUserModelList());
        list.addAll(ParamUtil.getThirdUserModelList());
        for (UserModel userModel : list) {
            if (openid.equals(userModel.getOpenid())) {
                return userModel;
            }
        }
        return null;
    }

    public static void setSpMenuLocation(MenuLocationModel model) {
        getInstance().put(KEY_MENU_LEFT, model.getLeft());
        getInstance().put(KEY_MENU_TOP, model.getTop());
        getInstance().put(KEY_MENU_RIGHT, model.getRight());
    }

    /**
     * 未保存时为 null
     */
    public static MenuLocationModel getSpMenuLocation() {
        // Only the left key is checked; if top or right were never stored they read as 0.
        if (!prefs().contains(KEY_MENU_LEFT)) {
            return null;
        }
        return new MenuLocationModel.Builder()
                .setLeft((Integer) getInstance().get(KEY_MENU_LEFT, 0))
                .setTop((Integer) getInstance().get(KEY_MENU_TOP, 0))
                .setRight((Integer) getInstance().get(KEY_MENU_RIGHT, 0))
                .build();
    }
}
