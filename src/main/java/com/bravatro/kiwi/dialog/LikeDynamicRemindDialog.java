/*
 * Shows a centered reminder that can only be closed with its own close text, wired in
 * initViewActions after calling the base setup.
 */
package com.bravatro.kiwi.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.app.dialog.BaseDialogK;
import com.bravatro.kiwi.R;

import listener.NormalClickListener;

public class LikeDynamicRemindDialog extends BaseDialogK {

    public LikeDynamicRemindDialog(Context context) {
        super(context, R.style.base_dialog, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Back and outside touches are both disabled, so tv_close is the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_like_dynamic_remind;
    }

    @Override
    public void initViewActions() {
        super.initViewActions();
        findViewById(R.id.tv_close).setOnClickListener(new NormalClickListener() {
            @Override
            public void onNormalClick(View view) {
                dismiss();
            }
        });
    }
}
