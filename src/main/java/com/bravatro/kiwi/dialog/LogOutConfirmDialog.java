/*
 * Shows a full-screen confirmation for account cancellation, driven by a User object. updateView
 * sets the cancel button label and close-icon visibility from isCan_cancellation, and shows
 * error_reason as HTML content. Clicks are forwarded to a LogOutCallback given through
 * setCallback. Until that callback is set, every click is ignored, the close icon included.
 */
package com.bravatro.kiwi.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.braletia.shape.AnsenTextView;
import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.User;
import com.app.views.HtmlTextView;
import com.bravatro.kiwi.R;

import listener.NormalClickListener;

public class LogOutConfirmDialog extends BaseDialog {

     public HtmlTextView contentView;
     public AnsenTextView cancelButton;
     public AnsenTextView confirmButton;
     public ImageView closeIcon;

     public User user;
     public LogOutCallback callback;


     public LogOutConfirmDialog(Context context, User user) {
          super(context, R.style.base_dialog);
          initView(R.layout.dialog_logout_confirm, user);
     }

     /**
      * The views must be looked up before updateView runs, because updateView writes to
      * cancelButton and contentView.
      */
     public final void initView(int layout, User user) {
          setContentView(layout);

          Window window = this.getWindow();
          WindowManager.LayoutParams lp = window.getAttributes();
          lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
          lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
          window.setAttributes(lp);
          setCanceledOnTouchOutside(false);
          setCancelable(false);

          this.user = user;

          contentView = findViewById(R.id.tv_content);
          closeIcon = findViewById(R.id.iv_close);
          cancelButton = findViewById(R.id.tv_cancel);
          confirmButton = findViewById(R.id.tv_confirm);

          cancelButton.setOnClickListener(clickListener);
          confirmButton.setOnClickListener(clickListener);
          closeIcon.setOnClickListener(clickListener);

          // With a null user, updateView returns early and the layout's default texts stay.
          updateView(user);
     }

     public void updateView(User user) {
          if (null == user) {
               return;
          }

          if (user.isCan_cancellation()) {
               // When cancellation is allowed, this button becomes the action that reaches
               // onCancel, and the close icon is shown as the plain way out.
               cancelButton.setText("立即注销");
               setViewVisibilityById(R.id.iv_close, View.VISIBLE);
          } else {
               cancelButton.setText("取消");
               setViewVisibilityById(R.id.iv_close, View.INVISIBLE);
          }

          // An empty reason leaves whatever text the content view already has.
          if (!TextUtils.isEmpty(user.getError_reason())) {
               contentView.setHtmlText(user.getError_reason());
          }
     }

     public void setCallback(LogOutCallback callback) {
          this.callback = callback;
     }

     public NormalClickListener clickListener = new NormalClickListener() {
          @Override
          public void onNormalClick(View v) {
               // Without a callback every button does nothing, so setCallback must be called
               // before the dialog is used.
               if (null == callback) {
                    return;
               }
               if (v.getId() == R.id.tv_cancel) {
                    // Reads the stored user, not the view state: the cancel button forwards
                    // onCancel and leaves the dialog open, or simply dismisses when cancellation
                    // is not allowed.
                    if (user.isCan_cancellation()) {
                         callback.onCancel();
                    } else {
                         dismiss();
                    }
               } else if (v.getId() == R.id.tv_confirm) {
                    // onConfirm runs before dismiss, so the callback sees the dialog still
                    // showing.
                    callback.onConfirm();
                    dismiss();
               } else if (v.getId() == R.id.iv_close) {
                    dismiss();
               }
          }
     };

     public interface LogOutCallback {
        void onConfirm();

        void onCancel();
     }
}
