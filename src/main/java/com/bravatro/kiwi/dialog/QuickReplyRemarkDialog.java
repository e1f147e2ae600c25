/*
 * Full-screen, non-cancelable dialog for editing a remark on a quick reply, with a title, an input
 * field, a clear button, a close button and a confirm button. Callers set the limits through
 * setHintAndLimits and attach the chat message and the quick reply. On confirm, submit validates
 * the text and hands it, with both objects, to the RemarkSubmitListener. The text watcher strips
 * spaces as they are typed and cuts input down to maxLength, so setHintAndLimits should run before
 * any input arrives.
 */
package com.bravatro.kiwi.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.braletia.shape.AnsenEditText;
import com.app.dialog.BaseDialog;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.QuickReply;
import com.bravatro.kiwi.R;

import listener.NormalClickListener;

/**
 * 快捷回复备注编辑弹窗
 */
public class QuickReplyRemarkDialog extends BaseDialog {
    public QuickReply quickReply;
    public TextView confirmButton;
    public AnsenEditText editText;
    public ImageView dismissButton;
    public TextView titleView;
    public RemarkSubmitListener remarkListener;

    public NormalClickListener clickListener = new NormalClickListener()  {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.iv_dismiss) {
                dismiss();
            } else if (v.getId() == R.id.iv_clear_text) {
                editText.setText("");
            } else if (v.getId() == R.id.tv_confirm) {
                submit();
            }
        }
    };

    public ChatMsgDM chatMsg;
    /**
     * Both limits stay 0 until setHintAndLimits runs; with maxLength 0 the watcher cuts any
     * non-blank input back to empty.
     */
    public int maxLength;
    public int minLength;


    public void setChatMsg(ChatMsgDM chatMsg) {
        this.chatMsg = chatMsg;
    }

    public void setQuickReply(QuickReply quickReply) {
        this.quickReply = quickReply;
    }

    /**
     * 提交备注
     */
    public void submit() {
        // The checks use trimmed text. Blank text gets the prompt toast, text shorter than
        // minLength gets the minimum-length toast, and only text passing both reaches the
        // listener. Example: with minLength 5, "abc" shows the minimum toast and returns.
        String editContent = editText.getText().toString().trim();
        // 少于最小长度时提示
        if (!TextUtils.isEmpty(editContent)) {
            if (editContent.length() < minLength) {
                showToast(String.format("最少输入%d个字", minLength));
                return;
            }
        }
        if (!TextUtils.isEmpty(editContent)) {
            // The listener receives the raw editor text, not editContent, and the dialog stays
            // open, so closing it is up to the caller.
            remarkListener.onSubmit(editText.getText().toString(), chatMsg, quickReply);
        } else {
            showToast("请输入语音备注");
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setEditText(String text) {
        if (editText != null) {
            editText.setText(text);
        }
    }

    /**
     * 设置提示文字和最大、最小长度
     */
    public void setHintAndLimits(String hint, int max, int min) {
        // The limits are stored even when editText is null; only the hint depends on the view.
        this.maxLength = max;
        this.minLength = min;
        if (editText != null) {
            editText.setHint(hint);
        }
    }

    public QuickReplyRemarkDialog(@NonNull Context context, RemarkSubmitListener listener) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_edit_audio_remark);
        remarkListener = listener;
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        confirmButton = findViewById(R.id.tv_confirm);
        editText = findViewById(R.id.edit);
        dismissButton = findViewById(R.id.iv_dismiss);
        titleView = findViewById(R.id.tv_title);

        // textWatcher is declared below the constructor, but Java runs field initializers before
        // the constructor body, so it is already set here.
        editText.addTextChangedListener(textWatcher);
        confirmButton.setOnClickListener(clickListener);
        dismissButton.setOnClickListener(clickListener);
        findViewById(R.id.view_bg).setOnClickListener(clickListener);
        findViewById(R.id.iv_clear_text).setOnClickListener(clickListener);
  
    }

    /**  输入监听 */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Spaces are removed by splitting on " " and rejoining, so "ab c" becomes "abc". The
            // setText call re-enters this watcher, which then finds no space and stops. The cursor
            // returns to start, where the edit began.
            if (s.toString().contains(" ")) {
                String[] str = s.toString().split(" ");
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < str.length; i++) {
                    sb.append(str[i]);
                }
                editText.setText(sb.toString());
                editText.setSelection(start);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            // The limit is checked on the trimmed text, but the cut keeps the first maxLength
            // characters of the raw text. Example: with maxLength 10, typing an 11th character
            // leaves the first 10, shows the maximum toast and moves the cursor to the end.
            String editable = s.toString().trim();
            int charCount = maxLength;
            if (editable != null && editable.length() > charCount) {
                editText.setText(s.subSequence(0, charCount));
                showToast(String.format("最多输入%d个字", charCount));
                editText.setSelection(editText.getText().length());
            }
        }
    };
    public interface RemarkSubmitListener {
        void onSubmit(String content, ChatMsgDM chatMsg, QuickReply quickReply);
    }

    @Override
    public synchronized void dismiss() {
        // 关闭时清空输入内容
        if (remarkListener != null) {
            // The field is cleared only when a listener is set, so a reopened dialog starts empty;
            // this clear also passes through the text watcher.
            if (!TextUtils.isEmpty(editText.getText())) {
                editText.setText("");
            }
        }
        super.dismiss();
    }
}
