/*
 * Exercises AuthAlert against a real activity under Robolectric. Each test calls the module
 * directly, or forwards a permission result as the host would. The test then reads the outcome
 * from Robolectric shadows: permission requests, the latest dialog and its views, toasts, started
 * activities and DownloadManager requests. Callback values collect in mReceived in arrival order.
 * confirmUpdate and completeDownload split the update flow into its two stages, so success and
 * failure can share the first stage.
 */
package com.example.authlibrary;

import static com.example.authlibrary.ScreensTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.example.authlibrary.model.DialogModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.dcloud.feature.uniapp.common.UniSDKInstance;

@RunWith(RobolectricTestRunner.class)
public class AuthAlertTest {

    /**
     * JUnit builds a new instance for each test, so every test gets its own activity, module and
     * received list.
     */
    private final EmptyActivity mActivity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
    private final ShadowActivity mShadowActivity = shadowOf(mActivity);
    private final AuthAlert mAuthAlert = new AuthAlert();
    /**
     * The callbacks are mReceived::add, so the list's toString shows every answer in order, for
     * example [5].
     */
    private final List<Object> mReceived = new ArrayList<>();

    {
        // This initializer runs after the field initializers above, so mActivity already exists
        // when the module gets its context.
        mAuthAlert.mWXSDKInstance = new UniSDKInstance(mActivity);
    }

    @Test
    public void mathAddAnswersTheSum() {
        mAuthAlert.mathAdd(2, 3, mReceived::add);
        assertEquals("[5]", mReceived.toString());
    }

    /**
     * Expects an immediate true with no request while CAMERA is granted. When it is denied, the
     * answer should wait for the request with code 1000.
     */
    @Test
    public void checkPermissionsAnswersTrueOnceCameraIsGranted() {
        shadowOf(mActivity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        mAuthAlert.checkPermissions(mReceived::add);
        assertEquals("[true]", mReceived.toString());
        assertNull(mShadowActivity.getLastRequestedPermission());

        // Cleared so that the answer to the second call is checked on its own.
        mReceived.clear();
        shadowOf(mActivity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        mAuthAlert.checkPermissions(mReceived::add);
        ShadowActivity.PermissionsRequest request = mShadowActivity.getLastRequestedPermission();
        assertEquals(1000, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);

        shadowOf(mActivity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Forwards the result as the host would, which should produce the pending answer true.
        mAuthAlert.onRequestPermissionsResult(1000, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("[true]", mReceived.toString());
    }

    @Test
    public void checkPermissionsAsksWithItsOwnDialogWhenRationaleIsDue() {
        // With the rationale due, the system request is expected only after the module's own
        // dialog is confirmed.
        shadowOf(mActivity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        mAuthAlert.checkPermissions(mReceived::add);
        assertNull(mShadowActivity.getLastRequestedPermission());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您已拒绝该权限，是否再次申请该权限", text(dialog.findViewById(R.id.dialog_message)));
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertEquals(1000, mShadowActivity.getLastRequestedPermission().requestCode);
    }

    @Test
    public void checkPermissionsDeniedForGoodOffersTheSettingsScreen() {
        // Robolectric denies permissions that were not granted, and the rationale is off by
        // default. So this call sends a request, and the denied result is expected to lead to the
        // settings dialog.
        mAuthAlert.checkPermissions(mReceived::add);
        mAuthAlert.onRequestPermissionsResult(1000, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(mActivity.getString(R.string.dialog_crane_title), text(dialog.findViewById(R.id.dialog_title)));
        assertEquals(mActivity.getString(R.string.dialog_crane_message), text(dialog.findViewById(R.id.dialog_message)));
        dialog.findViewById(R.id.dialog_confirm).performClick();
        // Expects the settings screen to be started for a result, aimed at this app's own package.
        ShadowActivity.IntentForResult settings = mShadowActivity.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(Uri.parse("package:uni.UNIYWDDE0A"), settings.intent.getData());
        // The callback should get false once, and only after the denied result.
        assertEquals("[false]", mReceived.toString());
    }

    @Test
    public void showConfirmDialogAnswersConfirmOrCancel() {
        DialogModel model = new DialogModel().setTitle("标题").setContent("内容");
        // Shown twice, confirm then cancel, so the two answers arrive in that order.
        mAuthAlert.showConfirmDialog(model, mReceived::add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("标题", text(dialog.findViewById(R.id.dialog_title)));
        assertEquals("内容", text(dialog.findViewById(R.id.dialog_message)));
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(dialog.isShowing());

        mAuthAlert.showConfirmDialog(model, mReceived::add);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        assertEquals("[{\"cancel\":false,\"confirm\":true},{\"cancel\":true,\"confirm\":false}]",
                JSON.toJSONString(mReceived));
    }

    @Test
    public void showUpdateWidgetDownloadsTheApkThenInstallsIt() {
        DownloadManager.Request request = confirmUpdate();
        // The APK is expected under the app's external Downloads directory with a fixed file name.
        File apk = new File(mActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "apk_release.apk");
        assertEquals(Uri.fromFile(apk), shadowOf(request).getDestination());
        assertEquals("开始更新", ShadowToast.getTextOfLatestToast());

        // The status is set before the completion broadcast so the module's receiver reads it.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        completeDownload();
        Intent install = mShadowActivity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer is expected to get a content URI under the provider authority, not a file
        // URI.
        assertEquals("content://uni.UNIYWDDE0A.provider/download/apk_release.apk", install.getData().toString());
    }

    @Test
    public void showUpdateWidgetSaysWhenTheDownloadFails() {
        shadowOf(confirmUpdate()).setStatus(DownloadManager.STATUS_FAILED);
        completeDownload();
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertNull(mShadowActivity.getNextStartedActivity());
    }

    @Test
    public void h5PayShowsTheConfigAndOpensWeChat() {
        // The config string is toasted as given, and a weixin pay URI is opened.
        mAuthAlert.h5Pay("{\"orderId\":\"1\"}");
        assertEquals("{\"orderId\":\"1\"}", ShadowToast.getTextOfLatestToast());
        Intent intent = mShadowActivity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getData().toString().startsWith("weixin://wap/pay?appid"));
    }

    @Test
    public void showToastShowsTheMessage() {
        mAuthAlert.showToast("你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Shows the update widget, confirms it, and returns the first request enqueued with the shadow
     * DownloadManager after checking its URI.
     */
    private DownloadManager.Request confirmUpdate() {
        mAuthAlert.showUpdateWidget("https://example.com/app.apk");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        DownloadManager.Request request = shadowOf(mActivity.getSystemService(DownloadManager.class)).getRequest(0);
        assertEquals(Uri.parse("https://example.com/app.apk"), shadowOf(request).getUri());
        return request;
    }

    /**
     * The broadcast reaches receivers only after the main looper is idled.
     */
    private void completeDownload() {
        mActivity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
