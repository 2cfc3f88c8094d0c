/*
 * Holds the SDK's process-wide settings, login state and account lists in static fields, and
 * derives the values other code reads from them. loadConfig is meant to run first: it reads
 * manifest meta-data, then the channel info embedded in the APK (through XiPuChannelReader or
 * META-INF entries), and from these picks the SDK type, the splash switch, at most one
 * media-reporting flag, the channel and the app IDs. initMediaSDK, initThirdSDK and
 * activateMediaSDK branch on those flags. getCommonParams builds one shared request-parameter map
 * from cached device info, the stored device id, the oaid, IP and channel. Account lists live in
 * memory; the persist methods write them to SharedPreferences and an encrypted file, and
 * loadUserList merges both back.
 */
package com.valtavo.msdk.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.bdtracker.q5;
import com.bytedance.hume.readapk.HumeSDK;
import com.kwai.monitor.payload.TurboHelper;
import com.leon.channel.reader.ChannelReader;
import com.valtavo.common.md.callback.XiPuChooseSDKCallback;
import com.valtavo.msdk.callback.XiPuMediaConfigCallback;
import com.valtavo.msdk.callback.XiPuPrivacyCallback;
import com.valtavo.msdk.manager.invoke.fgsw.FGSWPkgConfig;
import com.valtavo.msdk.model.AnnouncementModel;
import com.valtavo.msdk.model.AntiAddictionModel;
import com.valtavo.msdk.model.AuthenticationModel;
import com.valtavo.msdk.model.BallMenuModel;
import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.model.GameRecommendModel;
import com.valtavo.msdk.model.MarqueeModel;
import com.valtavo.msdk.model.PolicyModel;
import com.valtavo.msdk.model.RoleModel;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.model.VipcertificationModel;
import com.valtavo.msdk.model.XpAppConfigModel;
import com.valtavo.msdk.permission.PermissionsChecker;
import com.valtavo.startobj.util.check.SOEmulatorUtil;
import com.valtavo.startobj.util.check.SOPackageUtil;
import com.valtavo.startobj.util.common.SOCommonUtil;
import com.valtavo.startobj.util.device.SODeviceEntity;
import com.valtavo.startobj.util.device.SODeviceUtils;
import com.valtavo.startobj.util.file.SOFileUtil;
import com.valtavo.startobj.util.log.SOLogUtil;
import com.valtavo.startobj.util.pack.XiPuChannelReader;
import com.valtavo.startobj.util.pack.tool.ChannelInfo;
import com.valtavo.startobj.util.toast.SOToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Every member is static. The class keeps no instance state, so all callers share one set of
 * values, and none of the fields is volatile or synchronized.
 */
public class ParamUtil {

    private static final String TAG = ParamUtil.class.getName();
    public static final int IDENTITY_TIME = 3600;
    /**
     * Set to true by loadConfig only when no channel could be found from any source and "demo" is
     * used instead.
     */
    public static boolean isDebug;//是否是debug
    private static PermissionsChecker mPermissionsChecker;
    private static String mAppID;//业务端分配的游戏ID
    private static String mAppSecret;//业务端分配的游戏秘钥
    private static boolean isStart;

    private static String mChannel;//渠道
    private static String mWxAppID;//微信AppID

    /**
     * Filled through setOaid, for example by the IOaidObserver registered in initThirdSDK. Because
     * that callback can arrive later, getOaid, getKid and getCommonParams may read an empty value
     * before it does.
     */
    private static String oaid;
    private static int mScreenType;//横竖屏
    private static String mOldName;
    private static String mOldOpenid;
    private static UserModel mUserModel;
    private static ConfigModel mConfigModel;
    private static String randomAccount;
    private static String randomPassword;
    /**
     * Starts as true, so isIsRunIdentityJob reports true until a caller turns it off.
     */
    private static boolean isRunIdentityJob = true;
    private static AnnouncementModel mAnnouncementModel;
    private static MarqueeModel mMarqueeModel;
    private static VipcertificationModel vipcertificationModel;
    private static List<VipcertificationModel> vipcertificationModelList;
    private static GameRecommendModel mGameRecommendModel;
    private static AntiAddictionModel mAntiAddictionModel;
    private static String mForceIdentity;
    private static AuthenticationModel authenticationModel;
    private static String mNeedIdentity;
    private static String mIdentityStatus;
    private static String mNeedBind;
    private static String mShowIdentity;
    private static String mForceJmup;
    private static PolicyModel policyModel;
    private static String mIp;
    /**
     * The main account list. setUserModelList and saveUserEntityList change it and persist it to
     * both stores. loadUserList replaces it with a new list object parsed from the file.
     * getUserModelList hands out the live list, so a reference taken before loadUserList can point
     * at an outdated object.
     */
    private static List<UserModel> mUserModelList = new ArrayList<>();
    /**
     * Third-party account list. Unlike mUserModelList, it is persisted only to SharedPreferences
     * under "xp_third_account", never to the encrypted file.
     */
    private static List<UserModel> mThirdUserModelList = new ArrayList<>();
    /**
     * A single map that every getCommonParams call reuses and returns. Each call overwrites its
     * keys, but keys it does not set on a given call (such as device_id when none is stored) keep
     * their earlier values, and anything a caller adds stays in the map.
     */
    private static HashMap<String, String> mCommonParams = new HashMap<>();
    /**
     * Acquired lazily on the first getCommonParams call and then reused. getOsVersionInfo, getKid
     * and getUniqueKid read this cached object.
     */
    private static SODeviceEntity mDeviceEntity;
    private static List<BallMenuModel> mMenuModelList = new ArrayList<>();
    private static boolean mIsActivate;
    private static RoleModel mLoginRoleEntity;
    private static boolean mIsUseJrtt;//是否上报头条
    private static boolean mIsSetJrttUID;
    private static boolean mIsUseGDT;//是否上报广点通
    private static boolean mIsUseKS;//是否有快手渠道
    private static boolean mIsUseBaiDu;//是否上报百度
    /**
     * Left at 0 when the "xp_jrtt_aid" meta-data key is missing. loadConfig does not check this
     * value when it decides whether the Jrtt flag stays on.
     */
    private static int mJrttAid;
    private static String mJrttAppName;
    private static String mJrttChannel;
    private static boolean mIsUseTuia;//是否使用推啊
    private static String mTuiaAdvertKey;
    public static final String XI_PU_SDK = "xp";//西普
    public static final String REN_WAN_SDK = "rw";
    public static final String YIN_WAN_SDK = "yw";
    /**
     * loadConfig sets this to XI_PU_SDK first, and then only a non-empty "sdk_type" value from the
     * channel info or the APK can replace it.
     */
    private static String mSdkType;//SDK平台类型
    public static final String REGISTER_ACCOUNT = "Register_account";//账号注册
    public static final String REGISTER_PHONE = "Register_phone";//手机注册
    private static boolean mIsShowPolicy;
    private static boolean mIsUseSplash;
    private static boolean mIsUseUC;//是否有UC渠道
    private static boolean mIsUseMDMDSDK;//是否使用mdmd sdk
    private static int mUCAppId;
    private static String mUCAppName;
    private static String mUCAppChannel;

