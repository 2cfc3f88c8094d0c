/*
 * Shows a scrolling announcement banner over the host activity on a schedule taken from the
 * marquee config, and caps how many showings happen per day. startMarqueeTimedJob starts a
 * background loop that calls checkMarqueeRule once a second. Inside the configured date and time
 * window, that rule counts down a shared interval and then posts showMarqueeView to the UI thread,
 * which builds the banner once via style and later only makes it visible again. Closing the
 * banner, clicking it or letting the scroll finish goes through marqueeHide, which bumps today's
 * stored showing count and restarts the countdown.
 */
package com.valtavo.msdk.manager.marquee;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valtavo.msdk.custom.view.MarqueeTextView;
import com.valtavo.msdk.manager.thread.XiPuThreadManager;
import com.valtavo.msdk.model.MarqueeModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.date.DateUtils;
import com.valtavo.startobj.util.device.SODensityUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

public class XiPuMarqueeManager {

    private static final String TAG = XiPuMarqueeManager.class.getName();

    private static XiPuMarqueeManager instance;

    private LinearLayout mMarqueeRoot;
    private Animation mMarquee_Animation_in;
    private MarqueeTextView mMarqueeTextView;
    private AnimationDrawable mMarquee_horn_drawable;
    /**
     * Written by the polling thread and by the UI-thread hide handlers, hence volatile. Each
     * one-second tick subtracts 1000, and the banner shows once the value is 0 or below.
     */
    private static volatile long mMarqueeIntervalTime;//跑马灯间隔时间（毫秒）
    /**
     * Config intervals are in minutes: an interval of 3 gives 3 * 60000 = 180000 ms, which is
     * about 180 ticks.
     */
    private static int mIntervalTimeScale = 60000;//跑马灯间隔时间转换比例（分钟转毫秒）
    /**
     * Volatile so that a false written from another thread ends the polling loop on its next
     * check.
     */
    private static volatile boolean mMarqueeStatus = true;//跑马灯轮询状态（true-启动中，false-关闭）

    public static XiPuMarqueeManager getInstance() {
        if (instance == null) {
            synchronized (XiPuMarqueeManager.class) {
                if (instance == null) {
                    instance = new XiPuMarqueeManager();
                }
            }
        }
        return instance;
    }

    public void setMarqueeStatus(boolean marqueeStatus) {
        this.mMarqueeStatus = marqueeStatus;
    }

