/*
 * Bottom sheet asking for confirmation; ok dismisses and then notifies the ConfirmListener with
 * this dialog, while cancel only dismisses.
 */
package com.app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.app.base.R;

import listener.ConfirmListener;
import listener.NormalClickListener;

/**是否更换头像提示
 */
public class AvatarTipDialog extends BaseDialog {
	
	//回调
	public ConfirmListener callback;
	
	public AvatarTipDialog(Context ctx) {
		this(ctx, R.style.bottom_dialog);
	}
	
	/**
	 * Field initializers run right after super(), so clickListener is already assigned when it is
	 * attached to both buttons below.
	 */
	public AvatarTipDialog(Context ctx, int theme) {
		super(ctx, theme);
		setContentView(R.layout.dialog_editinfo_avatartip);
		
		// Anchors the window to the bottom at full width and content height; back and outside taps
		// also cancel it.
		Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		
		findViewById(R.id.tv_ok).setOnClickListener(clickListener);
		findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
	}
	
	public NormalClickListener clickListener = new NormalClickListener() {
		@Override
		public void onNormalClick(View v) {
			if (v.getId() == R.id.tv_ok) {
				// Dismissal comes before the callback, so the listener sees an already dismissed
				// dialog; with no callback set the tap just closes it.
				dismiss();
				if (callback != null) {
					callback.confirm(AvatarTipDialog.this);
				}
			} else if (v.getId() == R.id.tv_cancel) {
				dismiss();
			}
		}
	};

	/**
	 * @param callback the callback to set
	 */
	public void setCallback(ConfirmListener callback) {
		this.callback = callback;
	}
}
