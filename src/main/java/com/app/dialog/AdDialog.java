package com.app.dialog;

/**启动广告
 *
 */
public class AdDialog extends BaseDialog {
	
	/**
	 * Passes a null context and theme 0, so no activity lifecycle is observed.
	 */
	protected AdDialog() {
		super(null, 0);
	}

}
