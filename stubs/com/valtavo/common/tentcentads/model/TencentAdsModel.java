// Stand-in for the maker's shared plug-in contracts ("xipuCommon", no registry serves it): the rewarded-ad
// settings (app id, ad position ids, user id).
package com.valtavo.common.tentcentads.model;

import java.util.List;

public class TencentAdsModel {
    private String appId;
    private List<String> adsId;
    private String userId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public List<String> getAdsId() {
        return adsId;
    }

    public void setAdsId(List<String> adsId) {
        this.adsId = adsId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "TencentAdsModel{appId='" + appId + "', adsId=" + adsId + ", userId='" + userId + "'}";
    }
}
