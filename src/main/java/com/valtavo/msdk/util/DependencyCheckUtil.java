/*
 * Checks at runtime that the classes the SDK needs can be loaded. If any cannot, it shows a
 * blocking dialog whose only button ends the process. checkDependencies passes one shared list
 * through a Maven pass and an AAR pass. Each pass probes one marker class per library with
 * checkClassExists and appends a readable coordinate on failure. A non-empty list triggers the
 * dialog and a false result.
 */
package com.valtavo.msdk.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.custom.dialog.XiPuDialog;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.ArrayList;
import java.util.List;

public class DependencyCheckUtil {

    private static final String TAG = DependencyCheckUtil.class.getName();

    /**
     * 检测依赖库是否完整
     * @param activity Activity实例
     * @return 所有依赖都存在返回true，否则返回false
     */
    public static boolean checkDependencies(Activity activity) {
        // A null activity returns false without probing anything, because the dialog would need
        // it.
        if (activity == null) {
            SOLogUtil.e(TAG, "checkDependencies() activity is null");
            return false;
        }

        // Both passes append to this list, so its order is the Maven entries first, then the AAR
        // entries, which is also the numbering shown to the user.
        List<String> missingDependencies = new ArrayList<>();
        
        // MAVEN依赖检测
        checkMavenDependencies(missingDependencies);
        
        // AAR依赖检测
        checkAarDependencies(missingDependencies);
        
        // The false return comes right away; the dialog is posted to the UI thread and appears
        // later.
        if (missingDependencies.size() > 0) {
            showMissingDependenciesDialog(activity, missingDependencies);
            return false;
        }
        
        SOLogUtil.d(TAG, "所有依赖库检测通过");
        return true;
    }

    /**
     * 检测MAVEN依赖
     */
    private static void checkMavenDependencies(List<String> missingDependencies) {
        // kotlin-stdlib-jdk7:1.3.61
        if (!checkClassExists("kotlin.jvm.internal.Intrinsics")) {
            // Only the class name is probed; the added string is display text and is never parsed.
            missingDependencies.add("org.jetbrains.kotlin:kotlin-stdlib-jdk7:1.3.61");
        }
        
        // androidx.core:core:1.8.0
        if (!checkClassExists("androidx.core.content.ContextCompat")) {
            missingDependencies.add("androidx.core:core:1.8.0");
        }
        
        // androidx.appcompat:appcompat:1.4.1
        if (!checkClassExists("androidx.appcompat.app.AppCompatActivity")) {
            missingDependencies.add("androidx.appcompat:appcompat:1.4.1");
        }
        
        // com.google.android.material:material:1.5.0
        if (!checkClassExists("com.google.android.material.button.MaterialButton")) {
            missingDependencies.add("com.google.android.material:material:1.5.0");
        }
        
        // com.alibaba:fastjson:1.2.58
        if (!checkClassExists("com.alibaba.fastjson.JSON")) {
            missingDependencies.add("com.alibaba:fastjson:1.2.58");
        }
        
        // com.github.bumptech.glide:glide:4.9.0
        if (!checkClassExists("com.bumptech.glide.Glide")) {
            missingDependencies.add("com.github.bumptech.glide:glide:4.9.0");
        }
    }

    /**
     * 检测AAR依赖
     */
    private static void checkAarDependencies(List<String> missingDependencies) {
        // oaid_sdk aar
        if (!checkClassExists("com.valtavo.oaid.OaidHelper")) {
            // The file-name patterns are shown to the user exactly as written.
            missingDependencies.add("com.valtavo.oaid (oaid_sdk_xxx.aar 或 oaid_xxxx_xxxx.aar)");
        }
        
        // xipuCommon aar
        if (!checkClassExists("com.valtavo.common.wechat.WechatLoginCallBack")) {
            missingDependencies.add("com.valtavo.common (xipuCommon_xxxx.aar)");
        }
    }

    /**
     * 检测类是否存在
     */
    private static boolean checkClassExists(String className) {
        try {
            // forName also initialises the class, so a failing static initialiser surfaces as a
            // LinkageError and counts as missing.
            Class.forName(className);
            SOLogUtil.d(TAG, "检测到依赖: " + className);
            return true;
        } catch (ClassNotFoundException e) {
            SOLogUtil.e(TAG, "缺失依赖: " + className);
            return false;
        } catch (Exception | LinkageError e) {
            // LinkageError: the class is there but one of its own dependencies is not
            SOLogUtil.e(TAG, "检测依赖异常: " + className + ", " + e.getMessage());
            return false;
        }
    }

    /**
     * 显示缺失依赖提示框
     */
    private static void showMissingDependenciesDialog(Activity activity, List<String> missingDependencies) {
        // A finishing activity gets no dialog, but checkDependencies has still returned false.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Posting to the UI thread lets checkDependencies be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder message = new StringBuilder();

                    for (int i = 0; i < missingDependencies.size(); i++) {
                        // Entries are numbered from 1 with newlines only between them; two entries
                        // give "1. a", a newline, then "2. b".
                        message.append(i + 1).append(". ").append(missingDependencies.get(i));
                        if (i < missingDependencies.size() - 1) {
                            message.append("\n");
                        }
                    }

                    // Not cancelable and no cancel text is set, so confirm is the only way out of
                    // the dialog.
                    XiPuDialog dialog = new XiPuDialog.Builder(activity)
                            .setTitleContent("检测到以下依赖库缺失")
                            .setContent(message.toString())
                            .setContentGravity(android.view.Gravity.CENTER_VERTICAL)
                            .setCancelable(false)
                            .setConfirm("退出")
                            .setXiPuDialogCallback(new XiPuDialogCallback() {
                                @Override
                                public void onConfirm(DialogInterface dialog) {
                                    dialog.dismiss();
                                    // Ends the whole process, not just this activity.
                                    System.exit(0);
                                }

                                @Override
                                public void onCancel(DialogInterface dialog) {

                                }
                            })
                            .build();
                    dialog.show();
                } catch (Exception e) {
                    // A failure while building or showing the dialog is only logged; the user then
                    // sees nothing.
                    SOLogUtil.e(TAG, "显示依赖缺失弹窗异常: " + e.getMessage());
                }
            }
        });
    }
}
