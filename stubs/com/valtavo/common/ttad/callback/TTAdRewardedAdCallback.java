// Stand-in for the maker's shared plug-in contracts ("xipuCommon", no registry serves it): the game's
// rewarded-ad events, called by the ad plug-ins.
package com.valtavo.common.ttad.callback;

public interface TTAdRewardedAdCallback {
    void onAdShow();

    void onUserEarnedReward(String rewardName, int rewardAmount);

    void onAdClose();
}
