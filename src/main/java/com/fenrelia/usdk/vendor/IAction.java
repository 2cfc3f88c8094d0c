package com.fenrelia.usdk.vendor;

/**
 * Callback channel from native SDK code to Unity.
 */
public interface IAction {
    /*
     * SDK回调错误码
     */
    enum ActionErrorCode {

        /**
         * Unity receives these explicit numbers, not ordinal(). Code 25 is skipped, so from
         * FireBaseTokenResult onward the ordinal is one less than the code. Keep the existing
         * numbers when adding entries.
         */
        InitSuccess(0),     //初始化成功
        InitFail(1),        //初始化失败
        LoginSuccess(2),    //登录成功
        LoginCancel(3),     //登录取消
        LoginFail(4),       //登录失败
        LogoutFinish(5),    //登出成功
        ExitFail(6),        //退出失败
        ExitSuccess(7),     //退出成功
        PaySuccess(8),      //支付成功
        PayCancel(9),       //支付取消
        PayFail(10),        //支付失败
        PayProgress(11),    //正在支付中
        PayOthers(12),      //其他错误
        EnterGame(13),      //进入游戏
        KickOutGame(14),    //踢出游戏
        RefreshAccount(15),//刷新账户
        QueryPrice(16),//查询价格
        ShareSuccess(17),//分享成功
        ShareFailure(18),//分享失败
        AgreementAgree(19),//用户同意隐私政策
        AgreementDisagree(20),//用户不同意隐私政策
        CommunityClose(21),//社区关闭
        PayRestore(22),//恢复购买
        PayProdustList(23),//商品列表
        QueryYidunResult(24),//查询网易盾结果
        FireBaseTokenResult(26),//获取FireBase token
        AIHelperNewMessage(27),//检查是否有新消息
        AdjustIdsResult(28),//获取Adjust 事件id
        PayAdditionalParams(29),//用于获取补充的支付参数信息
        FillCodeBindAccount(30),  //填码绑定
        BindAccount(31),   //账号绑定
        AppFlyerIdResult(32)  //获取AppsFlyer ID
        ;

        private ActionErrorCode(int code){
            this.mCode = code;
        }

        private int mCode;

        public int getCode() {
            return mCode;
        }
    }


    public abstract void NativeToUnity(ActionErrorCode errorCode);

    public abstract void NativeToUnity(ActionErrorCode errorCode, String extra);

    /**
     * In SdkBase the third argument is sent to Unity under the key "func".
     */
    public abstract void NativeToUnity(ActionErrorCode errorCode, String extra,String func);
}