    private static boolean mIsUseBugly;//是否使用bugly上报
    private static String mBuglyAppID;
    private static XiPuPrivacyCallback mXiPuPrivacyCallback;
    private static String mTTADID;
    private static int    mSdkUI = 1;//1=xipu,2=chuanqi,3=mori,4=qinggong
    private static XpAppConfigModel mXpAppConfigModel;
    private static XiPuChooseSDKCallback mXiPuChooseSDKCallback;


    /**
     * Lazily creates a single checker from the first context passed in. Later calls return that
     * same instance and ignore their context argument.
     */
    public static PermissionsChecker getPermissionsChecker(Context context) {
        if (mPermissionsChecker == null) {
            mPermissionsChecker = new PermissionsChecker(context);
        }
        return mPermissionsChecker;
    }

    private static int mGameDialogShowPosition;//游戏推荐悬浮菜单在屏幕的位置,

    public static void setGameDialogShowPosition(int gameDialogShowPosition) {
        mGameDialogShowPosition = gameDialogShowPosition;
    }

    public static GameRecommendModel getGameRecommendModel(){
        return mGameRecommendModel;
    }

    public static void setGameRecommendModel(GameRecommendModel model) {
        mGameRecommendModel = model;
    }

    private static String mQQAppId;
    public static String getQQAppId(){
        return mQQAppId;
    }

    /**
     * Returns null until setContext has been called. Nothing in this class sets the context
     * itself.
     */
    public static Context getContext() {
        return mContext;
    }

    private static Context mContext;

    public static void setContext(Context context) {
        mContext = context;
    }

    public static int getGameDialogShowPosition() {
        return mGameDialogShowPosition;
    }

    public static List<String> getNeedPermissionList() {
        return mNeedPermissionList;
    }

    public static List<String> getPermissionList() {
        return mPermissionList;
    }

    /**
     * Both permission lists start empty, and no method here adds to them. The getters return the
     * live lists, so callers fill and read the same objects.
     */
    private static List<String> mNeedPermissionList = new ArrayList();
    private static List<String> mPermissionList = new ArrayList<>();

    public static String getAppID() {
        return mAppID;
    }

    public static void setAppID(String mAppID) {
        ParamUtil.mAppID = mAppID;
    }


    public static String getAppsecret() {
        return mAppSecret;
    }

    public static void setAppsecret(String mAppsecret) {
        ParamUtil.mAppSecret = mAppsecret;
    }

    public static boolean isIsStart() {
        return isStart;
    }

    public static void setIsStart(boolean isStart) {
        ParamUtil.isStart = isStart;
    }

    public static String getWxAppID() {
        return mWxAppID;
    }

    public static void setWxAppID(String wxAppID) {
        ParamUtil.mWxAppID = wxAppID;
    }

    public static String getChannel() {
        return mChannel;
    }

    /**
     * The channel is written to SPUtil as well as memory. loadConfig starts from
     * SPUtil.getChannel(), and every later source there only fills an empty channel, so a value
     * set here wins on the next start unless it appears in mMediaChannelFilter.
     */
    public static void setChannel(String channel) {
        SPUtil.setChannel(channel);
        ParamUtil.mChannel = channel;
    }

    /**
     * Every branch does the same thing: null or empty maps to "". Callers therefore never receive
     * null, and getKid and getCommonParams can compare the result without a null check.
     */
    public static String getOaid() {
        if (isUseUC()) {
            if (TextUtils.isEmpty(oaid)) {
                return "";
            } else {
                return oaid;
            }
        } else if (isUseJrtt()) {
            if (TextUtils.isEmpty(oaid)) {
                return "";
            } else {
                return oaid;
            }
        } else {
            if (TextUtils.isEmpty(oaid)) {
                return "";
            } else {
                return oaid;
            }
        }
    }

    public static void setOaid(String oaid) {
        ParamUtil.oaid = oaid;
    }

    public static String getOldName() {
        return mOldName;
    }

    public static void setOldName(String mOldName) {
        ParamUtil.mOldName = mOldName;
    }

    public static String getOldOpenid() {
        return mOldOpenid;
    }

    public static void setOldOpenid(String mOldOpenid) {
        ParamUtil.mOldOpenid = mOldOpenid;
    }

    public static UserModel getUserModel() {
        return mUserModel;
    }

    public static void setUserModel(UserModel userModel) {
        ParamUtil.mUserModel = userModel;
    }

    public static ConfigModel getConfigModel() {
        return mConfigModel;
    }

    public static void setConfigModel(ConfigModel mConfigModel) {
        ParamUtil.mConfigModel = mConfigModel;
    }

    /**
     * Normalises a null or empty value to "", so callers can concatenate or compare the result
     * directly; getRandomPassword below does the same.
     */
    public static String getRandomAccount() {

        if (TextUtils.isEmpty(randomAccount)) {
            return "";
        } else {
            return randomAccount;
        }

    }

    public static void setRandomAccount(String randomAccount) {
        ParamUtil.randomAccount = randomAccount;
    }

    public static void setRandomPassword(String randomPassword) {
        ParamUtil.randomPassword = randomPassword;
    }

    public static boolean isIsRunIdentityJob() {
        return isRunIdentityJob;
    }

    public static void setIsRunIdentityJob(boolean isRunIdentityJob) {
        ParamUtil.isRunIdentityJob = isRunIdentityJob;
    }

    public static String getRandomPassword() {
        if (TextUtils.isEmpty(randomPassword)) {
            return "";
        } else {
            return randomPassword;
        }
    }

    public static AnnouncementModel getAnnouncementModel() {
        return mAnnouncementModel;
    }

    public static void setAnnouncementModel(AnnouncementModel mAnnouncementModel) {
        ParamUtil.mAnnouncementModel = mAnnouncementModel;
    }


    public static VipcertificationModel getVipcertificationModel() {
        return vipcertificationModel;
    }

    public static void setVipcertificationModel(VipcertificationModel vipcertificationModel) {
        ParamUtil.vipcertificationModel = vipcertificationModel;
    }

    public static void setVipcertificationModelList(List<VipcertificationModel> vipcertificationModelList) {
        ParamUtil.vipcertificationModelList = vipcertificationModelList;
    }

    public static List<VipcertificationModel> getVipcertificationModelList() {
        return vipcertificationModelList;
    }

    public static AntiAddictionModel getAntiAddictionModel(){
        return mAntiAddictionModel;
    }

    public static void setAuthenticationModel(AuthenticationModel authenticationModel) {
        ParamUtil.authenticationModel = authenticationModel;
    }
    public static AuthenticationModel getAuthenticationModel(){
        return authenticationModel;
    }

    public static void setAntiAddictionModel(AntiAddictionModel model) {
        ParamUtil.mAntiAddictionModel = model;
    }

    /**
     * Unset or empty means "0". getForceIdentity, getIdentityStatus and getNeedBind use the same
     * default, while getShowIdentity defaults to "1" and getForceJmup has no default at all.
     */
    public static String getNeedIdentity() {
        if (TextUtils.isEmpty(mNeedIdentity))
            return "0";
        else
            return mNeedIdentity;
    }

