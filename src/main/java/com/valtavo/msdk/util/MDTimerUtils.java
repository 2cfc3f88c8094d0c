/*
 * Runs a one-second countdown on a dialog's confirm button. initTimer builds the timer and start
 * runs it, so callers call them in that order. For SAVE_USER_MODEL, the confirm controls are
 * disabled at setup and re-enabled with the plain label when the count ends. For SAVE_PIC, the
 * label counts down and the end dismisses the dialog and asks the registered callback to restart
 * the app. Once the dialog stops showing, the countdown ends: ticks cancel it and the finish step
 * does nothing.
 */
package com.valtavo.msdk.util;

import android.os.CountDownTimer;

import com.valtavo.msdk.custom.dialog.XiPuDialog;

/**
 * 说明：倒计时工具
 */
public class MDTimerUtils {

    /**
     * Type codes passed to initTimer; they choose the label prefix and what happens when the count
     * ends.
     */
    public static final int SAVE_USER_MODEL = 1;
    public static final int SAVE_PIC = 2;

    private static MDTimerUtils mInstance;
    /**
     * Shared by all callers. Each initTimer cancels and replaces it, and start() runs only the
     * latest one.
     */
    private static CountDownTimer mTimer;
    private static String mCountdownHint;

    public static MDTimerUtils getInstance() {
        if (mInstance == null) {
            //加了同步机制能够防止出现多例的可能性
            synchronized (MDTimerUtils.class) {
                if (mInstance == null) {
                    mInstance = new MDTimerUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * mXiPuDialog must be non-null: it is used for SAVE_USER_MODEL setup and on every tick and at
     * finish.
     */
    public void initTimer(XiPuDialog mXiPuDialog, long total, final int type) {
        if (type == SAVE_USER_MODEL) {
            mXiPuDialog.getConfirmTextView().setEnabled(false);
            mXiPuDialog.getConfirmBg().setEnabled(false);
            mXiPuDialog.getConfirmTextViewClick().setEnabled(false);
        }
        // Cancelling the previous timer first keeps an older countdown from writing to its dialog
        // after a new one is set up.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Ticks every 1000 ms. The label adds one to the whole seconds left because integer
        // division rounds down. For example, with total 5000 a first tick near 4999 ms gives 4
        // seconds, shown as 5s.
        mTimer = new CountDownTimer(total, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // a closed dialog ends its countdown
                if (!mXiPuDialog.isShowing()) {
                    // Cancelling here stops the remaining ticks and the finish step. For
                    // SAVE_USER_MODEL the confirm controls then stay disabled.
                    cancel();
                    return;
                }
                long seconds = millisUntilFinished / 1000;
                if (type == SAVE_USER_MODEL) {
                    mCountdownHint = "确定(" + (seconds + 1) + "s)";
                } else if (type == SAVE_PIC) {
                    mCountdownHint = "重启(" + (seconds + 1) + "s)";
                }
                if (mXiPuDialog != null && mXiPuDialog.getConfirmTextView() != null) {
                    mXiPuDialog.getConfirmTextView().setText(mCountdownHint);
                }
            }

            @Override
            public void onFinish() {
                if (!mXiPuDialog.isShowing()) {
                    return;
                }
                if (type == SAVE_USER_MODEL) {
                    mXiPuDialog.getConfirmTextView().setText("确定");
                    mXiPuDialog.getConfirmTextView().setEnabled(true);
                    mXiPuDialog.getConfirmBg().setEnabled(true);
                    mXiPuDialog.getConfirmTextViewClick().setEnabled(true);
                } else if (type == SAVE_PIC) {
                    // With no registered callback, the SAVE_PIC countdown ends with the dialog
                    // still shown and no restart.
                    if (ParamUtil.getXiPuChooseSDKCallback() != null) {
                        mXiPuDialog.dismiss();
                        ParamUtil.getXiPuChooseSDKCallback().onRestartApp();
                    }
                }
            }
        };
    }

    public void start() {
        // Does nothing if initTimer has never been called.
        if (mTimer == null)
            return;
        mTimer.start();
    }

}
