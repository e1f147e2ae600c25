/*
 * Shows a full-screen consent dialog that Back and outside taps cannot close. Its body links the
 * first and last 《…》 segments of a string resource to the config store's openProtocol, with 1 and
 * 2. The two ClickableSpan fields open the protocol and drop the underline, while separate
 * ForegroundColorSpans supply the color. Confirm and cancel each dismiss first and then tell the
 * PrivacyPolicyListener, if one is set. setPolicyContent swaps in new body text and links only its
 * last segment.
 */
package com.app.dialog;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.api.ApiFactory;

import com.app.base.R;
import com.lihang.ShadowLayout;

/**
 * 《隐私协议》
 */
public class PrivacyPolicyDialog extends BaseDialog {

    public TextView simplePolicyView;
    public ShadowLayout shadowLayout;
    public TextView contentView;
    public PrivacyPolicyListener listener;

    public PrivacyPolicyDialog(@NonNull Context context) {
        this(context, R.style.base_dialog);
    }

    public PrivacyPolicyDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_privacy_policy);

        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        simplePolicyView = findViewById(R.id.tv_simple_user_policy);
        // Prefixes a greeting to the app name resource; setSimplePolicyText can later replace this
        // text with HTML.
        simplePolicyView.setText("欢迎使用"+context.getString(R.string.app_name));
        shadowLayout = findViewById(R.id.shadowLayout);
        contentView = findViewById(R.id.tv_content);
        // The span fields used below are field initializers, so they already exist when this
        // constructor body runs.
        SpannableString privacyPolicyText = new SpannableString(getContext().getString(R.string.simple_privacy_policy));
        // The range runs from the first 《 through the first 》, and the +1 makes the closing
        // bracket part of the link. In "A《B》C《D》" this range is [1,4) and the last pair below
        // gives [5,8). With only one pair, both links cover the same characters.
        privacyPolicyText.setSpan(userAgreementSpan, privacyPolicyText.toString().indexOf("《"), privacyPolicyText.toString().indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        privacyPolicyText.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.privacy_text_color)), privacyPolicyText.toString().indexOf("《"), privacyPolicyText.toString().indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyPolicyText.setSpan(privacySpan, privacyPolicyText.toString().lastIndexOf("《"), privacyPolicyText.toString().lastIndexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        privacyPolicyText.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.privacy_text_color)), privacyPolicyText.toString().lastIndexOf("《"), privacyPolicyText.toString().lastIndexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (null != contentView) {
            // A ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            contentView.setText(privacyPolicyText);
        }

        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        findViewById(R.id.tv_confirm).setOnClickListener(clickListener);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each button dismisses before notifying. With no listener set, the buttons still
            // close the dialog.
            if (v.getId() == R.id.tv_confirm) {
                PrivacyPolicyDialog.this.dismiss();
                if (null != listener) {
                    listener.onConfirm();
                }
            } else if (v.getId() == R.id.tv_cancel) {
                PrivacyPolicyDialog.this.dismiss();
                if (null != listener) {
                    listener.onCancel();
                }
            }

        }
    };


    public ShadowLayout getShadowLayout() {
        return shadowLayout;
    }

    public ClickableSpan userAgreementSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            ApiFactory.getConfigStore().openProtocol(1);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };

    public ClickableSpan privacySpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            ApiFactory.getConfigStore().openProtocol(2);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };

    public void setSimplePolicyText(String text) {
        if (null != simplePolicyView) {
            simplePolicyView.setText(Html.fromHtml(text));
        }
    }

    /**
     * Only the last 《…》 pair gets the privacy link and color, and earlier brackets stay plain. In
     * "A《B》C《D》" only [5,8) is linked.
     */
    public void setPolicyContent(String text) {
        SpannableString policyText = new SpannableString(text);
        policyText.setSpan(privacySpan, policyText.toString().lastIndexOf("《"), policyText.toString().lastIndexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        policyText.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.privacy_text_color)), policyText.toString().lastIndexOf("《"), policyText.toString().lastIndexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (null != contentView) {
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            contentView.setText(policyText);
        }
    }

    /**
     * The int is a string resource id, handed to TextView.setText(int).
     */
    public void setCancelText(int text) {
        TextView dialogButton = findViewById(R.id.tv_cancel);
        dialogButton.setText(text);
    }

    public void setConfirmText(int text) {
        TextView dialogButton = findViewById(R.id.tv_confirm);
        dialogButton.setText(text);
    }

    public void setListener(PrivacyPolicyListener listener) {
        this.listener = listener;
    }

    public interface PrivacyPolicyListener {
        void onConfirm();
        void onCancel();
    }

}
