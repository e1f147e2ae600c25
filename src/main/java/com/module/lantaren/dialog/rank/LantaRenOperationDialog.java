/*
 * Top-anchored menu for a room with close, minimize and leave actions, each forwarded to an
 * OperationCallback that the caller supplies. Every click, including one on the root layout,
 * dismisses the dialog after calling the matching callback, if a callback is set.
 * updateCloseVisibility shows the close action only when the family reports the user as a manager.
 */
package com.module.lantaren.dialog.rank;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.Family;
import com.module.lantaren.R;

import listener.NormalClickListener;

public class LantaRenOperationDialog extends BaseDialog {

    public interface OperationCallback{
        void close();
        void min();
        void onOut();
    }

    public TextView closeView;
    public TextView minView;
    public TextView outView;

    public OperationCallback callback;

    /**
     * Must be called after construction, because closeView is bound in the constructor; family
     * must not be null.
     */
    public void updateCloseVisibility(Family family){
        if (family.isManager()){
            closeView.setVisibility(View.VISIBLE);
        }else {
            closeView.setVisibility(View.GONE);
        }
    }

    public LantaRenOperationDialog(@NonNull Context context, OperationCallback callback) {
        super(context, R.style.base_dialog);
        this.callback = callback;
        setContentView(R.layout.dialog_voice_room_operation);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.TOP;
        window.setAttributes(layoutParams);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        closeView = (TextView) findViewById(R.id.tv_close);
        minView = (TextView) findViewById(R.id.tv_min);
        outView = (TextView) findViewById(R.id.tv_out);

        // clickListener is a field initializer, which runs before the constructor body, so it is
        // already set here.
        closeView.setOnClickListener(clickListener);
        outView.setOnClickListener(clickListener);
        minView.setOnClickListener(clickListener);

        // The root layout's id matches no action, so clicks there only dismiss.
        findViewById(R.id.ll_root).setOnClickListener(clickListener);
    }

    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_close){
                if (callback != null){
                    callback.close();
                }
            }else if (id == R.id.tv_min){
                if (callback != null){
                    callback.min();
                }
            }else if (id == R.id.tv_out){
                if (callback != null){
                    callback.onOut();
                }
            }
            // Dismisses after every click, whether or not a callback was set.
            dismiss();
        }
    };
}
