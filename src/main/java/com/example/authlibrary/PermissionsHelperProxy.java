package com.example.authlibrary;

import android.content.Context;

import androidx.annotation.NonNull;

import pub.devrel.easypermissions.helper.PermissionHelper;

public class PermissionsHelperProxy extends PermissionHelper {

    private PermissionHelper mPermissionHelper;

    public PermissionsHelperProxy(PermissionHelper permissionHelper) {
        super(permissionHelper);
        this.mPermissionHelper = permissionHelper;
    }

    @Override
    public void directRequestPermissions(int requestCode, @NonNull String... perms) {
        mPermissionHelper.directRequestPermissions(requestCode, perms);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String perm) {
        return mPermissionHelper.shouldShowRequestPermissionRationale(perm);
    }

    @Override
    public Context getContext() {
        return mPermissionHelper.getContext();
    }

    @Override
    public void showRequestPermissionRationale(String rationale, String positiveButton, String negativeButton, int theme, int requestCode, @NonNull String... perms) {
        AlertSettingDialog alertSettingDialog = new AlertSettingDialog.Builder(getContext())
                .setTitle("提示")
                .setConfirmText("确定")
                .setCancelText("取消")
                .setMessage("您已拒绝该权限，是否再次申请该权限")
                .setOnConfirmListener(v -> directRequestPermissions(requestCode, perms))
                .build();
        alertSettingDialog.show();
    }
}
