/*
 * Requests runtime permissions in two rounds and then starts the SDK before closing itself. Each
 * onResume runs obtainPermissions, which first asks for ParamUtil.getNeedPermissionList(), then,
 * once those are held, for ParamUtil.getPermissionList(). When neither list lacks anything, it
 * calls allPermissionsGranted to activate the media SDK, initialise third-party SDKs and finish.
 * onRequestPermissionsResult feeds back into this loop: a full grant re-runs obtainPermissions,
 * while any denial stores the xp_jump_permissions flag and goes straight to allPermissionsGranted.
 * The isRequireCheck flag and the two lazily built dialogs are the state these callbacks share,
 * and releaseView drops the dialogs.
 */
package com.valtavo.msdk.ui;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.custom.dialog.XiPuDialog;
import com.valtavo.msdk.permission.PermissionsChecker;
import com.valtavo.msdk.permission.permission.PermissionUtils;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.msdk.util.XiPuUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: This is PermissionsActivity
 */
public class PermissionsActivity extends XiPuBaseActivity {

    /**
     * Results arriving with any other request code are ignored by onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 0; // 权限请求码

    public static final int PERMISSIONS_GRANTED = 0; // 权限授权
    public static final int PERMISSIONS_DENIED = 1; // 权限拒绝

    private PermissionsChecker mChecker; // 权限检测器
    /**
     * When false, the next obtainPermissions call skips the check once and sets it back to true,
     * so exactly one resume passes without a new request.
     */
    private boolean isRequireCheck; // 是否需要系统权限检测
    /**
     * Built on first use and reused until releaseView nulls it; while it is showing, onResume does
     * not start a new request.
     */
    private XiPuDialog mMissingPermissionDialog;
    private XiPuDialog mOpenAppDetailsDialog;