    public static void setNeedIdentity(String mNeedIdentity) {
        ParamUtil.mNeedIdentity = mNeedIdentity;
    }

    public static String getForceIdentity() {
        if (TextUtils.isEmpty(mForceIdentity)) {
            return "0";
        } else {
            return mForceIdentity;
        }
    }

    public static void setForceIdentity(String mForceIdentity) {
        ParamUtil.mForceIdentity = mForceIdentity;
    }

    public static String getIdentityStatus() {
        if (TextUtils.isEmpty(mIdentityStatus)) {
            return "0";
        } else {
            return mIdentityStatus;
        }
    }

    public static void setIdentityStatus(String mIdentityStatus) {
        ParamUtil.mIdentityStatus = mIdentityStatus;
    }

    public static String getNeedBind() {
        if (TextUtils.isEmpty(mNeedBind)) {
            return "0";
        }
        return mNeedBind;
    }


    /**
     * This is the only identity getter whose fallback is "1", so the identity prompt counts as
     * shown until a value has been stored.
     */
    public static String getShowIdentity() {
        if (TextUtils.isEmpty(mShowIdentity)) {
            return "1";
        } else {
            return mShowIdentity;
        }
    }

    public static void setShowIdentity(String mShowIdentity) {
        ParamUtil.mShowIdentity = mShowIdentity;
    }

    public static void setForceJmup(String mForceJmup) {
        ParamUtil.mForceJmup = mForceJmup;
    }

    /**
     * Unlike the other identity flags this getter applies no default, so it returns null until
     * setForceJmup has been called.
     */
    public static String getForceJmup() {
        return mForceJmup;
    }

    public static void setNeedBind(String mNeedBind) {
        ParamUtil.mNeedBind = mNeedBind;
    }

    public static MarqueeModel getMarqueeModel() {
        return mMarqueeModel;
    }

    public static void setMarqueeModel(MarqueeModel mMarqueeModel) {
        ParamUtil.mMarqueeModel = mMarqueeModel;
    }

    public static List<UserModel> getUserModelList() {
        return mUserModelList;
    }
    public static List<UserModel> getThirdUserModelList() {
        return mThirdUserModelList;
    }

    /**
     * The caller's elements are copied into the existing list (clear, then addAll) rather than
     * keeping the caller's list, so references from getUserModelList stay valid. The list is then
     * written to both stores. Passing null makes addAll throw after the list has already been
     * cleared.
     */
    public static void setUserModelList(Activity activity,List<UserModel> userModelList) {

        mUserModelList.clear();
        mUserModelList.addAll(userModelList);
        persistUserList(activity);
    }

    private static List<String> mLoginWaySeqList = new ArrayList<>();

    public static List<String> getLoginWaySeqList() {
        return mLoginWaySeqList;
    }
    /**
     * Unlike setUserModelList, this keeps the caller's list object itself, so later changes the
     * caller makes to it show up here.
     */
    public static void setLoginWaySeqList(List<String> seqList) {
        mLoginWaySeqList = seqList;
    }

    public static void setPolicyModel(PolicyModel model) {
        policyModel = model;
    }

    public static PolicyModel getPolicyModel() {
        return policyModel;
    }

    public static List<BallMenuModel> getMenuModelList() {
        return mMenuModelList;
    }

    /**
     * Keeps the caller's list reference without copying it, the same way setLoginWaySeqList does.
     */
    public static void setMenuModelList(List<BallMenuModel> menuModelList) {
        ParamUtil.mMenuModelList = menuModelList;
    }

    public static int getScreenType() {
        return mScreenType;
    }

    public static void setScreenType(int mScreenType) {
        ParamUtil.mScreenType = mScreenType;
    }

    public static boolean isActivate() {
        return mIsActivate;
    }
    public static void setIsActivate(boolean activate) {
        mIsActivate = activate;
    }

    public static RoleModel getLoginRoleEntity() {
        return mLoginRoleEntity;
    }
    public static void setLoginRoleEntity(RoleModel roleEntity) {
        mLoginRoleEntity = roleEntity;
    }

    public static boolean isUseJrtt() {
        return mIsUseJrtt;
    }

    public static boolean isSetJrttUID() {
        return mIsSetJrttUID;
    }

    public static boolean isUseGDT() {
        return mIsUseGDT;
    }

    public static boolean isUseKS() {
        return mIsUseKS;
    }

    public static void setIsUseKS(boolean isUseKS) {
        mIsUseKS = isUseKS;
    }

    public static boolean isUseBaiDu() {
        return mIsUseBaiDu;
    }

    public static String getJrttAppName() {
        return mJrttAppName;
    }

    public static String getJrttChannel() {
        return mJrttChannel;
    }

    public static int getJrttAid() {
        return mJrttAid;
    }

    public static boolean isUseTuia() {
        return mIsUseTuia;
    }

    public static String getTuiaAdvertKey() {
        return mTuiaAdvertKey;
    }

    /**
     * Returns "" before loadConfig has run; after a successful load it holds XI_PU_SDK or the
     * configured sdk_type.
     */
    public static String getSdkType() {
        if (TextUtils.isEmpty(mSdkType)) {
            return "";
        } else {
            return mSdkType;
        }
    }

    public static boolean isUseSplash() {
        return mIsUseSplash;
    }

    public static boolean isUseUC(){return mIsUseUC;}

    public static int getUCAppId() {
        return mUCAppId;
    }

    public static String getUCAppName() {
        return mUCAppName;
    }

    public static String getUCAppChannel() {
        return mUCAppChannel;
    }

    public static boolean isIsUseBugly() {
        return mIsUseBugly;
    }

    public static String getBuglyAppID() {
        return mBuglyAppID;
    }

    public static XiPuPrivacyCallback getXiPuPrivacyCallback() {
        return mXiPuPrivacyCallback;
    }

    public static void setXiPuPrivacyCallback(XiPuPrivacyCallback privacyCallback) {
        mXiPuPrivacyCallback = privacyCallback;
    }

    /**
     * A non-zero SDK_UI in the app config overrides the cached value and is written back, so it
     * sticks even if the config model is later cleared. For example, SDK_UI=3 sets mSdkUI to 3
     * ("mori" in getCurrentSdkUI). A missing model or SDK_UI of 0 keeps the previous value, which
     * starts at 1.
     */
    public static int  getSdkUI() {
        if (getXpAppConfigModel()!=null&&getXpAppConfigModel().getSDK_UI()!=0){
            mSdkUI  = getXpAppConfigModel().getSDK_UI();
        }
        return mSdkUI;
    }

    public static XpAppConfigModel getXpAppConfigModel() {
        return mXpAppConfigModel;
    }

    public static void setXpAppConfigModel(XpAppConfigModel xpAppConfigModel) {
        mXpAppConfigModel = xpAppConfigModel;
    }

    public static String getTTADID() {
        return mTTADID;
    }

    public static boolean isUseMDMDSDK() {
        return mIsUseMDMDSDK;
    }

    public static void setUseMDMDSDK(boolean useMDMDSDK) {
        mIsUseMDMDSDK = useMDMDSDK;
    }

    public static XiPuChooseSDKCallback getXiPuChooseSDKCallback() {
        return mXiPuChooseSDKCallback;
    }

