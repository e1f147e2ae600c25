package com.app.dialog;

import android.content.Context;

/**启动广告
 *
 */
public class AdDialog extends BaseDialog {
	
	/**
	 * Passes the given context and theme 0 (the context's dialog theme).
	 */
	protected AdDialog(Context context) {
		super(context, 0);
	}

}
