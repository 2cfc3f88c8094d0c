/*
 * Runs TencentAdsSDK against the GDT ad classes and drives the main looper by hand. init hands
 * over a model, loadRewardAd queues work on the looper, and idleMainLooper runs that work before
 * events is checked. Each test starts with the manager singleton and the TencentAdsUtils model
 * cleared, so an earlier init leaves no state behind. The listeners only append tags to events, so
 * one list assertion checks both which callbacks ran and their order.
 */
package com.valtavo.tencent.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valtavo.common.tentcentads.model.TencentAdsModel;
import com.valtavo.common.tentcentads.util.TencentAdsUtils;
import com.valtavo.common.ttad.callback.TTAdErrorCallback;
import com.valtavo.common.ttad.callback.TTAdRewardedAdCallback;
import com.valtavo.tencent.ads.manager.TencentAdsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rewarded-video job: init, then load and show, reaching the game's callbacks. */
@RunWith(RobolectricTestRunner.class)
public class TencentAdsSDKTest {
    /**
     * Each test compares the whole list, so an extra or repeated callback fails it.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // the manager is a process-wide singleton: start each test from a fresh one
        Field instance = TencentAdsManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // The field is static, so the null receiver sets it on the class.
        instance.set(null, null);
        TencentAdsUtils.getInstance().setTencentAdsModel(null);
        // setup() takes the activity through create, start and resume before the SDK gets it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void rewardedVideoShowsRewardsAndClosesInOrder() {
        TencentAdsModel model = new TencentAdsModel();
        model.setAppId("1200000001");
        model.setAdsId(Arrays.asList("pos-1", "pos-2"));
        model.setUserId("u1");
        TencentAdsSDK sdk = new TencentAdsSDK();
        sdk.init(activity, model);
        sdk.loadRewardAd(activity, true, callback(), error());
        // Without this call, the start, load and show tasks posted to the main looper would not
        // run and events would stay empty.
        ShadowLooper.idleMainLooper();

        // the preload of the next id after closing is not shown, so nothing follows the close
        assertEquals(Arrays.asList("show", "reward 金币 10", "close"), events);
    }

    @Test
    public void modelWithoutAdIdReportsError() {
        TencentAdsModel model = new TencentAdsModel();
        model.setAppId("1200000001");
        TencentAdsSDK sdk = new TencentAdsSDK();
        sdk.init(activity, model);
        sdk.loadRewardAd(activity, true, callback(), error());
        ShadowLooper.idleMainLooper();

        // Exactly one event: no show, reward or close follows the error.
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("error "));
    }

    private TTAdRewardedAdCallback callback() {
        return new TTAdRewardedAdCallback() {
            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onUserEarnedReward(String rewardName, int rewardAmount) {
                events.add("reward " + rewardName + " " + rewardAmount);
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }
        };
    }

    private TTAdErrorCallback error() {
        return new TTAdErrorCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                events.add("error " + errCode + " " + errMsg);
            }
        };
    }
}
