/*
 * Starts and stops the SDK's background jobs, giving each its own executor and a helper object
 * that runs it: identity timing, heartbeat, the request queue, the game view show and close
 * checks, game recommendations, pay reporting and FGSW game info. Each run method creates its
 * executor and helper on first use, sets the helper's running flag to true and then passes the
 * executor (and listener, if any) to the helper. Each stop method clears the flag, shuts down the
 * executor and nulls both, so a later run builds fresh ones. Executors live in static fields and
 * helpers in fields of the single instance. onDestroy clears every running flag and then shuts
 * down all ten executors.
 */
package com.valtavo.msdk.manager.thread;

import com.valtavo.msdk.manager.invoke.fgsw.FGSWPkgConfig;
import com.valtavo.msdk.manager.thread.fgsw.m.FGSWM;
import com.valtavo.msdk.manager.thread.fgsw.m.l.FGSWMImpl;
import com.valtavo.msdk.manager.thread.game.m.GameCloseM;
import com.valtavo.msdk.manager.thread.game.m.GameM;
import com.valtavo.msdk.manager.thread.game.m.I.GameCloseMImpl;
import com.valtavo.msdk.manager.thread.game.m.I.GameMImpl;
import com.valtavo.msdk.manager.thread.game.p.GameCloseP;
import com.valtavo.msdk.manager.thread.game.p.GameP;
import com.valtavo.msdk.manager.thread.heartbeat.m.I.XiPuSDKHBMImpl;
import com.valtavo.msdk.manager.thread.heartbeat.m.XiPuSDKHBM;
import com.valtavo.msdk.manager.thread.heartbeat.p.XiPuSDKHBP;
import com.valtavo.msdk.manager.thread.queue.m.I.XiPuSDKMImpl;
import com.valtavo.msdk.manager.thread.queue.m.XiPuSDKM;
import com.valtavo.msdk.manager.thread.queue.p.XiPuSDKP;
import com.valtavo.msdk.manager.thread.recommend.GameRecommendM;
import com.valtavo.msdk.manager.thread.recommend.l.GameRecommendMImpl;
import com.valtavo.msdk.manager.thread.recommend.p.GameRecommendP;
import com.valtavo.msdk.manager.thread.report.m.PayReportM;
import com.valtavo.msdk.manager.thread.report.m.l.PayReportMImpl;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程管理类
 */
public class XiPuThreadManager {

    /**
     * Tag passed to SOLogUtil when the identity job starts.
     */
    private static final String TAG = XiPuThreadManager.class.getName();

    /**
     * Only instance, created lazily by getInstance; all callers share it, and with it the helper
     * fields below.
     */
    private static XiPuThreadManager mInstance;

    //单例线程池(实名认证计时)
    private static ExecutorService mSingleThreadPoolIdentityJob;
    //单例线程池(跑马灯)
    private static ExecutorService mSingleThreadPoolMarqueeJob;
    //定长线程池(SDK心跳)
    private static ExecutorService mFixedThreadPoolHeartbeat;
    //单例线程池(SDK请求队列)
    private static ExecutorService mSingleThreadPoolSDKRequest;
    //单例线程池(进入游戏检查)
    private static ExecutorService mSingleThreadPoolShowGameView;
    //缓存线程池
    private static ExecutorService mCacheThreadPool;
    //缓存线程池(退出游戏检查)
    private static ExecutorService mCacheThreadPoolCloseGameView;
    //充值上报线程池
    private static ExecutorService mSingleThreadPoolPayReport;
    //推荐游戏线程池
    private static ExecutorService mSingleThreadPoolShowGameDialog;
    //FGSW游戏信息线程池
    private static ExecutorService mSingleThreadPoolFGSW;

    /**
     * Heartbeat helper; while it is non-null, runSDKHeartbeat treats the heartbeat as already
     * running and starts nothing.
     */
    private static XiPuSDKHBM mXiPuSDKHBM;
    /**
     * Request queue helper shared by getSDKRequestQueue and runSDKRequestThread, so requests added
     * through the getter reach the queue the runner drives.
     */
    private static XiPuSDKM mXiPuSDKM;