    public static void setXiPuChooseSDKCallback(XiPuChooseSDKCallback chooseSDKCallback) {
        mXiPuChooseSDKCallback = chooseSDKCallback;
    }

    private static Uri mDeepLinkData;

    public static Uri getDeepLinkData() {
        return mDeepLinkData;
    }

    public static void setDeepLinkData(Uri uri) {
        mDeepLinkData = uri;
    }

    private static boolean isAuthNumberInitFailed;
    public static boolean isIsAuthNumberInitFailed(){
        return isAuthNumberInitFailed;
    }
    public static void setIsAuthNumberInitFailed(boolean isFailed){
        isAuthNumberInitFailed = isFailed;
    }
    public static boolean isResGuard = false;

    /**
     * loadConfig clears mChannel when it equals an entry here. The channel then falls through to
     * the APK channel info, the META-INF "channel_" entry, the "xp_sdk_channel" meta-data and
     * finally "demo".
     */
    private static final String[] mMediaChannelFilter = {"bytedance_hume"};//需要过滤的媒体渠道

    /**
     * The first set flag wins, in the order jrtt, uc, kuaishou, baidu, gdt. The returned strings
     * match the keys in mMetaInfConfig. loadConfig normally sets at most one flag, but setIsUseKS
     * can change the KS flag on its own, so the order matters.
     */
    public static String getCurrentMediaType(){
        if (isUseJrtt()){
            return "use_jrtt";
        } else if (isUseUC()){
            return "use_uc";
        } else if (isUseKS()){
            return "use_kuaishou";
        } else if (isUseBaiDu()){
            return "use_baidu";
        } else if (isUseGDT()){
            return "use_gdt";
        } else {
            return "";
        }
    }