    /**
     * Runs before each loop start and sets the status back to true so polling can restart after a
     * stop. The counter key embeds today's date, so a new day reads 0. If the banner was already
     * shown today, the next showing waits a full interval; otherwise the countdown starts at 0 and
     * the first tick shows the banner. Any failure reading the config also falls back to 0.
     */
    private void initMarqueeParam() {
        SOLogUtil.d(TAG, "initMarqueeParam()");
        mMarqueeStatus = true;
        try {
            String today = DateUtils.dayStr(System.currentTimeMillis());
            int circleTimes = (int) SPUtil.getInstance().get("xp_marquee_" + today + "_cycles", 0);
            if (circleTimes > 0) {
                mMarqueeIntervalTime = ParamUtil.getMarqueeModel().getInterval() * mIntervalTimeScale;
            } else {
                mMarqueeIntervalTime = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mMarqueeIntervalTime = 0;
        }
    }

    //校验跑马灯显示规则
    private void checkMarqueeRule(MarqueeModel marqueeModel) {
        // Called once per tick from the polling loop. Outside the window it changes nothing. The
        // window runs from the start date plus start_time up to, but excluding, the end date plus
        // end_time.
        SOLogUtil.d(TAG, "checkMarqueeRule()");

        // 获取当前时间
        long currentTimeMillis = System.currentTimeMillis();

        // 检查当前日期是否在跑马灯的时间范围内
        boolean isWithinDateRange = DateUtils.compareDateTime(DateUtils.dayStr(currentTimeMillis), marqueeModel.getStart_date(), "yyyy-MM-dd") &&
                DateUtils.compareDateTime(marqueeModel.getEnd_date(), DateUtils.dayStr(currentTimeMillis), "yyyy-MM-dd") &&
                currentTimeMillis >= DateUtils.dateToStamp(marqueeModel.getStart_date() + " " + marqueeModel.getStart_time()) &&
                currentTimeMillis < DateUtils.dateToStamp(marqueeModel.getEnd_date() + " " + marqueeModel.getEnd_time());
        //在跑马灯显示时间范围内
        if (isWithinDateRange) {
            // 获取今天已播放的跑马灯次数
            int todayMarqueeCycles = (int) SPUtil.getInstance().get("xp_marquee_" + DateUtils.dayStr(currentTimeMillis) + "_cycles", 0);
            // A pending countdown with a zero count means the date key has changed since the last
            // showing. The countdown is dropped so the new day's first showing happens on this
            // tick.
            if (todayMarqueeCycles == 0 && mMarqueeIntervalTime > 0) {
                mMarqueeIntervalTime = 0;
                SOLogUtil.d(TAG, "marquee circle_times done init interval");
            }
            SOLogUtil.d(TAG, "mMarqueeCycles: " + todayMarqueeCycles + "; marqueeModel.getCircle_times(): " + marqueeModel.getCircle_times());

            // circle_times caps showings per day. Once it is reached, the loop stops and stays
            // stopped until startMarqueeTimedJob is called again, even after the date changes.
            if (todayMarqueeCycles < marqueeModel.getCircle_times()) {
                // 减少跑马灯间隔时间
                if (mMarqueeIntervalTime > 0) {
                    // Decrements only while positive. While the banner is visible the countdown
                    // stays at 0, so every tick posts showMarqueeView again; the visibility check
                    // there keeps a visible banner from restarting.
                    mMarqueeIntervalTime -= 1000;
                }
                SOLogUtil.d(TAG, "mMarqueeIntervalTime: " + mMarqueeIntervalTime);

                // 检查是否需要显示跑马灯
                if (mMarqueeIntervalTime <= 0) {
                    try {
                        // A failed post is printed here so that one bad tick does not end the
                        // loop.
                        showMarqueeView(marqueeModel.getDistance_x(), marqueeModel.getDistance_y(), marqueeModel.getInterval(), marqueeModel.getContent(), marqueeModel.getLink());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                SOLogUtil.d(TAG, "marquee circle_times done");
                mMarqueeStatus = false;
            }
        }
    }

    //显示跑马灯
    private void showMarqueeView(int x, int y, int interval, String content, String link) {
        // Views may only be changed on the UI thread, so the work is posted to the host activity.
        // The first showing builds the view tree, and later showings reuse it.
        XiPuUtil.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mMarqueeRoot != null && mMarqueeTextView != null) {
                    // A showing closed since this was posted has started a new countdown.
                    if (mMarqueeRoot.getVisibility() == View.GONE && mMarqueeIntervalTime <= 0) {
                        mMarqueeRoot.setVisibility(View.VISIBLE);
                        mMarqueeRoot.startAnimation(mMarquee_Animation_in);
                        mMarquee_horn_drawable.start();
                    }
                } else {
                    style(x, y, interval, content, link);
                }
            }
        });
    }

    /**
     * Builds the banner and adds it on top of the activity's content view. x and y are percentages
     * of screen width and height, but values below 10 count as tenths. For example, x = 80 gives
     * 80% of the width and x = 5 gives 5/10 = 50%. Likewise, y = 20 sets the top margin to 20% of
     * the height and y = 3 sets it to 30%. The hide handlers capture interval for the next
     * countdown.
     */
    private void style(int x, int y, int interval, String content, String link) {

        ViewGroup contentGroup = XiPuUtil.mActivity.findViewById(android.R.id.content);
        mMarqueeRoot = new LinearLayout(XiPuUtil.mActivity);
        mMarqueeRoot.setGravity(Gravity.CENTER_HORIZONTAL);

        int baseX = 100;
        if (x < 10) {
            baseX = 10;
        }
        int baseY = 100;
        if (y < 10) {
            baseY = 10;
        }
        // Kept in a field so later showings can replay the entry animation. Text scrolling starts
        // only when this animation ends.
        mMarquee_Animation_in = AnimationUtils.loadAnimation(XiPuUtil.mActivity, XiPuUtil.selectFindRes(XiPuUtil.mActivity, "anim", "xp_marquee_in"));
        mMarquee_Animation_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mMarqueeTextView.startScroll();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        LinearLayout mMarqueeView = new LinearLayout(XiPuUtil.mActivity);
        mMarqueeView.setBackgroundResource(XiPuUtil.selectFindRes(XiPuUtil.mActivity, "drawable", "xp_bg_marquee"));
        LinearLayout.LayoutParams mMarqueeViewParams = new LinearLayout.LayoutParams((int) (SODensityUtil.getScreenWidth(XiPuUtil.mActivity) * ((double) x / baseX)), (int) SODensityUtil.dip2px(XiPuUtil.mActivity, 35));
        mMarqueeViewParams.topMargin = (int) (SODensityUtil.getScreenHeight(XiPuUtil.mActivity) * ((double) y / baseY));
        mMarqueeView.setLayoutParams(mMarqueeViewParams);
        mMarqueeView.setGravity(Gravity.CENTER_VERTICAL);

        ImageView mMarquee_horn = new ImageView(XiPuUtil.mActivity);
        LinearLayout.LayoutParams mMarquee_horn_params = new LinearLayout.LayoutParams((int) SODensityUtil.dip2px(XiPuUtil.mActivity, 25), (int) SODensityUtil.dip2px(XiPuUtil.mActivity, 25));
        mMarquee_horn_params.leftMargin = (int) SODensityUtil.dip2px(XiPuUtil.mActivity, 6);
        mMarquee_horn.setLayoutParams(mMarquee_horn_params);
        mMarquee_horn.setImageResource(XiPuUtil.selectFindRes(XiPuUtil.mActivity, "drawable", "xp_marquee_list"));
        // The resource must be an animation-list drawable, or this cast throws. Its frames run
        // only while the banner is visible.
        mMarquee_horn_drawable = (AnimationDrawable) mMarquee_horn.getDrawable();
        mMarqueeTextView = new MarqueeTextView(XiPuUtil.mActivity);
        // Weight 1 gives the text all the width left between the horn and the close button.
        LinearLayout.LayoutParams mMarqueeTextViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        mMarqueeTextViewParams.topMargin = (int) SODensityUtil.dip2px(XiPuUtil.mActivity, 2);
        mMarqueeTextViewParams.leftMargin = (int) SODensityUtil.dip2px(XiPuUtil.mActivity, 8);
        mMarqueeTextViewParams.rightMargin = (int) SODensityUtil.dip2px(XiPuUtil.mActivity, 8);
        mMarqueeTextView.setLayoutParams(mMarqueeTextViewParams);
        mMarqueeTextView.setGravity(Gravity.CENTER_VERTICAL);
        mMarqueeTextView.setContext(content);
        mMarqueeTextView.setTextColor(Color.parseColor("#FFFFFF"));
        mMarqueeTextView.setTextSize(14);
        // When the text finishes scrolling, the banner hides itself, which counts the showing and
        // starts the next countdown.
        mMarqueeTextView.setMarqueeListener(new MarqueeTextView.onMarqueeStatusListener() {
            @Override
            public void onStop() {
                SOLogUtil.d(TAG, "marquee play stop");
                marqueeHide(interval);
            }
        });
        mMarqueeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SOLogUtil.d(TAG, "click marquee jump url");
                // Hiding first means the showing is counted even when no app can open the link.
                marqueeHide(interval);
                if (!TextUtils.isEmpty(link)) {
                    Intent urlIntent = new Intent();
                    urlIntent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(link);
                    urlIntent.setData(content_url);
                    try {
                        XiPuUtil.mActivity.startActivity(urlIntent);
                    } catch (Exception e) {
                        // no app opens this link
                        e.printStackTrace();
                    }
                }
            }
        });
        ImageView mMarquee_close = new ImageView(XiPuUtil.mActivity);
        LinearLayout.LayoutParams mMarquee_close_params = new LinearLayout.LayoutParams((int) SODensityUtil.dip2px(XiPuUtil.mActivity, 25), (int) SODensityUtil.dip2px(XiPuUtil.mActivity, 25));
        mMarquee_close_params.rightMargin = (int) SODensityUtil.dip2px(XiPuUtil.mActivity, 6);
        mMarquee_close.setLayoutParams(mMarquee_close_params);
        mMarquee_close.setImageResource(XiPuUtil.selectFindRes(XiPuUtil.mActivity, "mipmap", "xp_marquee_close"));
        mMarquee_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SOLogUtil.d(TAG, "click marquee close");
                marqueeHide(interval);
            }
        });

        mMarqueeView.addView(mMarquee_horn);
        mMarqueeView.addView(mMarqueeTextView);
        mMarqueeView.addView(mMarquee_close);

        mMarqueeRoot.addView(mMarqueeView);
        contentGroup.addView(mMarqueeRoot);

        // The first showing starts its animations here. showMarqueeView starts them only on later
        // showings, and only when the root is GONE.
        mMarqueeRoot.startAnimation(mMarquee_Animation_in);
        mMarquee_horn_drawable.start();
    }

    /**
     * Acts only on a visible banner, so the scroll-end, text-click and close paths cannot count
     * one showing twice.
     */
    private void marqueeHide(int interval) {
        if (mMarqueeRoot != null && mMarqueeRoot.getVisibility() == View.VISIBLE) {
            mMarqueeRoot.setVisibility(View.GONE);
            mMarqueeTextView.stopScroll();
            mMarquee_horn_drawable.stop();
            getInstance().setMarqueeNextPlayParam(interval);
        }
    }

    //启动跑马灯定时任务
    public void startMarqueeTimedJob() {
        SOLogUtil.d(TAG, "startMarqueeTimedJob()");
        try {
            // Nothing starts when there is no config or the end-date check fails. This check
            // compares days only; the exact time window is checked on each tick.
            if (ParamUtil.getMarqueeModel() == null || !DateUtils.compareDateTime(ParamUtil.getMarqueeModel().getEnd_date(), DateUtils.dayStr(System.currentTimeMillis()), "yyyy-MM-dd")) {
                SOLogUtil.d(TAG, "startMarqueeTimedJob() 配置为null或截止日期已过");
                return;
            }
            initMarqueeParam();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Runs on the marquee single-thread pool. The one-second sleep is what makes
                    // each 1000 ms step of the countdown match real time. Any exception, including
                    // an interrupt during the sleep, clears the status and ends the loop.
                    while (mMarqueeStatus) {
                        try {
                            checkMarqueeRule(ParamUtil.getMarqueeModel());
                            Thread.sleep(1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mMarqueeStatus = false;
                        }
                    }
                }
            };
            XiPuThreadManager.getInstance().getSinglePoolThreadForMarqueeJob().execute(runnable);
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "startMarqueeTimedJob() Exception: " + e.getMessage());
        }
    }

    //下一次执行设置跑马灯参数
    public void setMarqueeNextPlayParam(int intervalTime) {
        SOLogUtil.d(TAG, "setMarqueeNextPlayParam()");
        // 获取跑马灯状态参数
        long currentTimeMillis = System.currentTimeMillis();
        // Reads the stored count, adds one and writes it back, so a stored 2 becomes 3. Because
        // the key holds today's date, counts from different days never mix.
        int todayMarqueeCycles = (int) SPUtil.getInstance().get("xp_marquee_" + DateUtils.dayStr(currentTimeMillis) + "_cycles", 0) + 1;
        // 保存跑马灯状态参数
        SPUtil.getInstance().put("xp_marquee_" + DateUtils.dayStr(currentTimeMillis) + "_cycles", todayMarqueeCycles);
        // 更新这次轮询间隔时间
        mMarqueeIntervalTime = intervalTime * mIntervalTimeScale;
    }

    //停止跑马灯任务
    public void stopMarqueeThread() {
        SOLogUtil.d(TAG, "stopMarqueeThread()");
        mMarqueeStatus = false;
        try {
            // shutdown does not interrupt the running task, but with the flag already false the
            // loop exits after its current tick, within about a second.
            XiPuThreadManager.getInstance().getSinglePoolThreadForMarqueeJob().shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //销毁部分对象
    public void onDestroy() {
        // Polling stops first, so no new showing is posted while the view fields are being
        // released.
        SOLogUtil.d(TAG, "onDestroy()");
        try {
            stopMarqueeThread();
            mMarqueeRoot.removeAllViews();
            mMarquee_Animation_in = null;
            mMarquee_horn_drawable = null;
            mMarqueeTextView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
