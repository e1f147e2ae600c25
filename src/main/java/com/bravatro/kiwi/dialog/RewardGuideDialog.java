/*
 * Shows a reward guide with title, content, HTML-formatted tips and one action button, all taken
 * from the ChatRewardGuide passed in. The button opens the guide's client URL through the config
 * store when one is set, then closes the dialog.
 */
package com.bravatro.kiwi.dialog;

import app.api.ApiFactory;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.ChatRewardGuide;
import com.bravatro.kiwi.R;

public class RewardGuideDialog extends BaseDialog {

    public ChatRewardGuide guide;

    public RewardGuideDialog(Context context, ChatRewardGuide guide) {
        this(context, R.style.base_dialog, guide);
    }

    public RewardGuideDialog(Context context, int themeResId, ChatRewardGuide guide) {
        super(context, themeResId);
        setContentView(R.layout.dialog_reward_guide);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // With no guide, the dialog dismisses itself and skips binding, so guide stays null and
        // the button has no listener.
        if (guide == null) {
            dismiss();
            return;
        }

        this.guide = guide;
        TextView textView;
        ((TextView)findViewById(R.id.tv_title)).setText(guide.getTitle());
        ((TextView)findViewById(R.id.tv_content)).setText(guide.getContent());
        ((TextView)findViewById(R.id.tv_tip)).setText(Html.fromHtml(guide.getTips()));
        // The tips may hold HTML markup, so they go through Html.fromHtml instead of being set as
        // plain text.
        textView = (TextView)findViewById(R.id.tv_keep_talking);
        textView.setText(guide.getButton_content());
        textView.setOnClickListener(clickListener);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_keep_talking) {
                // An empty client_url only closes the dialog; a non-empty one is opened first.
                if (!TextUtils.isEmpty(guide.getClient_url())) {
                    ApiFactory.getConfigStore().openClientUrl(guide.getClient_url());
                }
                dismiss();
            }
        }
    };
}