    /**
     * Picks the OAID source by media flag: the UC or Jrtt helper for those channels, otherwise q5
     * with an observer. Any exception in the q5 path is caught and logged, so FGSWPkgConfig is
     * always initialised at the end whichever branch ran. Call this after loadConfig, or every
     * flag is still false.
     */
    public static void initThirdSDK(Activity activity) {
        SOLogUtil.d(TAG,"initThirdSDK()");
        if (isUseUC()) {
            UCUtils.getInstance().getOAID();
        } else if (isUseJrtt()) {
            JRTTUtils.getInstance().getOAID();
        } else {
            try {
                q5 mOaidHelper =
                        new q5(activity);
                mOaidHelper.a();
                // The observer may fire after this method returns. Until it does, getOaid returns
                // "" and getKid falls back to other sources. When it fires, the id is stored and,
                // if the Baidu flag is set, also handed to BaiduAction.
                q5.a(new IOaidObserver() {
                    @Override
                    public void onOaidLoaded(Oaid oaid) {
                        SOLogUtil.d(TAG, "onOaidLoaded: " + oaid.id);
                        ParamUtil.setOaid(oaid.id);
                        if (isUseBaiDu()) {
                            BaiduAction.setOaid(oaid.id);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                SOLogUtil.e(TAG,"onOaidLoaded() Exception: " + e.getMessage());
            }

        }
        //初始化游戏盾
        //初始化游戏盾配置信息
        FGSWPkgConfig.getInstance().init();
    }

    /**
     * Both initialisations sit in one try block, so an exception from the UC init skips the Baidu
     * init. The exception is only logged, at debug level.
     */
    public static void initMediaSDK(Application application) {
        SOLogUtil.d(TAG,"initMediaSDK()");
        try {
            if (isUseUC()) {
                UCUtils.getInstance().init(application);
            }

            if (isUseBaiDu()) {
                BaiDuUtils.getInstance().init(application);
            }
        } catch (Exception e) {
            SOLogUtil.d(TAG, "initMediaSDK Exception: " + e.getMessage());
        }
    }

    /**
     * The KS setup waits until getMediaConfig calls back. The flag is checked again inside the
     * callback because setIsUseKS can change it in the meantime. The GDT, Jrtt, UC and Baidu steps
     * run at once, in that order, with no try block, so an exception from one skips the rest and
     * reaches the caller.
     */
    public static void activateMediaSDK(Activity activity) {
        SOLogUtil.d(TAG,"activateMediaSDK()");
        if (ParamUtil.isUseKS()) {

            NetworkUtil.getInstance().getMediaConfig(activity, new XiPuMediaConfigCallback() {
                @Override
                public void onFinish() {
                    try {
                        if (ParamUtil.isUseKS()) {
                            KSUtils.getInstance().initKSConfig(activity);
                        }
                    } catch (Exception e) {
                        SOLogUtil.d(TAG, "activateMediaSDK Exception: " + e.getMessage());
                    }
                }
            });
        }
        if (isUseGDT()) {
            GDTUtils.getInstance().init(activity);
            GDTUtils.getInstance().start();
        }
        if (isUseJrtt()) {
            JRTTUtils.getInstance().initRangersAppLog(activity);
        }

        if (isUseUC()) {
            UCUtils.getInstance().ucActivate();
        }

        if(isUseBaiDu()){
            BaiDuUtils.getInstance().grantPermissions();
        }
    }

    /**
     * Only the Baidu helper takes part in the privacy agreement; every other media flag is ignored
     * here.
     */
    public static void agreeMediaPrivacy() {
        if (isUseBaiDu()) {
            BaiDuUtils.getInstance().privacyAgree();
        }
    }

    //初始化参数
    public static void loadConfig(Context context) {
        // Configuration is read in a fixed order. First the persisted channel and the meta-data
        // splash switch; then the SDK type and splash from the channel info or META-INF entries;
        // then one media flag with its keys; then the channel fallbacks and the remaining
        // meta-data IDs. One try block covers everything, so an exception partway (for example
        // metaData being null) leaves every later field unset or at its previous value.
        try {
            //应用信息
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // Starting from the persisted channel means each later source below only fills the
            // channel while it is still empty.
            mChannel = SPUtil.getChannel();

            // This is the base value. A "use_splash" entry in the channel info or the APK can
            // override it further down.
            mIsUseSplash = appInfo.metaData.getBoolean("xp_use_splash");

            //初始化渠道与SDK平台
            mSdkType = XI_PU_SDK;
            // The channel info takes priority. When it is null, the same settings come from
            // META-INF entries with the prefixes "sdk_type_" and "use_splash_". For example, an
            // entry "META-INF/sdk_type_rw" yields "rw".
            ChannelInfo channelInfo = XiPuChannelReader.getChannelInfo(context);
            SOLogUtil.d(XiPuUtil.TAG,"channelInfo: " + (channelInfo == null ? null : channelInfo.toString()));
            if (channelInfo != null) {
                Map<String, String> extraInfo = channelInfo.getExtraInfo();
                //SDK类型
                if (extraInfo.containsKey("sdk_type")){
                    String sdkType = extraInfo.get("sdk_type");
                    if (!TextUtils.isEmpty(sdkType)) {
                        mSdkType = sdkType;
                    }
                } else {
                    SOLogUtil.d(XiPuUtil.TAG,"no sdk_type config,please check");
                }
                //闪屏开关
                if (extraInfo.containsKey("use_splash")){
                    String splash = extraInfo.get("use_splash");
                    if (!TextUtils.isEmpty(splash)) {
                        // Only the exact strings "true" and "false" change the switch. Any other
                        // value keeps the meta-data setting.
                        if(splash.equals("true") ){
                            mIsUseSplash = true;
                        }else if(splash.equals("false")){
                            mIsUseSplash = false;
                        }
                    }
                } else {
                    SOLogUtil.d(XiPuUtil.TAG,"no use_splash config,please check");
                }
            } else {
                String sdkType = getChannelFromApk(context, "sdk_type_");
                if (!TextUtils.isEmpty(sdkType)) {
                    mSdkType = sdkType;
                }
                String splash = getChannelFromApk(context, "use_splash_");
                if (!TextUtils.isEmpty(splash)) {
                    if(splash.equals("true") ){
                        mIsUseSplash = true;
                    }else if(splash.equals("false")){
                        mIsUseSplash = false;
                    }
                }
            }
            SOLogUtil.d(TAG, "SdkType=" + mSdkType);
            SOLogUtil.d(TAG, "splash=" + (mIsUseSplash ? "true" : "false"));
            //广告上报
            for (String key : mMetaInfConfig) {
                String channelPlan = null;
                if (channelInfo != null) {
                    Map<String, String> extraInfo = channelInfo.getExtraInfo();
                    // A key counts as present when it is a key of the channel info's extra map.
                    // Otherwise getMediaChannelFromApk returns the key itself only if a META-INF
                    // entry with exactly that name exists, and "" if not.
                    if (extraInfo != null && extraInfo.containsKey(key)) {
                        channelPlan = key;
                    }
                }
                if (TextUtils.isEmpty(channelPlan)) {
                    channelPlan = getMediaChannelFromApk(context, key);
                }
                // Because of the equals check, only a result that names this same key turns on its
                // media branch.
                if (!TextUtils.isEmpty(channelPlan) && channelPlan.equals(key)) {
                    int mediaType = -1;
                    switch (key) {
                        case "use_jrtt":
                            mediaType = 0;
                            break;
                        case "use_gdt":
                            mediaType = 1;
                            break;
                        case "use_kuaishou":
                            mediaType = 2;
                            break;
                        case "use_baidu":
                            mediaType = 3;
                            break;
                        case "use_uc":
                            mediaType = 4;
                            break;
                    }
                    if (mediaType == 0) {

                        mIsUseJrtt = true;
                        mJrttAppName = appInfo.metaData.getString("xp_jrtt_appname");
                        mJrttChannel = appInfo.metaData.getString("xp_jrtt_channel");
                        try {
                            mJrttAid = appInfo.metaData.getInt("xp_jrtt_aid");
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                        }
                        // The flag stays on only if both the app name and the channel are present;
                        // the aid is not checked here.
                        if (TextUtils.isEmpty(mJrttAppName) ||
                                TextUtils.isEmpty(mJrttChannel)) {
                            mIsUseJrtt = false;
                        }
                        // Read with a default of false, so when the "xp_jrtt_setuid" key is
                        // missing isSetJrttUID reports false.
                        mIsSetJrttUID = appInfo.metaData.getBoolean("xp_jrtt_setuid", false);
                        SOLogUtil.d(TAG, "jrtt上报=" + (mIsUseJrtt ? "true" : "false"));
                        // HumeSDK supplies the channel only if none was persisted. A channel it
                        // returns that matches mMediaChannelFilter is removed again further down.
                        if (TextUtils.isEmpty(mChannel)) {
                            mChannel = HumeSDK.getChannel(context);
                            SOLogUtil.d(TAG, "头条分包channel: " + mChannel );
                        }

                        break;

                    } else if (mediaType == 1) {

                        mIsUseGDT = true;
                        // The GDT flag needs both the secret key and the action-set id from
                        // GDTUtils; if either is empty, reporting stays off.
                        if (TextUtils.isEmpty(GDTUtils.getInstance().getAppSecretKey(context))
                                || TextUtils.isEmpty(GDTUtils.getInstance().getUserActionSetID(context))) {
                            mIsUseGDT = false;
                        }
                        SOLogUtil.d(TAG, "gdt上报=" + (mIsUseGDT ? "true" : "false"));
                        if (TextUtils.isEmpty(mChannel)) {
                            // Reads the channel written into the APK's signing data, using the
                            // path of the installed APK; see getChannel for the order.
                            mChannel = getGDTChannel(getApkPath(context));
                            SOLogUtil.d(TAG, "GDT分包channel: " + mChannel);
                        }
                        break;

                    } else if (mediaType == 2) {

                        mIsUseKS = true;
                        // All three KS values (app id, app name and channel) must be non-empty, or
                        // KS reporting is turned off again.
                        if (TextUtils.isEmpty(KSUtils.getInstance().getKSAppid(context))
                                || TextUtils.isEmpty(KSUtils.getInstance().getKSAppName(context))
                                || TextUtils.isEmpty(KSUtils.getInstance().getKSChannel(context))) {
                            mIsUseKS = false;
                        }
                        SOLogUtil.d(TAG, "ks上报=" + (mIsUseKS ? "true" : "false"));
                        if (TextUtils.isEmpty(mChannel)) {
                            mChannel = TurboHelper.getChannel(context);
                            SOLogUtil.d(TAG, "快手分包channel: " + mChannel);
                        }
                        break;

                    } else if (mediaType == 3) {

                        mIsUseBaiDu = true;
                        // The Baidu flag needs a non-zero action-set id and a non-empty secret
                        // key.
                        if (0 == BaiDuUtils.getInstance().getUserActionSetID(context)
                                || TextUtils.isEmpty(BaiDuUtils.getInstance().getAppSecretKey(context))) {
                            mIsUseBaiDu = false;
                        }
                        SOLogUtil.d(TAG, "bd上报=" + (mIsUseBaiDu ? "true" : "false"));
                        break;

                    } else if (mediaType == 4){
                        mIsUseUC = true;
                        try {
                            // Left at 0 when the "xp_uc_appid" key is missing; as with Jrtt, only
                            // the name and channel decide whether the flag stays on.
                            mUCAppId = appInfo.metaData.getInt("xp_uc_appid");
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                        }
                        mUCAppName = appInfo.metaData.getString("xp_uc_appname");
                        mUCAppChannel = appInfo.metaData.getString("xp_uc_appchannel");
                        if (TextUtils.isEmpty(mUCAppName) ||
                                TextUtils.isEmpty(mUCAppChannel)) {
                            mIsUseUC = false;
                        }
                        SOLogUtil.d(TAG, "uc上报=" + (mIsUseUC ? "true" : "false"));
                        break;
                    }
                }
            }
            //过滤非法渠道
            if (Arrays.asList(mMediaChannelFilter).contains(mChannel)) {
                SOLogUtil.d(TAG, "过滤媒体渠道channel: " + mChannel);
                mChannel = null;
            }

            //初始化渠道
            if (TextUtils.isEmpty(mChannel)) {
                if (channelInfo != null && !TextUtils.isEmpty(channelInfo.getChannel())) {
                    mChannel = channelInfo.getChannel();
                }else{
                    //不用判断，直接取出
                    mChannel = getChannelFromApk(context,"channel_");
                    SOLogUtil.d(TAG, "签名路径下读取写入channel: " + mChannel);
                }
            }

            if (TextUtils.isEmpty(mChannel)) {
                mChannel = appInfo.metaData.getString("xp_sdk_channel");
                SOLogUtil.d(TAG, "--manifest--mChannel------------" + mChannel);
            }

            // This is the last fallback. From here on mChannel is never empty, and isDebug marks
            // that no real channel was configured.
            if (TextUtils.isEmpty(mChannel)) {
                mChannel = "demo";
                isDebug = true;
            }

            mAppID = appInfo.metaData.getString("xp_appid");
            if (TextUtils.isEmpty(mAppID)) {
                // A missing game ID only triggers a toast. Loading continues and mAppID stays null
                // or empty.
                SOToastUtil.showLong("此信息未配置[游戏ID:xp_appid]时提示");
            }

            mWxAppID = appInfo.metaData.getString("xp_wx_appid");
            // The policy switch comes from SPUtil, not from the manifest.
            mIsShowPolicy = SPUtil.isGetPolicyConfig(context);
            SOLogUtil.d(TAG, "showPolicy=" + mIsShowPolicy);
            //bugly
            mIsUseBugly = appInfo.metaData.getBoolean("xp_use_bugly");
            mBuglyAppID = appInfo.metaData.getString("xp_bugly_appid");
            SOLogUtil.d(TAG, "bugly=" + mIsUseBugly + ";appid=" + mBuglyAppID);

            // get plus Objects.toString accepts a meta-data value of any type, so a numeric ID
            // becomes its decimal text and a missing key becomes "". getString would return null
            // for a numeric value.
            mTTADID = Objects.toString(appInfo.metaData.get("xp_ttad_appid"), "");
            SOLogUtil.d(TAG, "ttad=" + mTTADID);

            // Same read pattern as the ad app id, so a numeric QQ app id in the manifest still
            // arrives as text and a missing one as "".
            mQQAppId = Objects.toString(appInfo.metaData.get("xp_qq_appid"), "");
            SOLogUtil.d(TAG, "mQQAppId=" + mQQAppId);

        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG,"配置清单读取" + " failed" + e.getMessage());
        }
    }

    /**
     * Returns the path of the installed APK file, or null when no ApplicationInfo is available or
     * the call throws.
     */
    private static String getApkPath(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo == null) {
                return null;
            } else {
                return applicationInfo.sourceDir;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String getGDTChannel(String apkPath) {
        File file = new File(apkPath);
        return getChannel(file);
    }

    /**
     * The V2 signature-block channel is tried first and the V1 one only when that returns null.
     * The result is null when neither is present.
     */
    public static String getChannel(File sourceApkFile) {
        String channel = ChannelReader.getChannelByV2(sourceApkFile);
        if (channel == null) {
            channel = ChannelReader.getChannelByV1(sourceApkFile);
        }
        return channel;
    }

    /**
     * Returns the rest of the name of the first zip entry that begins with "META-INF/" plus the
     * prefix, in the archive's entry order. For example, prefix "channel_" and entry
     * "META-INF/channel_abc" give "abc". When there is no match, or the file cannot be read, the
     * result is "".
     */
    public static String getChannelFromApk(Context context, String signPathChannel) {
        String channel = "";
        String sourceDir = context.getApplicationInfo().sourceDir;
        String path=  "META-INF/"+ signPathChannel;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // startsWith means the entry name carries the value itself. Only the first match
                // counts, so a second entry with the same prefix is ignored.
                if (entryName.startsWith(path)) {
                    channel = entryName;
                    break;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // replace removes every occurrence of the path string, not just the leading one, though a
        // normal entry name holds it only once at the start.
        return channel.replace(path,"");
    }

    /**
     * Needs an exact entry-name match and returns the name without "META-INF/", which is the key
     * itself. For example, entry "META-INF/use_gdt" gives "use_gdt"; if there is no such entry, or
     * on an IOException, the result is "".
     */
    public static String getMediaChannelFromApk(Context context, String signPathMedia) {
        String channel = "";
        String sourceDir = context.getApplicationInfo().sourceDir;
        String path=  "META-INF/" + signPathMedia;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.equals(path)) {
                    channel = entryName;
                    break;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return channel.replace("META-INF/","");
    }

    /**
     * Device fields come from the cached entity inside a try block; the SDK, market, IP, oaid and
     * channel keys are set after it and so are always present. The returned object is the shared
     * mCommonParams, not a copy.
     */
    public static HashMap<String, String> getCommonParams(Context context) {
        try {
            // The device entity is acquired only once per process, and later calls read from that
            // same object.
            if (null == mDeviceEntity) {
                mDeviceEntity = SODeviceUtils.
                        getInstance().acquireDeviceInfo(context);
            }
            mCommonParams.put("manufacturer", mDeviceEntity.getManufacturer());
            mCommonParams.put("model", mDeviceEntity.getModel());
            mCommonParams.put("serial", mDeviceEntity.getSerial());
            mCommonParams.put("mac_address", mDeviceEntity.getMacAddress());
            mCommonParams.put("imei", mDeviceEntity.getImei1());
            mCommonParams.put("imei2", mDeviceEntity.getImei2());
            mCommonParams.put("meid1", mDeviceEntity.getMeid1());
            mCommonParams.put("meid2", mDeviceEntity.getMeid2());
            mCommonParams.put("network", mDeviceEntity.getNetwork());
            // getOsVersionInfo is called once per key. Each call builds a fresh two-element array
            // from the same cached entity.
            mCommonParams.put("os_version_name", getOsVersionInfo()[0]);
            mCommonParams.put("os_version", getOsVersionInfo()[1]);
            mCommonParams.put("screen", mDeviceEntity.getScreen());
            mCommonParams.put("android_id", mDeviceEntity.getAndroidID());
            mCommonParams.put("phone", mDeviceEntity.getPhone());//手机号

            mCommonParams.put("app_version_code", "" + mDeviceEntity.getVersionCode());
            mCommonParams.put("app_version_name", mDeviceEntity.getVersionName());
            mCommonParams.put("package_name", mDeviceEntity.getPackageName());
            mCommonParams.put("location", mDeviceEntity.getLocation());//地理经纬度

            mCommonParams.put("platform", getPlatform());
            //是否模拟器
            mCommonParams.put("is_suit", SOEmulatorUtil.isEmulator(context)? "1" : "0");

            //设备标识
            mCommonParams.put("kid", getKid(context));

        } catch (Exception e) {
            // If acquiring or reading the device entity fails, the device keys keep whatever an
            // earlier call stored or are missing. The keys below are still filled.
            SOLogUtil.e(TAG,"getCommonParams() Exception: " + e.getMessage());
        }
        // device_id is only written when one is stored. Otherwise any value from an earlier call
        // stays in the shared map.
        if (!TextUtils.isEmpty(SPUtil.getDeviceId())) {
            mCommonParams.put("device_id", SPUtil.getDeviceId());
        }
        //市场
        mCommonParams.put("market", SOPackageUtil.getInstance().MarketP(context));
        //版本号
        mCommonParams.put("sdk_version", "v1");
        //版本号（数字）
        mCommonParams.put("sdk_code", "164");
        //SDK UI 类型
        mCommonParams.put("sdk_ui", getCurrentSdkUI(getSdkUI()));

        //ip
        mCommonParams.put("ip", getIP());
        //oaid
        mCommonParams.put("oaid",getOaid());
        //渠道号
        mCommonParams.put("channel",getChannel());
        return mCommonParams;
    }
    /**
     * Maps the UI number to the name sent as "sdk_ui". 0, 1 and any unknown value all give "xipu";
     * for example 4 gives "qinggong".
     */
    private static String  getCurrentSdkUI(int sdkUI) {
        String sdkUiStr = "xipu";
        switch (sdkUI) {
            case 0:
            case 1:
                sdkUiStr = "xipu";
                break;
            case 2:
                sdkUiStr = "chuanqi";
                break;
            case 3:
                sdkUiStr = "mori";
                break;

            case 4:
                sdkUiStr = "qinggong";
                break;
            default:
                sdkUiStr =  "xipu";
        }

        return sdkUiStr;
    }
    /**
     * The order of this array sets which media key loadConfig finds first and therefore keeps.
     */
    private static final String[] mMetaInfConfig = {"use_jrtt",
            "use_gdt", "use_kuaishou","use_baidu"
            ,"use_uc"};

    public static String getIP() {
        if (TextUtils.isEmpty(mIp)){
            return "0.0.0.0";
        } else {
            return mIp;
        }
    }
    public static String getPlatform() {
        return "android";
    }

    /**
     * Returns {name, code}. Both are "" until getCommonParams has cached the device entity, and
     * either one is "" when its value is empty.
     */
    public static String[] getOsVersionInfo() {
        if (null == mDeviceEntity) {
            return new String[]{"", ""};
        }
        String versionName = mDeviceEntity.getOSVersionName();
        String versionCode = mDeviceEntity.getOSVersionCode();

        return new String[]{TextUtils.isEmpty(versionName) ? "" : versionName, TextUtils.isEmpty(versionCode) ? "" : versionCode};
    }

    /**
     * Sources are tried in order until one is non-empty: the "sysgem/android_id" file, the
     * "xp_kid" preference, the oaid, then the device entity's kid. The oaid and entity values are
     * written back to both stores, so later calls find them in the file or preference. Only the
     * returned value is cut to 50 characters.
     */
    public static String getKid(Context context) {
        String path = SOFileUtil.obtainFilePath(context,"sysgem", "android_id");
        String kid = "";
        if (SOFileUtil.isFileExist(path)) {
            try {
                // The file is read twice, once to test and once to store. An IOException leaves
                // kid empty so the preference is tried next.
                if (!TextUtils.isEmpty(SOFileUtil.readFileSdcardFile(path))) {
                    kid = SOFileUtil.readFileSdcardFile(path);
                }
            } catch (IOException e) {
                kid = "";
            }
            SOLogUtil.d(TAG,"sd kid: " + kid);
        }

        if (TextUtils.isEmpty(kid)) {
            kid = (String) SPUtil.getInstance().get("xp_kid", "");
            SOLogUtil.d(TAG,"sp kid: " + kid);
        }

        if (TextUtils.isEmpty(kid)) {
            String oaid = getOaid();
            // An oaid made only of '0' and '-' characters becomes empty after replaceAll and is
            // rejected. A value such as "ab12-00" is kept and saved.
            if (!TextUtils.isEmpty(oaid) && !TextUtils.isEmpty(oaid.replaceAll("0|-", ""))) {
                kid = oaid;
                SPUtil.getInstance().put("xp_kid", oaid);
                try {
                    SOFileUtil.writeFileSdcardFile(path, oaid, false);
                } catch (IOException e) {
                    SOLogUtil.e(TAG,"使用oaid 写入错误");
                }
                SOLogUtil.d(TAG,"oaid 保存: " + oaid);
            }
        }

        // Relies on mDeviceEntity, which getCommonParams fills just before it calls this method.
        if (TextUtils.isEmpty(kid)) {
            kid = mDeviceEntity.getKid();
            SPUtil.getInstance().put("xp_kid", kid);
            try {
                SOFileUtil.writeFileSdcardFile(path, kid, false);
            } catch (IOException e) {
                SOLogUtil.e(TAG,"使用kid算法 写入错误");
            }
            SOLogUtil.d(TAG,"kid算法 保存: " + kid);
        }
        // Truncation applies only to the returned value. The stored copies keep the full length,
        // so for example a 64-character value is stored whole and returned as its first 50
        // characters.
        if (!TextUtils.isEmpty(kid)) {
            if (kid.length() > 50) {
                kid = kid.substring(0, 50);
            }
        }
        SOLogUtil.d(TAG,"截取后kid: " + kid);
        return kid;
    }


    /**
     * Reads the "sysgem/android_id" file first, then the "monkey" file. Only when both are missing
     * or empty does it take the entity's kid, and then writes it only to the monkey file. Unlike
     * getKid it does not touch SharedPreferences and does not truncate. An IOException anywhere
     * returns whatever kid held at that point.
     */
    public static String getUniqueKid(Activity activity) {
        String kid = "";
        String path = SOFileUtil.obtainFilePath(activity,"sysgem", "android_id");
        String monkeyPath = SOFileUtil.obtainFilePath(activity,"android/data/com.valtavo.msdk", "monkey");
        try {
            if (SOFileUtil.isFileExist(path) && !TextUtils.isEmpty(SOFileUtil.readFileSdcardFile(path))) {
                kid = SOFileUtil.readFileSdcardFile(path);
            } else if (SOFileUtil.isFileExist(monkeyPath) && !TextUtils.isEmpty(SOFileUtil.readFileSdcardFile(monkeyPath))) {
                kid = SOFileUtil.readFileSdcardFile(monkeyPath);
            }
            if (TextUtils.isEmpty(kid)) {
                kid = mDeviceEntity.getKid();
                SOFileUtil.writeFileSdcardFile(monkeyPath, kid, false);
            }
        } catch (IOException e) {
            SOLogUtil.e(TAG,"kid读写错误");
        }

        return kid;
    }

    /**
     * Removes the first stored entry with the current user's openid and then appends mUserModel,
     * so the account that logged in most recently is always last and appears once. Both stores are
     * then rewritten. mUserModel must be set before this is called.
     */
    public static void saveUserEntityList( Activity activity) {
        for (int i = 0; i < mUserModelList.size(); i++) {
            if (mUserModelList.get(i).getOpenid().equals(mUserModel.getOpenid())) {
                mUserModelList.remove(i);
                break;
            }
        }
        SOLogUtil.d(TAG,"saveUserEntityList: " + mUserModel.toString());
        mUserModelList.add(mUserModel);
        persistUserList(activity);
    }
    /**
     * Same de-duplicate-and-append step as saveUserEntityList, applied to the third-party list. It
     * is persisted only to SharedPreferences.
     */
    public static void saveThirdUserEntityList( Activity activity) {
        for (int i = 0; i < mThirdUserModelList.size(); i++) {
            if (mThirdUserModelList.get(i).getOpenid().equals(mUserModel.getOpenid())) {
                mThirdUserModelList.remove(i);
                break;
            }
        }
        SOLogUtil.d(TAG,"saveThirdUserEntityList: " + mUserModel.toString());
        mThirdUserModelList.add(mUserModel);
        persistThirdUserList(activity);
    }

    /**
     * The same JSON list goes to the "xp_account" preference in plain form and to "<package>.info"
     * encrypted behind a "log_msg:[v1]" prefix. loadUserList reads that prefix to find the version
     * and the payload.
     */
    public static void persistUserList(Activity activity) {
        SOLogUtil.d(TAG,"persistUserList()");
        for (UserModel user : mUserModelList){
            SOLogUtil.d(TAG,"persistUserList(): " + user.toString());
        }

        SPUtil.getInstance().put("xp_account",JSON.toJSONString(mUserModelList));
        try {
            String pathInfo = SOFileUtil.obtainFilePath(activity, "sysgem",
                    activity.getPackageName() + ".info");
            // A failure writing the file is only printed. The SharedPreferences copy above has
            // already been written by then.
            SOFileUtil.writeFileSdcardFile(pathInfo, "log_msg:[v1]" +SOFileUtil.encrypt(JSON.toJSONString(mUserModelList)),false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void persistThirdUserList(Activity activity) {
        SOLogUtil.d(TAG,"persistThirdUserList()");
        for (UserModel user : mThirdUserModelList){
            SOLogUtil.d(TAG,"persistThirdUserList(): " + user.toString());
        }

        SPUtil.getInstance().put("xp_third_account",JSON.toJSONString(mThirdUserModelList));
    }
    /**
     * The file is read first and replaces mUserModelList. The SharedPreferences copies are then
     * merged in, so when both stores hold the same account the file's entry wins. Any exception in
     * the file step is printed and the preference merge still runs.
     */
    public static void loadUserList(Activity activity) {
        SOLogUtil.d(TAG,"loadUserList()");
        if (!SOCommonUtil.hasContext(activity)) {
            SOLogUtil.d(TAG,"loadUserList() activity is null");
            return;
        }
        try {
            //读取文件
            String pathInfo = SOFileUtil.obtainFilePath(activity, "sysgem",
                    activity.getPackageName() + ".info");
            if (SOFileUtil.isFileExist(pathInfo)) {
                String content = SOFileUtil.readFileSdcardFile(pathInfo);
                if (TextUtils.isEmpty(content)) {
                    return;
                }

                String version = "";
                String userListJson = "";
                // For "log_msg:[v1]<data>", '[' sits at index 8, so beg is 9 and end is 11, the
                // version is "v1" and the data starts at index 12. With no ']' the version stays
                // "" and the data starts right after "log_msg:".
                int beg = content.indexOf("[") + 1;
                int end = content.indexOf("]");
                if (end != -1) {
                    version = content.substring(beg, end);
                }
                if ("v1".equals(version) || "".equals(version)) {
                    if ("".equals(version)) {
                        userListJson = SOFileUtil.decrypt(content.substring("log_msg:".length()));
                    } else {
                        userListJson = SOFileUtil.decrypt(content.substring(end + 1));
                    }
                    // parseArray can return null, which the check below turns into an empty list.
                    // This assignment swaps in a new list object instead of filling the old one.
                    mUserModelList = JSON.parseArray(userListJson, UserModel.class);
                    if (null == mUserModelList) {
                        mUserModelList = new ArrayList<>();
                    }
                } else {
                    // A content version other than "v1" or none deletes the file, and the list
                    // comes only from SharedPreferences.
                    SOFileUtil.deleteFile(pathInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //SharedPreferences
        getSpUserEntityList();
        // Both merges run even when the file was missing, empty or deleted. The early return above
        // for empty file content skips them, however.
        getSpAllThirdUserEntityList();
        SOLogUtil.d(TAG,"loadUserList() UserModelList size: " + mUserModelList.size());
    }

    /**
     * Stored entries whose openid is already in the in-memory list are dropped, and the rest are
     * appended after it. For example, memory {A,B} and stored {B,C} give {A,B,C}. A parse failure
     * is logged and the list is left as it was.
     */
    public static void getSpUserEntityList() {
         try {
             String spString = (String) SPUtil.getInstance().get("xp_account","");
            if (!TextUtils.isEmpty(spString)) {
                List<UserModel> spList = new ArrayList<>();
                spList.addAll(JSON.parseObject(spString, new TypeReference<List<UserModel>>(){}));
                Iterator<UserModel> iterator = spList.iterator();
                while (iterator.hasNext()){
                    UserModel sp = iterator.next();
                    for (UserModel userModel : mUserModelList) {
                        if (sp.getOpenid().equals(userModel.getOpenid())) {
                            SOLogUtil.d(TAG,"remove userModel " + sp.toString());
                            iterator.remove();
                        }
                    }
                }
                if (spList.size() > 0) {
                    mUserModelList.addAll(spList);
                }
            }

        } catch (Exception e) {
             SOLogUtil.d(TAG,"getSpUserEntityList() Exception: " + e.getMessage());
        }
    }
    /**
     * Same openid merge as getSpUserEntityList, but it reads the "xp_third_account" preference and
     * merges into the third-party list.
     */
    public static void getSpAllThirdUserEntityList() {
        try {
            String spString = (String) SPUtil.getInstance().get("xp_third_account","");
            if (!TextUtils.isEmpty(spString)) {
                List<UserModel> spList = new ArrayList<>();
                spList.addAll(JSON.parseObject(spString, new TypeReference<List<UserModel>>(){}));
                Iterator<UserModel> iterator = spList.iterator();
                while (iterator.hasNext()){
                    UserModel sp = iterator.next();
                    for (UserModel thirdUserModel : mThirdUserModelList) {
                        if (sp.getOpenid().equals(thirdUserModel.getOpenid())) {
                            SOLogUtil.d(TAG,"remove userModel " + sp.toString());
                            iterator.remove();
                        }
                    }
                }
                if (spList.size() > 0) {
                    mThirdUserModelList.addAll(spList);
                }
            }

        } catch (Exception e) {
            SOLogUtil.d(TAG,"getSpThirdUserEntityList() Exception: " + e.getMessage());
        }
    }
    /**
     * Returns "" when no user is logged in; otherwise whatever token the current UserModel holds.
     */
    public static String getAccessToken() {
        String accessToken = "";
        if (null != mUserModel) {
            accessToken = mUserModel.getAccessToken();
        }
        return accessToken;
    }

    /**
     * No request is made once a PolicyModel has been set; the Handler is passed through to
     * NetworkUtil unchanged.
     */
    public static void obtainPolicyConfig(Activity activity, Handler h) {
        if (policyModel == null) {
            NetworkUtil.getInstance().obtainPolicy(activity, h);
        }
    }

    /**
     * Requests the config only while mConfigModel is still null, so repeated calls after it has
     * been set do nothing.
     */
    public static void obtainConfig(Activity activity, Handler h) {
        if (mConfigModel == null) {
            NetworkUtil.getInstance().obtainConfig(activity, h);
        }
    }

}
