/*
 * Activity shown as a dialog: its theme is set before creation, the subclass layout is inflated in
 * onCreateContent, and then the public gravity, width, height and touchOutsideEnabled fields are
 * written into the window. The setters only store values, so these fields must be set before
 * onCreateContent runs, or applyWindowParams must be called again afterwards.
 */
package com.app.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;

import com.app.activity.BaseActivity;
import com.app.base.R;

/**
 * 快速Dialog显示(伪Activity)
 */
public abstract class BaseActivityDialog extends BaseActivity {

	public int gravity = Gravity.CENTER;
	public int width = ViewGroup.LayoutParams.MATCH_PARENT;
	public int height = WindowManager.LayoutParams.WRAP_CONTENT;
	/**
	 * 是否可以点击外部取消显示 (默认true)
	 */
	public boolean touchOutsideEnabled = true;

	/**
	 * Overridden with an empty body, so this class requests no orientation.
	 */
	@Override
	public void setRequestedOrientation() {
	}

	/**
	 * 只需要做3件事情: 1-gravity, 2-width, 3-height
	 *
	 * 然后就直接调用 applyWindowParams();
	 */
	public void applyWindowParams() {
		Window dialogWindow = getWindow();
		if (dialogWindow != null) {
			ViewGroup.LayoutParams lp = dialogWindow.getAttributes();
			if (lp instanceof WindowManager.LayoutParams) {
				WindowManager.LayoutParams mLP = (WindowManager.LayoutParams) lp;

				mLP.width = width;
				mLP.height = height;
				dialogWindow.setAttributes(mLP);
			}

			// setLayout applies width and height again even when the attributes were not
			// WindowManager.LayoutParams.
			dialogWindow.setGravity(gravity);
			dialogWindow.setLayout(width, height);

		}
		setFinishOnTouchOutside(touchOutsideEnabled);
	}

	/**
	 * 设置是否可以点击外部取消显示
	 * @param touchOutsideEnabled true 可以点击
	 */
	public final void setTouchOutsideEnabled(boolean touchOutsideEnabled) {
		this.touchOutsideEnabled = touchOutsideEnabled;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The dialog theme has to be applied before super.onCreate so the window is built with it;
		// the true set below is later replaced by touchOutsideEnabled in applyWindowParams.
		setTheme(R.style.activity_dialog_style);
		super.onCreate(savedInstanceState);
		//touch outside finish
		setFinishOnTouchOutside(true);
	}

	@LayoutRes
	public abstract int layoutId();

	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		setContentView(layoutId());
		super.onCreateContent(savedInstanceState);
		applyWindowParams();
	}
	
	/**
	 * 设置Dialog弹出位置， 默认居中
	 * 
	 * @param gravity
	 */
	public final void setGravity(int gravity) {
		this.gravity = gravity;
	}
	
}
