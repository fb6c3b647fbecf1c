/*
 * A two-button modal dialog built from dialog_layout and configured through the nested fluent
 * Builder. The constructor reads the Builder once to bind the four text views, fill in the title,
 * message and button labels, wire the clicks, and apply the window animation and gravity. The
 * click handlers keep a reference to the Builder and read its listeners only when a button is
 * tapped. Each button runs its optional listener while the dialog is still showing, then dismisses
 * it.
 */
package com.example.authlibrary;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class AlertSettingDialog extends Dialog {

    private TextView mTitle;
    private TextView mMessage;
    private TextView mConfirm;
    private TextView mCancel;
    private Builder mBuilder;

    /**
     * The order matters: setContentView must come before findViewById in initView, and refreshView
     * and initEvents both use the views that initView assigns.
     */
    public AlertSettingDialog(@NonNull Context context, Builder builder) {
        super(context, R.style.CustomDialog);
        mBuilder = builder;
        setContentView(R.layout.dialog_layout);
        initView();
        refreshView();
        initEvents();
        setAnim();
    }

    /**
     * Writes the animation style into the attributes object returned by getAttributes, then sets
     * the window gravity. Both values come from the Builder, which defaults them to centered with
     * emp_dialog_Animation.
     */
    private void setAnim(){
        Window mWindow = getWindow();
        WindowManager.LayoutParams params = mWindow.getAttributes();
        params.windowAnimations = mBuilder.animId;
        mWindow.setGravity(mBuilder.gravity);
    }

    private void initEvents(){
        // The listener runs before dismiss(), so any work it does happens while the dialog is
        // still on screen. If no listener is set, the button only closes the dialog.
        mConfirm.setOnClickListener(v -> {
            if (mBuilder.onConfirmListener != null) {
                mBuilder.onConfirmListener.onClick(v);
            }
            dismiss();
        });

        mCancel.setOnClickListener(v -> {
            if (mBuilder.onCancelListener != null) {
                mBuilder.onCancelListener.onClick(v);
            }
            dismiss();
        });
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Text the Builder never set stays null, and TextView shows null as empty text.
     */
    private void refreshView(){
        mTitle.setText(mBuilder.mTitle);
        mMessage.setText(mBuilder.mMessage);
        mConfirm.setText(mBuilder.mConfirmText);
        mCancel.setText(mBuilder.mCancelText);
    }

    private void initView(){
        mTitle = findViewById(R.id.dialog_title);
        mMessage = findViewById(R.id.dialog_message);
        mConfirm = findViewById(R.id.dialog_confirm);
        mCancel = findViewById(R.id.dialog_cancel);
    }

    /**
     * Collects the dialog settings and the Context the dialog is created with. Every setter
     * returns this so calls can be chained.
     */
    public static class Builder{
        private String mTitle;
        private String mMessage;
        private String mConfirmText;
        private String mCancelText;
        private Context mContext;
        private int gravity = Gravity.CENTER;
        private int animId = R.style.emp_dialog_Animation;
        private View.OnClickListener onCancelListener;
        private View.OnClickListener onConfirmListener;

        public Builder(Context context){
            mContext = context;
        }

        public Builder setGravity(int gravity){
            this.gravity = gravity;
            return this;
        }

        public Builder setAnimId(int animId){
            this.animId = animId;
            return this;
        }

        public Builder setTitle(String mTitle) {
            this.mTitle = mTitle;
            return this;
        }

        public Builder setMessage(String mMessage) {
            this.mMessage = mMessage;
            return this;
        }

        public Builder setConfirmText(String mConfirmText) {
            this.mConfirmText = mConfirmText;
            return this;
        }

        public Builder setCancelText(String mCancelText) {
            this.mCancelText = mCancelText;
            return this;
        }

        public Builder setOnCancelListener(View.OnClickListener onCancelListener) {
            this.onCancelListener = onCancelListener;
            return this;
        }

        public Builder setOnConfirmListener(View.OnClickListener onConfirmListener) {
            this.onConfirmListener = onConfirmListener;
            return this;
        }

        /**
         * Each call creates a new dialog from the current settings. The caller must still call
         * show().
         */
        public AlertSettingDialog build(){
            return new AlertSettingDialog(mContext, this);
        }
    }
}
