/*
 * A uni-app native module whose @UniJSMethod methods let script code check the camera permission
 * and show a confirm dialog, an update prompt, a payment view intent and toasts. checkPermissions
 * stores the script callback and answers true if the permission is held. Otherwise it builds an
 * EasyPermissions request, swaps the request's private mHelper by reflection for a
 * PermissionsHelperProxy so the rationale uses AlertSettingDialog, and sends the request. Results
 * reach EasyPermissions through onRequestPermissionsResult. That leads either to
 * onPermissionsDenied, which reports false, or to the @AfterPermissionGranted method, which
 * re-runs the check and reports true. Several paths cast the instance context to Activity, so the
 * module needs an Activity context.
 */
package com.example.authlibrary;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.authlibrary.model.DialogConfirm;
import com.example.authlibrary.model.DialogModel;
import com.example.authlibrary.utils.DownloadUtils;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.lang.reflect.Field;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;
import pub.devrel.easypermissions.helper.PermissionHelper;

public class AuthAlert extends UniModule implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    private static final int CAMERA = 1000;
    String[] perms = { Manifest.permission.CAMERA };
    private String TAG = "AuthAlert";
    /**
     * Holds the callback from the latest checkPermissions call. Each new call replaces it, and the
     * grant and deny paths both answer through it.
     */
    private UniJSCallback mPermissionCallback;

    @UniJSMethod(uiThread = false)
    public void mathAdd(int a, int b, UniJSCallback callback) {
        // Plain int addition, so overflow wraps: 2147483647 + 1 gives -2147483648.
        callback.invoke(a+b);
    }

    /**
     * EasyPermissions invokes this method after every permission in a CAMERA request is granted.
     * It re-runs the public check with the saved callback, which now finds the permission and
     * invokes true.
     */
    @AfterPermissionGranted(CAMERA)
    private void checkPermissions() {
        checkPermissions(mPermissionCallback);
    }

    @UniJSMethod(uiThread = false)
    public void checkPermissions(UniJSCallback callback) {
        // The callback is stored before branching so the asynchronous grant or deny path can
        // answer later.
        mPermissionCallback = callback;
        //执行相关权限获取
        if (EasyPermissions.hasPermissions(mWXSDKInstance.getContext(), perms)){
            callback.invoke(true);
        }else {
            PermissionRequest request = new PermissionRequest.Builder((Activity) mWXSDKInstance.getContext(), CAMERA, perms)
                    .setRationale("获取权限")
                    .setPositiveButtonText("确认")
                    .setNegativeButtonText("取消")
                    .build();

            //替换 mHelper，使权限说明使用自定义弹窗
            try {
                // The field name must match the library's private member. If the lookup fails, the
                // error is only logged and the request goes on with its own helper and default
                // rationale dialog.
                @SuppressLint("SoonBlockedPrivateApi") Field mHelper = request.getClass().getDeclaredField("mHelper");
                mHelper.setAccessible(true);
                PermissionHelper mPermissionHelper = (PermissionHelper)mHelper.get(request);
                // The proxy wraps the original helper, so the actual request still goes through
                // it. This module is passed as the callbacks so that cancelling the custom
                // rationale reports a denial.
                mHelper.set(request, new PermissionsHelperProxy(mPermissionHelper, this));
            } catch (Exception e) {
                Log.e(TAG, "checkPermissions: " + e );
            }
            EasyPermissions.requestPermissions(request);
        }
    }

    @UniJSMethod(uiThread = false)
    public void showConfirmDialog(DialogModel dialogModel, UniJSCallback callback) {
        // The callback fires once per button tap: DialogConfirm(true, false) for confirm and
        // (false, true) for cancel. Closing the dialog any other way invokes nothing.
        new AlertSettingDialog.Builder(mWXSDKInstance.getContext())
                .setTitle(dialogModel.getTitle())
                .setMessage(dialogModel.getContent())
                .setCancelText("取消")
                .setConfirmText("确认")
                .setOnConfirmListener(v -> callback.invoke(new DialogConfirm(true, false)))
                .setOnCancelListener(v -> callback.invoke(new DialogConfirm(false, true)))
                .build()
                .show();
    }

    @UniJSMethod(uiThread = false)
    public void showUpdateWidget(String apkUrl) {
        // Confirm starts a download saved as apk_release.apk and shows a toast. The empty cancel
        // listener means cancel only closes the dialog.
        new AlertSettingDialog.Builder(mWXSDKInstance.getContext())
                .setTitle("更新提示")
                .setMessage("修复若干已知问题,是否立即更新")
                .setCancelText("取消")
                .setConfirmText("确认")
                .setOnConfirmListener(v -> {
                    new DownloadUtils(mWXSDKInstance.getContext()).downloadApk(apkUrl, "apk_release.apk");
                    showToast("开始更新");
                })
                .setOnCancelListener(v -> {

                })
                .build()
                .show();
    }

    @UniJSMethod(uiThread = false)
    public void h5Pay(String payConfig) {
        Log.d(TAG, "h5Pay: " + payConfig);
        showToast(payConfig);
        //使用固定的支付链接唤起微信
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("weixin://wap/pay?appid%3DYOUR_WECHAT_APP_ID%26noncestr%3D3e84679af4efab5f32ee9ea01b2ec290%26package%3DWAP%26prepayid%3Dwx20160504154919fdacd7bc0d0127918780%26timestamp%3D1462348159%26sign%3DYOUR_SIGN"));
        // If no installed app handles this URI scheme, startActivity throws
        // ActivityNotFoundException.
        mWXSDKInstance.getContext().startActivity(intent);
    }

    @UniJSMethod(uiThread = false)
    public void showToast(String message) {
        Toast.makeText(mWXSDKInstance.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what triggers onPermissionsDenied or the
        // @AfterPermissionGranted method. Without it, the script callback would never be answered
        // after a system prompt.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Offered only after a permanent denial. Confirm opens this package's app details settings
     * screen, launched with request code CAMERA.
     */
    private void openPermissionSetting(Activity activity) {
        Resources resources = activity.getResources();
        new AlertSettingDialog.Builder(activity)
                .setTitle(resources.getString(R.string.dialog_crane_title))
                .setMessage(resources.getString(R.string.dialog_crane_message))
                .setCancelText(resources.getString(R.string.dialog_cancel))
                .setConfirmText(resources.getString(R.string.dialog_confirm))
                .setOnConfirmListener(v -> {
                    Intent mIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivityForResult(mIntent, CAMERA);
                })
                .build()
                .show();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The script is told false first. The settings dialog below is an extra offer and does not
        // change that answer.
        if (mPermissionCallback != null) {
            mPermissionCallback.invoke(false);
        }
        // This is true once the user has blocked further system prompts for a permission, so the
        // only way left to grant it is the settings screen.
        if (EasyPermissions.somePermissionPermanentlyDenied((Activity) mWXSDKInstance.getContext(), perms)){
            openPermissionSetting((Activity) mWXSDKInstance.getContext());
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
