/*
 * Tests the library's screens and dialogs without going through AuthAlert. The tests cover
 * EmptyActivity's layout and WXPayEntryActivity's manifest entry and immediate finish. They also
 * cover TipSettingDialog and UpdateTipDialog, built through their builders and shown on a fresh
 * EmptyActivity. Listener calls are recorded as labels in mClicks, and text() reads a view's text;
 * AuthAlertTest imports it too.
 */
package com.example.authlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import uni.UNIYWDDE0A.wxapi.WXPayEntryActivity;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final EmptyActivity mActivity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
    private final List<String> mClicks = new ArrayList<>();

    @Test
    public void emptyActivityShowsMainLayoutUnderItsActionBar() {
        assertNotNull(mActivity.getSupportActionBar());
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        // The content view's first child is expected to be the FrameLayout from the main layout.
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
    }

    @Test
    public void wxPayEntryActivityIsExportedAndFinishesUnpaid() throws Exception {
        // Reads the exported flag from the merged manifest through the package manager.
        assertTrue(mActivity.getPackageManager()
                .getActivityInfo(new ComponentName(mActivity, WXPayEntryActivity.class), 0).exported);
        // The pay entry screen is expected to be finishing right after setup.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().isFinishing());
    }

    @Test
    public void tipDialogShowsItsTextsAndConfirmCallsListenerAndCloses() {
        TipSettingDialog dialog = new TipSettingDialog.Builder(mActivity)
                .setTitle("提示").setMessage("内容").setConfirmText("知道了")
                .setOnConfirmListener(v -> mClicks.add("confirm"))
                .build();
        dialog.show();
        assertEquals("提示", text(dialog.findViewById(R.id.dialog_title)));
        assertEquals("内容", text(dialog.findViewById(R.id.dialog_message)));
        assertEquals("知道了", text(dialog.findViewById(R.id.dialog_confirm)));
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertEquals("[confirm]", mClicks.toString());
        assertFalse(dialog.isShowing());
    }

    /**
     * Without compulsion, confirm runs its listener and closes, while cancel closes without
     * calling its listener, so the list stays [confirm].
     */
    @Test
    public void updateDialogConfirmCallsListenerAndCancelCloses() {
        UpdateTipDialog dialog = updateDialog(false);
        // The message is read from the first child of decLayout.
        LinearLayout message = dialog.findViewById(R.id.decLayout);
        assertEquals("修复若干已知问题,是否立即更新", text(message.getChildAt(0)));
        assertEquals("确认", text(dialog.findViewById(R.id.btn_confirm)));
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("[confirm]", mClicks.toString());
        assertFalse(dialog.isShowing());

        dialog = updateDialog(false);
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertEquals("[confirm]", mClicks.toString());
        assertFalse(dialog.isShowing());
    }

    /**
     * With compulsion, cancel calls its listener but leaves the dialog open. Only the back key
     * closes it, and that also finishes the activity.
     */
    @Test
    public void compulsoryUpdateDialogCancelCallsListenerAndBackFinishesActivity() {
        UpdateTipDialog dialog = updateDialog(true);
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertEquals("[cancel]", mClicks.toString());
        assertTrue(dialog.isShowing());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        assertTrue(mActivity.isFinishing());
    }

    /**
     * Both listeners record a label, and the dialog is shown before being returned so its views
     * can be found and clicked.
     */
    private UpdateTipDialog updateDialog(boolean compulsion) {
        UpdateTipDialog dialog = new UpdateTipDialog.Builder(mActivity)
                .setCompulsion(compulsion)
                .setOnConfirmListener(v -> mClicks.add("confirm"))
                .setOnCancelListener(v -> mClicks.add("cancel"))
                .build();
        dialog.show();
        return dialog;
    }

    /**
     * Takes Object so findViewById results can be passed without a cast, and throws
     * ClassCastException if the view is not a TextView.
     */
    static String text(Object view) {
        return ((TextView) view).getText().toString();
    }
}
