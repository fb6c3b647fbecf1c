/*
 * Wraps an EasyPermissions PermissionHelper. It delegates the direct request, the rationale check
 * and the context to the wrapped helper, but replaces the rationale prompt with an
 * AlertSettingDialog. Confirming re-issues the system request straight away. Cancelling reports
 * the permissions as denied through the supplied callbacks, which lets AuthAlert answer its script
 * callback with false.
 */
package com.example.authlibrary;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Arrays;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.helper.PermissionHelper;

public class PermissionsHelperProxy extends PermissionHelper {

    private PermissionHelper mPermissionHelper;
    private EasyPermissions.PermissionCallbacks mCallbacks;

    public PermissionsHelperProxy(PermissionHelper permissionHelper, EasyPermissions.PermissionCallbacks callbacks) {
        super(permissionHelper);
        this.mPermissionHelper = permissionHelper;
        this.mCallbacks = callbacks;
    }

    @Override
    public void directRequestPermissions(int requestCode, @NonNull String... perms) {
        // Goes straight to the wrapped helper, so no second rationale is shown.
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

    /**
     * Runs when the library decides a rationale is needed, typically after an earlier refusal. The
     * dialog uses its own fixed Chinese texts.
     */
    @Override
    public void showRequestPermissionRationale(String rationale, String positiveButton, String negativeButton, int theme, int requestCode, @NonNull String... perms) {
        new AlertSettingDialog.Builder(getContext())
                .setTitle("提示")
                .setConfirmText("确定")
                .setCancelText("取消")
                .setMessage("您已拒绝该权限，是否再次申请该权限")
                .setOnConfirmListener(v -> directRequestPermissions(requestCode, perms))
                .setOnCancelListener(v -> mCallbacks.onPermissionsDenied(requestCode, Arrays.asList(perms)))
                .build()
                .show();
    }
}
