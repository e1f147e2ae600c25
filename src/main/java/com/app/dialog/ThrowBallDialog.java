package com.app.dialog;

import android.app.Activity;
import android.view.View;

import com.app.base.R;
import com.app.model.protocol.bean.ThrowBallDialogInfo;

/**
 * Throw-ball popup that app.chat.ChatNavigator.showThrowBall opens on the current screen with the
 * info the server pushed; the close button dismisses it.
 */
public class ThrowBallDialog extends BaseDialog {

	public ThrowBallDialogInfo info;

	public ThrowBallDialog(Activity activity, ThrowBallDialogInfo info) {
		super(activity, R.style.base_dialog);
		this.info = info;
		setContentView(R.layout.dialog_throw_ball);
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		setOnClickListenerById(R.id.iv_close, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