    @Override
    public void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(XiPuUtil.selectFindRes(this, "layout", "xp_activity_permissions"));
        mChecker = ParamUtil.getPermissionsChecker(this);
        // Starts true so the first onResume after creation runs the full check.
        isRequireCheck = true;
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A system request fired while one of these dialogs is visible would stack on top of it,
        // so resume waits for the dialog's own buttons to continue the flow.
        if (mMissingPermissionDialog != null && mMissingPermissionDialog.isShowing()) {
            return;
        }
        if (mOpenAppDetailsDialog != null && mOpenAppDetailsDialog.isShowing()) {
            return;
        }
        obtainPermissions();
    }

    /**
     * 获取权限集中的所有权限
     */
    private void obtainPermissions() {
        if (isRequireCheck) {
            // The required list is always checked first; the optional list is only looked at once
            // nothing in the required list is missing.
            if (mChecker.lacksPermissions(ParamUtil.getNeedPermissionList())) { // 判断是否授权需要获取的权限
                //请求权限
                requestPermissions(ParamUtil.getNeedPermissionList());
            } else {
                if (mChecker.lacksPermissions(ParamUtil.getPermissionList())) { // 判断是否授权可能需要获取的权限
                    //请求权限
                    requestPermissions(ParamUtil.getPermissionList());
                } else {
                    // 全部权限都已获取
                    allPermissionsGranted();
                }
            }
        } else {
            // Consumes the one skipped pass; the following resume checks again.
            isRequireCheck = true;
        }
    }

    /**
     * 请求权限兼容低版本
     *
     * @param permissions
     */
    private void requestPermissions(List<String> permissions) {
        // All listed permissions go out in one request under the same code, so their results come
        // back together in one onRequestPermissionsResult call.
        ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), PERMISSION_REQUEST_CODE);
    }

    /**
     * 全部权限均已获取
     */
    private void allPermissionsGranted() {
        // Reached when both lists are fully held, but also from the denial and dialog-cancel
        // paths, so permissions may still be missing after this runs.
        ParamUtil.activateMediaSDK(PermissionsActivity.this);
        ParamUtil.initThirdSDK(this); // 初始化第三方SDK
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, as delivered when the request is interrupted, is ignored and
        // leaves the activity waiting for the next resume.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            List<String> denyPermissions = new ArrayList<>();
            // grantResults and permissions are index-aligned, so entry i of one belongs to entry i
            // of the other.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denyPermissions.add(permissions[i]);
                }
            }
            if (denyPermissions.isEmpty()) {
                isRequireCheck = true;
                // with the required ones granted, the optional list is checked next
                obtainPermissions();
            } else {
                // Both branches return, so only the first denied permission is ever examined.
                for (String denyPer : denyPermissions) {
                    // The rationale answer only decides whether isRequireCheck is cleared first;
                    // either way the flag is stored and the SDK is started.
                    boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(this, denyPer);
                    if (!showRequestPermission) {
                        SPUtil.getInstance().put("xp_jump_permissions", true);
                        allPermissionsGranted();
                        return;
                    }
                    isRequireCheck = false;
                    SPUtil.getInstance().put("xp_jump_permissions", true);
                    allPermissionsGranted();
                    return;
                }
            }
        }
    }

    /**
     * 显示缺失权限提示框
     */
    private void createMissingPermissionDialog(List<String> denyPermissions) {
        // Decides whether the dialog gets a skip button: a policy is_show of 1 adds it, and any
        // other value or any exception while reading the policy leaves only the confirm button.
        boolean isJumpCancel;
        try {
            if (ParamUtil.getPolicyModel().getIs_show() == 1) {
                isJumpCancel = true;
            } else {
                isJumpCancel = false;
            }
        } catch (Exception e) {
            isJumpCancel = false;
        }

        // The content, including the denied permission names, is fixed when the dialog is first
        // built; later calls reuse it with the old list.
        if (mMissingPermissionDialog == null) {
            mMissingPermissionDialog = new XiPuDialog.Builder(this)
                    .setTitleContent(getString(XiPuUtil.selectFindRes(this, "string", "xp_help")))
                    .setContent(getString(XiPuUtil.selectFindRes(this, "string", "xp_string_help_text1"))
                            + PermissionUtils.getInstance().getPermissionNames(denyPermissions)
                            + getString(XiPuUtil.selectFindRes(this, "string", "xp_string_help_text2")))
                    .setCancel(isJumpCancel ? getString(XiPuUtil.selectFindRes(this, "string", "xp_bind_jump")) : null)
                    .setConfirm(getString(XiPuUtil.selectFindRes(this, "string", "xp_confirm"))).setContentGravity(Gravity.CENTER_VERTICAL)
                    .setCancelable(false)
                    .setLargeWidth(true)
                    .setXiPuDialogCallback(new XiPuDialogCallback() {

                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            dialog.dismiss();
                            // Resetting the flag makes obtainPermissions run a full check instead
                            // of consuming a skipped pass.
                            isRequireCheck = true;
                            obtainPermissions();
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Skipping stores the same flag as a denial and continues into SDK
                            // start-up.
                            SPUtil.getInstance().put("xp_jump_permissions", true);
                            dialog.dismiss();
                            allPermissionsGranted();
                        }
                    }).build();
        }
        mMissingPermissionDialog.show();
    }

    /**
     * The message is rebuilt on every call, but it only reaches the dialog on the call that first
     * creates it.
     */
    public void openAppDetails(List<String> denyPermissions) {

        String permissionsName = PermissionUtils.getInstance().getPermissionNames(denyPermissions);
        StringBuilder builder = new StringBuilder();
        builder.append(getString(XiPuUtil.selectFindRes(this, "string", "xp_string_help_text1"))
                        + getString(XiPuUtil.selectFindRes(this, "string", "xp_permission_setting1")))
                .append(permissionsName)
                .append(getString(XiPuUtil.selectFindRes(this, "string", "xp_permission_setting2")));

        boolean isJumpCancel;
        try {
            if (ParamUtil.getPolicyModel().getIs_show() == 1) {
                isJumpCancel = true;
            } else {
                isJumpCancel = false;
            }
        } catch (Exception e) {
            isJumpCancel = false;
        }

        if (mOpenAppDetailsDialog == null) {
            mOpenAppDetailsDialog = new XiPuDialog.Builder(this)
                    .setTitleContent(getString(XiPuUtil.selectFindRes(this, "string", "xp_help")))
                    .setContent(builder.toString())
                    .setCancel(isJumpCancel ? getString(XiPuUtil.selectFindRes(this, "string", "xp_bind_jump")) : null)
                    .setConfirm(getString(XiPuUtil.selectFindRes(this, "string", "xp_permission_to_setting"))).setContentGravity(Gravity.CENTER_VERTICAL)
                    .setCancelable(false)
                    .setLargeWidth(true)
                    .setXiPuDialogCallback(new XiPuDialogCallback() {
                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            dialog.dismiss();
                            // Set before leaving, so the onResume that follows the return from the
                            // settings screen re-checks both permission lists.
                            isRequireCheck = true;
                            XiPuUtil.startAppPermissionsSettings(PermissionsActivity.this);
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            SPUtil.getInstance().put("xp_jump_permissions", true);
                            dialog.dismiss();
                            allPermissionsGranted();
                        }
                    }).build();
        }
        mOpenAppDetailsDialog.show();
    }

    @Override
    public void releaseView() {
        // Dismissing before nulling keeps a showing dialog from outliving the activity; the next
        // show rebuilds it.
        if (mMissingPermissionDialog != null) {
            if (mMissingPermissionDialog.isShowing()) {
                mMissingPermissionDialog.dismiss();
            }
            mMissingPermissionDialog = null;
        }
        if (mOpenAppDetailsDialog != null) {
            if (mOpenAppDetailsDialog.isShowing()) {
                mOpenAppDetailsDialog.dismiss();
            }
            mOpenAppDetailsDialog = null;
        }
    }

    @Override
    public void initExecute() {

    }

}
