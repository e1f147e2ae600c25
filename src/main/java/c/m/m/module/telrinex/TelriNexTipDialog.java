/*
 * Shows a centered, non-cancelable tip popup whose title, paragraphs and buttons come from a
 * TipPopup passed to setTipInfo. A caller builds the dialog, sets a TelriNexTipListener, then
 * calls setTipInfo, which stores an extra string and binds the cancel and confirm buttons
 * according to each Button's style. The shared click handler turns any close, cancel or confirm
 * press into a listener callback that receives that same string, then dismisses the dialog.
 */
package c.m.m.module.telrinex;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braletia.shape.AnsenTextView;
import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.Button;
import com.app.model.protocol.bean.TipPopup;
import com.app.util.DisplayHelper;
import com.dorderix.view.SpanTextView;

import java.util.List;

import listener.NormalClickListener;

public class TelriNexTipDialog extends BaseDialog {

    public AnsenTextView confirmButton;
    public AnsenTextView cancelButton;
    public TextView titleView;
    public LinearLayout contentLayout;
    public TelriNexTipListener listener;
    /**
     * Set by setTipInfo and passed back unchanged to every callback; it stays null if setTipInfo
     * was never called.
     */
    public String extraData;
    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            // The close icon and the cancel button both report onCancel, so a listener cannot tell
            // them apart.
            if (v.getId() == R.id.iv_close) {
                if (listener != null) {
                    listener.onCancel(extraData);
                }
            } else if (v.getId() == R.id.tv_confirm) {
                if (listener != null) {
                    listener.onConfirm(extraData);
                }
            } else if (v.getId() == R.id.tv_cancle) {
                if (listener != null) {
                    listener.onCancel(extraData);
                }
            }
            // Dismisses after every click, even when no listener is set.
            dismiss();
        }
    };

    public TelriNexTipDialog(Context context) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_speed_dating_tip);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        titleView = (TextView) findViewById(R.id.tv_title);
        cancelButton = (AnsenTextView) findViewById(R.id.tv_cancle);
        confirmButton = (AnsenTextView) findViewById(R.id.tv_confirm);
        SpanTextView spanTextView = (SpanTextView) findViewById(R.id.tv_content);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        // Only the close icon is wired here; cancel and confirm receive the handler later, through
        // bindButton.
        setOnClickListenerById(R.id.iv_close, clickListener);
    }

    public void setListener(TelriNexTipListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the bean's text onto the view, makes it visible and routes its clicks to the shared
     * handler; a missing view is skipped silently.
     */
    public final void bindButton(AnsenTextView button, Button buttonBean) {
        if (button == null) {
            return;

        }
        button.setText(buttonBean.getContent());
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(clickListener);
    }

    public void setTipInfo(TipPopup info, String extraData) {
        if (info == null) {
            return;
        }
        this.extraData = extraData;
        // Clears the layout first, so calling setTipInfo again replaces the paragraphs instead of
        // appending to them. The content is split on "<br/>" and each piece gets its own
        // HTML-rendered view, so "a<br/>b" yields two grey 14-size views with 5dp extra line
        // spacing and 10dp bottom padding.
        if (contentLayout != null && !TextUtils.isEmpty(info.getContent())) {
            contentLayout.removeAllViews();
            String[] data = info.getContent().split("<br/>");
            for (int i = 0; i < data.length; i++) {
                SpanTextView textView = new SpanTextView(getContext());
                textView.setHtmlText(data[i]);
                textView.setTextColor(Color.parseColor("#5B5B5B"));
                textView.setTextSize(14);
                textView.setLineSpacing(DisplayHelper.dp2px(5), 1);
                textView.setPadding(0, 0, 0, DisplayHelper.dp2px(10));
                contentLayout.addView(textView);
            }
        }

        // An empty title leaves whatever text the layout already shows.
        if (titleView != null && !TextUtils.isEmpty(info.getTitle())) {
            titleView.setText(info.getTitle());
        }

        List<Button> buttonList = info.getButtons();
        // Buttons are matched by style: BUTTON_CLOSE fills the cancel view and BUTTON_BACKGROUND
        // fills the confirm view. Other styles are ignored, and a later button with the same style
        // overwrites the text of an earlier one.
        for (Button button : buttonList) {
            if (TextUtils.equals(button.getStyle(), TipPopup.BUTTON_CLOSE)) {
                bindButton(cancelButton, button);
            } else if (TextUtils.equals(button.getStyle(), TipPopup.BUTTON_BACKGROUND)) {
                bindButton(confirmButton, button);
            }
        }

    }

    /**
     * Both callbacks receive the extra string from setTipInfo, so the caller can tell which
     * request the popup belongs to.
     */
    public interface TelriNexTipListener {

        void onCancel(String extraData);

        void onConfirm(String extraData);
    }

}
