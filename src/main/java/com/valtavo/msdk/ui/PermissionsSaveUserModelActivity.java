/*
 * Asks for the two external storage permissions and reports back to the calling activity. onResume
 * requests them whenever the checker says either is missing, and onRequestPermissionsResult then
 * sets result code REQUEST_CODE and finishes, whether the user granted or denied. When both are
 * already held, no request is made.
 */
package com.valtavo.msdk.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.valtavo.msdk.permission.PermissionsChecker;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: This is PermissionsSaveUserModelActivity
 */
public class PermissionsSaveUserModelActivity extends XiPuBaseActivity {

    /**
     * The result callback only acts on this code.
     */
    private static final int PERMISSION_REQUEST_CODE = 0; // 权限请求码

    private PermissionsChecker mChecker; // 权限检测器
    /**
     * Filled in onCreate; the same two names are checked and requested on each resume.
     */
    List<String> mPermission = new ArrayList<>();
    /**
     * Passed to setResult as the result code, so the caller matches this value, not RESULT_OK, in
     * onActivityResult.
     */
    public static final int REQUEST_CODE = 200001;

    @Override
    public void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(XiPuUtil.selectFindRes(this, "layout", "xp_activity_permissions"));
        mChecker = ParamUtil.getPermissionsChecker(this);
        mPermission.add("android.permission.READ_EXTERNAL_STORAGE");
        mPermission.add("android.permission.WRITE_EXTERNAL_STORAGE");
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
        // Runs on every resume, so returning without having granted asks again.
        obtainPermissions();
    }

    /**
     * 获取权限集中的所有权限
     */
    private void obtainPermissions() {
        if (mChecker.lacksPermissions(mPermission)) { // 判断是否授权需要获取的权限
            //请求权限
            requestPermissions(mPermission);
        }

    }

    /**
     * 请求权限兼容低版本
     *
     * @param permissions
     */
    private void requestPermissions(List<String> permissions) {
        // Both permissions go in one request and come back together in one callback.
        ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, as from an interrupted request, leaves the activity open.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            List<String> denyPermissions = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denyPermissions.add(permissions[i]);
                }
            }
            // The same result code is sent whether or not anything was denied.
            setResult(REQUEST_CODE);
            finish();
        }
    }

    @Override
    public void releaseView() {

    }

    @Override
    public void initExecute() {

    }

}
