/*
 * Lets the user send a greeting to another user from a full-screen, centered dialog that shows the
 * target's avatar, age and city above an input that accepts emoticons. bindUser fills the views
 * and hands the user to the presenter. The send button passes the trimmed text to the presenter,
 * whose success callback onSendSuccess forwards the user and vip value to the listener and closes
 * the dialog. The send button's visibility follows whether the input holds text, and dismissing or
 * tapping blank space hides the soft keyboard.
 */
package com.bravatro.kiwi.dialog;

import iview.SayHelloView;

import app.base.BaseController;
import app.base.ImagePresenter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.braletia.chatinput.EmoticonEditText;
import com.braletia.chatinput.EmoticonLayout;
import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.Emoticon;
import com.app.model.protocol.bean.User;
import com.app.util.EmoticonUtil;
import com.bravatro.kiwi.R;

import listener.NormalClickListener;

import java.util.Map;

import presenters.SayHelloPresenter;

public class SayHelloDialog extends BaseDialog implements SayHelloView {
    public final AnsenImageView avatarView;
    public final AnsenTextView ageView;
    public final AnsenTextView locationView;
    public EmoticonEditText contentEdit;
    public final TextView sendView;
    public EmoticonLayout emoticonLayout;
    public SayHelloPresenter presenter;
    public SayHelloListener listener;
    public ImagePresenter avatarLoader;
    /**
     * Loaded once in the constructor and handed to the input field for emoticon handling.
     */
    public Map<String, Emoticon> emoticonMap;

    public SayHelloDialog(@NonNull Context context, User user, String hello, SayHelloListener listener) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_say_hello);
        this.listener = listener;
        presenter.setUser(user);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        avatarLoader = new ImagePresenter(R.mipmap.icon_default_avatar);
        avatarView = (AnsenImageView) findViewById(R.id.iv_avatar);
        ageView = (AnsenTextView) findViewById(R.id.tv_age);
        locationView = (AnsenTextView) findViewById(R.id.tv_location);

        contentEdit = (EmoticonEditText) findViewById(R.id.et_content);
        sendView = (TextView) findViewById(R.id.tv_send);
        emoticonLayout = (EmoticonLayout) findViewById(R.id.el_emoticon_panel);

        emoticonMap = EmoticonUtil.getEmoticonMap(context);
        contentEdit.setEmoticonMap(emoticonMap);

        // bindUser runs before the text watcher is attached, so its setText does not toggle the
        // send button; the prefilled case sets visibility itself.
        bindUser(user, hello);

        contentEdit.addTextChangedListener(textWatcher);
        sendView.setOnClickListener(clickListener);
        emoticonLayout.setCallback(emoticonCallback);

        // 常用语
        findViewById(R.id.tv_common_words).setOnClickListener(clickListener);
        findViewById(R.id.iv_close).setOnClickListener(clickListener);
        findViewById(R.id.rootview).setOnClickListener(clickListener);
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Send is shown whenever the text is non-empty, including whitespace-only text, which
            // the click handler then rejects after trimming.
            sendView.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
        }
    };

    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.tv_send) {
                // 打招呼
                String hello = contentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(hello)) {
                    showToast("请输入招呼语");
                    return;
                }
                presenter.sendSayHello(hello);

            } else if (v.getId()==R.id.tv_common_words){
                //常用语
                hideKeyboard();
                // listener is used without a null check here, as in onSendSuccess.
                listener.onCommonWords();

            } else if (v.getId() == R.id.iv_close) {
                // 关闭
                dismiss();

            } else if (v.getId() == R.id.rootview) {
                // 空白区域
                hideKeyboard();
            }
        }
    };

    public EmoticonLayout.EmoticonCallback emoticonCallback = new EmoticonLayout.EmoticonCallback() {
        @Override
        public void onEmoticonClick(Emoticon emoticon) {
            contentEdit.insertEmoticon(emoticon);
        }

        @Override
        public void onDeleteClick() {
            contentEdit.deleteLastChar();
        }
    };

    public void bindUser(User user, String hello) {
        // Sets the presenter's user again, so a later bindUser retargets the greeting and
        // onSendSuccess reports the new user.
        presenter.setUser(user);
        avatarLoader.loadImageDefault(user.getAvatar_url(), avatarView);
        ageView.setText(user.getAge());
        ageView.setSelected(user.isMan(), true);
        locationView.setText(user.getCity_name());
        locationView.setVisibility(TextUtils.isEmpty(user.getCity_name()) ? View.GONE : View.VISIBLE);
        // A non-empty hello is prefilled with the cursor at its end. An empty or null one clears
        // the field, which hides send once the watcher is attached.
        if (!TextUtils.isEmpty(hello)) {
            contentEdit.setText(hello);
            contentEdit.setSelection(hello.length());
            sendView.setVisibility(View.VISIBLE);
        }else {
            contentEdit.setText("");
        }
    }

    @Override
    public void onSendSuccess(int vip) {
        // This reports the user held by the presenter, not the one passed to the constructor; the
        // two differ after a later bindUser.
        listener.onSend(presenter.getUser(), vip);
        dismiss();
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returns quietly when the input method service is unavailable.
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
    }

    @Override
    public BaseController getHelper() {
        if (presenter == null) {
            presenter = new SayHelloPresenter(this);
        }
        return presenter;
    }

    @Override
    public synchronized void dismiss() {
        // The keyboard is hidden before the window goes away, while the input field still has its
        // window token.
        hideKeyboard();
        super.dismiss();
    }

    public void setContent(String hello) {
        contentEdit.setText(hello);
        // hello must be non-null because its length is read. Unlike bindUser, this leaves the send
        // button to the text watcher.
        contentEdit.setSelection(hello.length());
    }

    /**
     * Both methods are called without a null check, so a listener is required.
     */
    public interface SayHelloListener {
        void onSend(User user, int vip);

        void onCommonWords();
    }
}