    /**
     * Each of these helpers is non-null only between its run call and the matching stop call or
     * onDestroy; the null check in each run method is what stops a job from being started twice.
     */
    private GameM mGameM;
    private GameCloseM mGameCloseM;
    private PayReportM mPayReportM;
    private GameRecommendM mGameRecommendM;
    private FGSWM mFGSWm;

    /**
     * Double-checked creation takes the class lock only while the instance is still null; later
     * calls return the stored instance without locking.
     */
    public static XiPuThreadManager getInstance() {
        if (mInstance == null) {
            synchronized (XiPuThreadManager.class) {
                if (mInstance == null) {
                    mInstance = new XiPuThreadManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * 获取单例线程池对象 玩家实名认证计时
     */
    public ExecutorService getSinglePoolThreadForIdentityJob() {
        // Created on first call and kept until onDestroy nulls it, after which the next call
        // creates a new executor.
        if (mSingleThreadPoolIdentityJob == null) {
            mSingleThreadPoolIdentityJob = Executors.newSingleThreadExecutor();
        }
        return mSingleThreadPoolIdentityJob;
    }

    /**
     * 获取单例线程池对象 Marquee
     */
    public ExecutorService getSinglePoolThreadForMarqueeJob() {
        if (mSingleThreadPoolMarqueeJob == null) {
            mSingleThreadPoolMarqueeJob = Executors.newSingleThreadExecutor();
        }
        return mSingleThreadPoolMarqueeJob;
    }

    /**
     * 获取缓存线程池对象
     */
    public ExecutorService getCachePoolThread() {
        // General-purpose cached pool that adds threads as tasks arrive; no helper is tied to it,
        // and it is shut down only in onDestroy.
        if (mCacheThreadPool == null) {
            mCacheThreadPool = Executors.newCachedThreadPool();
        }
        return mCacheThreadPool;
    }

    /**
     * 开启玩家调度任务 在线累计一小时自动弹出实名认证页面
     */
    public void startIdentityTimedJob() {
        SOLogUtil.d(TAG, "startIdentityTimedJob()");
        // The flag is set even when no user is logged in; in that case no task is submitted and
        // the flag simply stays true.
        ParamUtil.setIsRunIdentityJob(true);
        if (ParamUtil.getUserModel() != null) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The loop ends when the flag goes false, which happens when checkIdentityTime
                    // reaches the limit, when onDestroy runs, or when any exception is caught
                    // below.
                    while (ParamUtil.isIsRunIdentityJob()) {
                        try {
                            checkIdentityTime();
                            //每隔一秒检查一次
                            Thread.sleep(1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Interruption from shutdownNow surfaces as an InterruptedException
                            // from sleep, so it lands here and ends the loop.
                            ParamUtil.setIsRunIdentityJob(false);
                        }
                    }
                }
            };
            // On a single-thread executor, a second start queues its runnable behind the first, so
            // it runs only after the first loop has finished.
            getInstance().getSinglePoolThreadForIdentityJob().execute(runnable);
        }
    }

    /**
     * 检查玩家在线时长是否达到上限
     */
    private void checkIdentityTime() {
        // Per-user counter keyed by openid, defaulting to 0 and raised by one on each pass (about
        // once a second). It is persisted through SPUtil, so the count carries over between
        // sessions. Example: if the stored value is IDENTITY_TIME - 1, this pass stores
        // IDENTITY_TIME, and the next pass opens the page and stops the loop.
        int time = (Integer) SPUtil.getInstance().get("xp_show_identity_" + ParamUtil.getUserModel().getOpenid(), 0);
        //如果玩家在线达到上限 则停用该线程
        if (time >= ParamUtil.IDENTITY_TIME) {
            //实名认证页面
            XiPuUtil.openUrl(XiPuUtil.mActivity, ParamUtil.getConfigModel().getForce_identity_url(), false);
            // The counter is not reset, so any later start of the job opens the identity page
            // again on its first pass.
            ParamUtil.setIsRunIdentityJob(false);
        } else {
            SPUtil.getInstance().put("xp_show_identity_" + ParamUtil.getUserModel().getOpenid(), time + 1);
        }
    }

    /**
     * 启动SDK心跳线程
     */
    public void runSDKHeartbeat(XiPuSDKHBP listener) {
        try {
            if (mFixedThreadPoolHeartbeat == null) {
                // Fixed pool holding one thread, used only by the heartbeat helper.
                mFixedThreadPoolHeartbeat = Executors.newFixedThreadPool(1);
            }
            if (mXiPuSDKHBM == null) {
                mXiPuSDKHBM = new XiPuSDKHBMImpl();
                // The running flag is set before the job is handed the executor, so the helper's
                // loop starts in the running state.
                mXiPuSDKHBM.onSDKHeartBeatStatus(true);
                // When a heartbeat is already running, repeated calls skip this block and the new
                // listener is not used.
                mXiPuSDKHBM.onRunSDKHeartBeat(mFixedThreadPoolHeartbeat, listener);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 停止SDK心跳线程
     */
    public void stopSDKHeartbeat() {
        try {
            // If no heartbeat was started, the helper is null and the resulting
            // NullPointerException is swallowed, so the call does nothing.
            mXiPuSDKHBM.onSDKHeartBeatStatus(false);
            // shutdown stops new submissions; shutdownNow then interrupts the task that is still
            // running.
            mFixedThreadPoolHeartbeat.shutdown();
            mFixedThreadPoolHeartbeat.shutdownNow();
            // Clearing both references lets the next runSDKHeartbeat build a new helper and pool.
            mXiPuSDKHBM = null;
            mFixedThreadPoolHeartbeat = null;
        } catch (Exception e) {

        }
    }

    /**
     * 获取SDK请求队列
     *
     * @return XiPuSDKM
     */
    public XiPuSDKM getSDKRequestQueue() {
        // The queue can be fetched and filled before runSDKRequestThread starts it, because both
        // methods use the same field.
        if (mXiPuSDKM != null) {
            return mXiPuSDKM;
        }
        return mXiPuSDKM = new XiPuSDKMImpl();
    }

    /**
     * 启动请求SDK请求队列
     *
     * @param listener XiPuSDKP
     */
    public void runSDKRequestThread(XiPuSDKP listener) {
        if (mSingleThreadPoolSDKRequest == null) {
            mSingleThreadPoolSDKRequest = Executors.newSingleThreadExecutor();
        }
        if (mXiPuSDKM == null) {
            mXiPuSDKM = new XiPuSDKMImpl();
        }
        // This call has no guard and no status flag is set here, so each call of this method hands
        // the same executor and the new listener to the helper again.
        mXiPuSDKM.onRunSDKRequestQueue(mSingleThreadPoolSDKRequest, listener);
    }

    /**
     * 启动游戏界面显示检查线程
     *
     * @param listener GameP
     */
    public void runShowGameViewThread(GameP listener) {
        if (mSingleThreadPoolShowGameView == null) {
            mSingleThreadPoolShowGameView = Executors.newSingleThreadExecutor();
        }
        if (mGameM == null) {
            mGameM = new GameMImpl();
            mGameM.onGameCheckConfigStatus(true);
            // The listener receives results from the show-game check; only the first call's
            // listener is used until the job is stopped.
            mGameM.onGameCheckConfig(mSingleThreadPoolShowGameView, listener);
        }
    }

    /**
     * 停止游戏界面显示检查线程
     */
    public void stopShowGameViewThread() {
        try {
            // If the check was never started, mGameM is null, the exception is swallowed and the
            // pool is left as it is.
            mGameM.onGameCheckConfigStatus(false);
            mSingleThreadPoolShowGameView.shutdown();
            mSingleThreadPoolShowGameView.shutdownNow();

            mGameM = null;
            mSingleThreadPoolShowGameView = null;
        } catch (Exception e) {

        }
    }

    /**
     * 启动游戏界面隐藏检查线程
     *
     * @param listener GameCloseP
     */
    public void runCloseGameViewThread(GameCloseP listener) {
        if (mCacheThreadPoolCloseGameView == null) {
            // The close check uses a cached pool, unlike the single-thread executor the show check
            // uses.
            mCacheThreadPoolCloseGameView = Executors.newCachedThreadPool();
        }
        if (mGameCloseM == null) {
            mGameCloseM = new GameCloseMImpl();
            mGameCloseM.onGameCheckCloseStatus(true);
            // Status is set true before the check is started, matching the order used by the other
            // run methods.
            mGameCloseM.onGameCheckCloseConfig(mCacheThreadPoolCloseGameView, listener);
        }
    }

    /**
     * 停止游戏界面隐藏检查线程
     */
    public void stopCloseGameViewThread() {
        try {
            mGameCloseM.onGameCheckCloseStatus(false);
            mCacheThreadPoolCloseGameView.shutdown();
            mCacheThreadPoolCloseGameView.shutdownNow();

            mGameCloseM = null;
            mCacheThreadPoolCloseGameView = null;
        } catch (Exception e) {

        }
    }

    /**
     * 启动游戏推荐信息线程
     *
     * @param listener GameRecommendP
     */
    public void runGameRecommendThread(GameRecommendP listener) {
        if (mSingleThreadPoolShowGameDialog == null) {
            mSingleThreadPoolShowGameDialog = Executors.newSingleThreadExecutor();
        }
        if (mGameRecommendM == null) {
            mGameRecommendM = new GameRecommendMImpl();
            mGameRecommendM.onGameRecommendStatus(true);
            mGameRecommendM.onRunGameRecommend(mSingleThreadPoolShowGameDialog, listener);
        }
    }

    /**
     * 停止游戏推荐信息线程
     */
    public void stopGameRecommendThread() {
        try {
            // The helper is cleared before the pool is shut down. If the job never ran, this line
            // throws first, so nothing else in the method happens.
            mGameRecommendM.onGameRecommendStatus(false);
            mGameRecommendM = null;
            mSingleThreadPoolShowGameDialog.shutdown();
            mSingleThreadPoolShowGameDialog.shutdownNow();
            mSingleThreadPoolShowGameDialog = null;
        } catch (Exception e) {

        }
    }

    /**
     * 启动充值上报线程
     */
    public void runPayReportThread() {
        if (mSingleThreadPoolPayReport == null) {
            mSingleThreadPoolPayReport = Executors.newSingleThreadExecutor();
        }
        if (mPayReportM == null) {
            mPayReportM = new PayReportMImpl();
            mPayReportM.onPayReportStatus(true);
            // Pay reporting takes no listener; the helper is given only the executor.
            mPayReportM.onRunPayReportHeartBeat(mSingleThreadPoolPayReport);
        }
    }

    /**
     * 停止充值上报线程
     */
    public void stopPayReportThread() {
        try {
            // As with the other stop methods, a never-started job throws here and the exception is
            // silently ignored.
            mPayReportM.onPayReportStatus(false);
            mPayReportM = null;
            mSingleThreadPoolPayReport.shutdown();
            mSingleThreadPoolPayReport.shutdownNow();
            mSingleThreadPoolPayReport = null;
        } catch (Exception e) {

        }
    }

    /**
     * 启动FGSW游戏信息线程
     */
    public void runFGSWGameInfoThread() {
        //只有存在FGSW SDK时才会调用
        if (FGSWPkgConfig.getInstance().isExistSDK()) {
            // No executor or helper is created unless the FGSW SDK is present. There is no
            // matching stop method, so only onDestroy ends this job.
            if (mSingleThreadPoolFGSW == null) {
                mSingleThreadPoolFGSW = Executors.newSingleThreadExecutor();
            }
            if (mFGSWm == null) {
                mFGSWm = new FGSWMImpl();
                mFGSWm.onRunThreadStatus(true);
                mFGSWm.onFGSWGameInfo(mSingleThreadPoolFGSW);
            }
        }
    }

    /**
     * onDestroy 程序关闭之前
     */
    public void onDestroy() {
        try {
            // Flags are cleared before any executor is shut down, so each loop that checks its
            // flag can stop on its own before shutdownNow interrupts it.
            ParamUtil.setIsRunIdentityJob(false);
            if (mXiPuSDKHBM != null) {
                mXiPuSDKHBM.onSDKHeartBeatStatus(false);
                mXiPuSDKHBM = null;
            }
            if (mXiPuSDKM != null) {
                // The request queue's status is cleared here even though runSDKRequestThread never
                // sets it.
                mXiPuSDKM.onSDKRequestQueueStatue(false);
                mXiPuSDKM = null;
            }
            if (mGameM != null) {
                mGameM.onGameCheckConfigStatus(false);
                mGameM = null;
            }
            if (mGameCloseM != null) {
                mGameCloseM.onGameCheckCloseStatus(false);
                mGameCloseM = null;
            }
            if (mPayReportM != null) {
                mPayReportM.onPayReportStatus(false);
                mPayReportM = null;
            }
            if (mGameRecommendM != null) {
                mGameRecommendM.onGameRecommendStatus(false);
                mGameRecommendM = null;
            }
            if (mFGSWm != null) {
                mFGSWm.onRunThreadStatus(false);
                mFGSWm = null;
            }
            // Each executor is shut down only if it exists, so a second onDestroy call only clears
            // the identity flag again.
            if (mFixedThreadPoolHeartbeat != null) {
                mFixedThreadPoolHeartbeat.shutdown();
                mFixedThreadPoolHeartbeat.shutdownNow();
                mFixedThreadPoolHeartbeat = null;
            }
            if (mSingleThreadPoolIdentityJob != null) {
                mSingleThreadPoolIdentityJob.shutdown();
                mSingleThreadPoolIdentityJob.shutdownNow();
                mSingleThreadPoolIdentityJob = null;
            }
            if (mSingleThreadPoolMarqueeJob != null) {
                mSingleThreadPoolMarqueeJob.shutdown();
                mSingleThreadPoolMarqueeJob.shutdownNow();
                mSingleThreadPoolMarqueeJob = null;
            }
            if (mSingleThreadPoolSDKRequest != null) {
                mSingleThreadPoolSDKRequest.shutdown();
                mSingleThreadPoolSDKRequest.shutdownNow();
                mSingleThreadPoolSDKRequest = null;
            }
            if (mSingleThreadPoolShowGameView != null) {
                mSingleThreadPoolShowGameView.shutdown();
                mSingleThreadPoolShowGameView.shutdownNow();
                mSingleThreadPoolShowGameView = null;
            }
            // The general cached pool is shut down here too, ending tasks that callers of
            // getCachePoolThread submitted.
            if (mCacheThreadPool != null) {
                mCacheThreadPool.shutdown();
                mCacheThreadPool.shutdownNow();
                mCacheThreadPool = null;
            }
            if (mCacheThreadPoolCloseGameView != null) {
                mCacheThreadPoolCloseGameView.shutdown();
                mCacheThreadPoolCloseGameView.shutdownNow();
                mCacheThreadPoolCloseGameView = null;
            }
            if (mSingleThreadPoolPayReport != null) {
                mSingleThreadPoolPayReport.shutdown();
                mSingleThreadPoolPayReport.shutdownNow();
                mSingleThreadPoolPayReport = null;
            }
            if (mSingleThreadPoolShowGameDialog != null) {
                mSingleThreadPoolShowGameDialog.shutdown();
                mSingleThreadPoolShowGameDialog.shutdownNow();
                mSingleThreadPoolShowGameDialog = null;
            }
            if (mSingleThreadPoolFGSW != null) {
                mSingleThreadPoolFGSW.shutdown();
                mSingleThreadPoolFGSW.shutdownNow();
                mSingleThreadPoolFGSW = null;
            }
        } catch (Exception e) {
            // An exception at any step skips the remaining shutdown steps and is only printed.
            e.printStackTrace();
        }
    }

}
