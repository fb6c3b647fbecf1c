/*
 * An update prompt built from update_dialog_layout, with a fixed message line added into decLayout
 * and cancel and confirm buttons. The Builder's compulsion flag switches the cancel behavior. When
 * compulsion is false, cancel just dismisses and onCancelListener never runs. When it is true,
 * cancel only runs onCancelListener and leaves the dialog open, and Back dismisses it and finishes
 * the host Activity. Confirm always runs its optional listener, then dismisses.
 */
package com.example.authlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class UpdateTipDialog extends Dialog {

    private TextView mCancel;
    private TextView mConfirm;

    private LinearLayout mMessage;
    private Builder mBuilder;

    /**
     * Layout first, then views, then text and events, then window settings. The later steps depend
     * on the earlier ones.
     */
    public UpdateTipDialog(@NonNull Context context, Builder builder) {
        super(context, R.style.CustomDialog);
        mBuilder = builder;
        setContentView(R.layout.update_dialog_layout);
        initView();
        refreshView();
        initEvents();
        setAnim();
    }

    private void setAnim(){
        Window mWindow = getWindow();
        WindowManager.LayoutParams params = mWindow.getAttributes();
        params.windowAnimations = mBuilder.animId;
        mWindow.setGravity(mBuilder.gravity);
    }

    private void initEvents(){
        mCancel.setOnClickListener(v -> {
            // In compulsion mode the dialog is never dismissed here, so the listener decides what
            // a refusal does. Without a listener, the tap does nothing.
            if (mBuilder.compulsion) {
                if (mBuilder.onCancelListener != null) {
                    mBuilder.onCancelListener.onClick(v);
                }
            } else {
                dismiss();
            }
        });
        mConfirm.setOnClickListener(v -> {
            if (mBuilder.onConfirmListener != null) {
                mBuilder.onConfirmListener.onClick(v);
            }
            dismiss();
        });
        // Touching outside never closes the dialog, in either mode.
        setCanceledOnTouchOutside(false);
        if (mBuilder.compulsion) {
            setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // A repeat count of 0 skips the auto-repeat events of a held key. Returning
                    // true consumes the key so the default Back cancel does not also run. The cast
                    // requires the Builder's Context to be an Activity.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        dismiss();
                        ((Activity)mBuilder.mContext).finish();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void show() {
        super.show();
    }

    private void refreshView(){
        // The message is a fixed string that the Builder cannot change.
        mMessage.addView(appendTextView("修复若干已知问题,是否立即更新"));
    }

    /**
     * Uses LinearLayout params because the parent decLayout is held as a LinearLayout. The line
     * takes the full width and wraps its height.
     */
    private TextView appendTextView(String content){
        TextView mTextView = new TextView(mBuilder.mContext);
        mTextView.setText(content);
        ViewGroup.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTextView.setLayoutParams(mLayoutParams);
        return mTextView;
    }

    private void initView(){
        mMessage = findViewById(R.id.decLayout);
        mCancel = findViewById(R.id.btn_cancel);
        mConfirm = findViewById(R.id.btn_confirm);
    }

    public static class Builder{
        private Context mContext;
        private int gravity = Gravity.CENTER;
        private int animId = R.style.emp_dialog_Animation;
        /**
         * Defaults to false, so the prompt can be dismissed unless the caller opts in.
         */
        private boolean compulsion = false;
        private View.OnClickListener onCancelListener;
        private View.OnClickListener onConfirmListener;

        public Builder(Context context){
            mContext = context;
        }

        public Builder setCompulsion(boolean compulsion){
            this.compulsion = compulsion;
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

        public Builder setGravity(int gravity){
            this.gravity = gravity;
            return this;
        }

        public Builder setAnimId(int animId){
            this.animId = animId;
            return this;
        }

        /**
         * Each call builds a new, unshown dialog. In compulsion mode, mContext must be an Activity
         * for the Back handler to work.
         */
        public UpdateTipDialog build(){
            return new UpdateTipDialog(mContext, this);
        }
    }
}
