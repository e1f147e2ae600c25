/*
 * Shows a non-cancelable, wrap-content dialog with a content text and confirm and cancel buttons,
 * and reports the choice to a FeeActionListener. Both buttons go through clickListener, which
 * closes the dialog and then calls the matching listener method.
 */
package com.app.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.base.R;

public class FeeStayDialog extends BaseDialog {

    public TextView contentView;
    public FeeActionListener actionListener;

    public FeeStayDialog(@NonNull Context context) {
        this(context, R.style.base_dialog);
    }

    /**
     * Replaces the text of the content view, which the constructor has already bound.
     */
    public void setContentText(String contentText){
        contentView.setText(contentText);
    }

    public void setActionListener(FeeActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public FeeStayDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_fee_stay);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // Neither back press nor an outside tap closes this dialog; the two buttons do.
        setCancelable(false);

        setCanceledOnTouchOutside(false);

        contentView = findViewById(R.id.tv_content);

        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        findViewById(R.id.tv_confirm).setOnClickListener(clickListener);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismiss runs before the listener for either button, so the dialog is already closing
            // when the callback fires.
            dismiss();
            if (v.getId() == R.id.tv_confirm) {
                if (actionListener != null) {
                    actionListener.onConfirm();
                }
            } else if (v.getId() == R.id.tv_cancel) {
                if (actionListener != null) {
                    actionListener.onCancel();
                }
            }
        }
    };

    public interface FeeActionListener {
        void onConfirm();

        void onCancel();
    }
}
