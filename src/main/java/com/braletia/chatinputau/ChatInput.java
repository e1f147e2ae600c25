/*
 * Wires the inflated input views to the page through three optional hooks: callback for text,
 * focus, send and panel events; adapterOnClick for panel items; and voiceListener for recording
 * prompts and results. Hold-to-talk does nothing until voiceListener is set and startVoiceInput
 * has supplied an activity. A recording then runs from press to release, with recording and
 * cancelRecord tracking the gesture and onRecorderFinish deciding the outcome. Drafts need
 * loadDraft to set the key before saveDraft stores anything. release ends any recording and drops
 * the activity.
 */
package com.braletia.chatinputau;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.SPManager;
import com.braletia.chatinputau.R;

import app.audio.AudioRecorderManager;
import app.voice.VoiceDialog;
import app.voice.VoiceView;
import emoticon.EmoticonSelectListener;

/**
 * Input bar of the one-to-one chat pages (ChatAuWidget, SystemChatAuWidget): a text box with a
 * send button, a hold-to-talk button in voice mode, and a panel of attachment actions
 * ("image", "camera") handed to the page through setAdapterOnClick. Unsent text is kept as a
 * draft per chat partner.
 */
public class ChatInput extends LinearLayout implements AudioRecorderManager.RecorderListener {

    /**
     * Callbacks to the chat page; every method is optional.
     */
    public static class ChatInputCallback {
        public void onTextChanged(CharSequence text) {
        }

        public void onTextChanged3(CharSequence text) {
        }

        public void onMessageSent(int type, String text) {
        }

        public void onKeyboardShown() {
        }

        public void onPanelClosed() {
        }

        public void onLayoutRefresh() {
        }
    }

    /** the only message type this bar sends itself */
    public static final int TYPE_TEXT = 0;

    /** a finger moving further up than this cancels the recording */
    public static final int CANCEL_DISTANCE = 100;

    public EditText etContent;
    public TextView sendButton;
    public TextView voiceButton;
    public TextView holdToTalkButton;
    public TextView moreButton;
    public View morePanel;

    public ChatInputCallback callback;
    public EmoticonSelectListener adapterOnClick;
    public VoiceView voiceListener;

    public Activity activity;
    public VoiceDialog voiceDialog;
    public boolean voiceMode = false;
    /**
     * recording is true from an accepted press until the release or release(). cancelRecord tells
     * whether the finger is currently past the cancel distance.
     */
    public boolean recording = false;
    public boolean cancelRecord = false;
    /**
     * The raw screen Y of the press, used as the reference for the cancel distance.
     */
    public float downY;

    /**
     * The preferences key of the current draft. It is null until loadDraft runs, and while it is
     * null saveDraft does nothing.
     */
    public String draftKey;

    public ChatInput(Context context) {
        this(context, null);
    }

    public ChatInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Attaches the inflated bar to this view, so every findViewById below finds its child by
        // id.
        LayoutInflater.from(context).inflate(R.layout.layout_chat_input_au, this, true);
        etContent = findViewById(R.id.et_content);
        sendButton = findViewById(R.id.tv_send);
        voiceButton = findViewById(R.id.tv_voice);
        holdToTalkButton = findViewById(R.id.tv_hold_to_talk);
        moreButton = findViewById(R.id.tv_more);
        morePanel = findViewById(R.id.ll_more_panel);
        setupListeners();
    }

    public final void setupListeners() {
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (callback != null) {
                    callback.onTextChanged(s);
                    // Both callback methods receive the same text on every change.
                    callback.onTextChanged3(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send is enabled only when the text contains something besides whitespace. It is
                // disabled explicitly below because this watcher runs only after a first edit.
                sendButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });
        etContent.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the text box closes the action panel.
                if (hasFocus) {
                    hidePanel();
                    if (callback != null) {
                        callback.onKeyboardShown();
                    }
                }
            }
        });
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is what gets sent; the box itself is not cleared here.
                String text = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                if (callback != null) {
                    callback.onMessageSent(TYPE_TEXT, text);
                }
            }
        });
        voiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVoiceMode(!voiceMode);
            }
        });
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button opens and closes the panel. Opening first hides the keyboard so
                // the two are not shown together.
                if (morePanel.getVisibility() == VISIBLE) {
                    hideAllPanels();
                } else {
                    hideSoftInput();
                    morePanel.setVisibility(VISIBLE);
                    if (callback != null) {
                        callback.onLayoutRefresh();
                    }
                }
            }
        });
        OnClickListener panelItemListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllPanels();
                if (adapterOnClick != null) {
                    // The panel item's view tag, a string, is the action handed to the page. The
                    // panel is closed first.
                    adapterOnClick.onEmoticonSelected((String) v.getTag());
                }
            }
        };
        findViewById(R.id.tv_more_image).setOnClickListener(panelItemListener);
        findViewById(R.id.tv_more_camera).setOnClickListener(panelItemListener);
        holdToTalkButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onHoldToTalk(event);
            }
        });
    }

    public void setVoiceMode(boolean voiceMode) {
        this.voiceMode = voiceMode;
        // Switching modes closes the panel. The button label then names the other mode, the one to
        // switch back to.
        hideAllPanels();
        etContent.setVisibility(voiceMode ? GONE : VISIBLE);
        sendButton.setVisibility(voiceMode ? GONE : VISIBLE);
        holdToTalkButton.setVisibility(voiceMode ? VISIBLE : GONE);
        voiceButton.setText(voiceMode ? R.string.chat_input_keyboard : R.string.chat_input_voice);
    }

    public final boolean onHoldToTalk(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Without a voiceListener, or an activity to host the dialog, the press is refused
                // and no recording starts.
                if (voiceListener == null || activity == null) {
                    return false;
                }
                // the page asks for the microphone first; true means it went off to ask
                if (voiceListener.requestPermission() || !voiceListener.isRecording()) {
                    return false;
                }
                downY = event.getRawY();
                cancelRecord = false;
                recording = true;
                voiceDialog = new VoiceDialog(activity, 1);
                voiceDialog.show();
                voiceListener.showRecordingTip();
                // The recorder reports back to this view. Its finish callback, not the release, is
                // what closes the dialog and delivers the file.
                AudioRecorderManager.getAudioRecorderManager().setListener(this);
                AudioRecorderManager.getAudioRecorderManager().startRecording();
                // Returning true claims the gesture, so the move and up events come back to this
                // listener.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!recording) {
                    return false;
                }
                // CANCEL_DISTANCE is measured in raw pixels upward from the press. A press at 900
                // moved to 780 gives 120 > 100, so the recording is marked for cancel.
                boolean cancel = downY - event.getRawY() > CANCEL_DISTANCE;
                // Prompts switch only when the finger crosses the line, not on every move.
                if (cancel != cancelRecord) {
                    cancelRecord = cancel;
                    if (cancel) {
                        voiceDialog.showReleaseCancelState();
                        voiceListener.showReleaseCancel();
                    } else {
                        voiceDialog.showMoveUpCancelState();
                        voiceListener.showMoveUpCancel();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!recording) {
                    return false;
                }
                recording = false;
                // Stopping only asks the recorder to finish. The outcome arrives in
                // onRecorderFinish, with cancelRecord as set by the last move.
                AudioRecorderManager.getAudioRecorderManager().stopRecording();
                return true;
        }
        return false;
    }

    @Override
    public void onPermissions(boolean ok) {
    }

    @Override
    public void onRecorderStart(String path) {
    }

    @Override
    public void onRecorderError(String path) {
        dismissVoiceDialog();
        if (voiceListener != null) {
            voiceListener.showError(path);
        }
    }

    @Override
    public void onRecorderFinish(String path, long time) {
        dismissVoiceDialog();
        if (voiceListener == null) {
            return;
        }
        // A cancelled gesture only closes the page's dialog. A take under 1000 ms gets the
        // too-short prompt. Only longer takes reach onRecordFinish, with their path and length in
        // milliseconds.
        if (cancelRecord) {
            voiceListener.dismissDialog();
        } else if (time < 1000) {
            voiceListener.showRecordToShort();
        } else {
            voiceListener.onRecordFinish(path, time);
        }
    }

    @Override
    public void onRecorderTime(long elapsedMillis, int amplitude) {
    }

    @Override
    public void onRecorderTime(long elapsedMillis) {
    }

    public final void dismissVoiceDialog() {
        // Posted to the view's queue so the dialog is dismissed on the UI thread whichever thread
        // calls this. A second call finds voiceDialog null and only resets the level.
        post(new Runnable() {
            @Override
            public void run() {
                if (voiceDialog != null) {
                    voiceDialog.dismiss();
                    voiceDialog = null;
                }
                if (voiceListener != null) {
                    voiceListener.resetVoiceLevel();
                }
            }
        });
    }

    /**
     * Voice input needs the page's activity (for the recording dialog) and the folder the
     * recordings go to.
     */
    public void startVoiceInput(Activity activity, String audioDir) {
        this.activity = activity;
        // Sets the recordings folder on the instance that getAudioRecorderManager returns, the
        // same one hold-to-talk records with.
        AudioRecorderManager.getAudioRecorderManager().setAudioDir(audioDir);
    }

    public void setCallback(ChatInputCallback callback) {
        this.callback = callback;
    }

    public void setAdapterOnClick(EmoticonSelectListener adapterOnClick) {
        this.adapterOnClick = adapterOnClick;
    }

    public void setVoiceListener(VoiceView voiceListener) {
        this.voiceListener = voiceListener;
    }

    public EditText getEtContent() {
        return etContent;
    }

    public void setHint(String hint) {
        etContent.setHint(hint);
    }

    public void setContent(String content) {
        etContent.setText(content);
        // Puts the cursor after the last character.
        etContent.setSelection(etContent.getText().length());
    }

    public void loadDraft(int userId, int selfId) {
        // Keeps one draft per account and partner. For example, selfId 7 and userId 42 give the
        // key chat_draft_7_42.
        draftKey = "chat_draft_" + selfId + "_" + userId;
        String draft = SPManager.getInstance().getString(draftKey);
        // A missing draft clears the box.
        setContent(TextUtils.isEmpty(draft) ? "" : draft);
    }

    public void saveDraft() {
        if (draftKey == null) {
            return;
        }
        // Whatever is in the box is stored, so an empty box replaces an older draft with an empty
        // one.
        SPManager.getInstance().putString(draftKey, etContent.getText().toString());
    }

    public void hidePanel() {
        if (morePanel.getVisibility() == VISIBLE) {
            morePanel.setVisibility(GONE);
            if (callback != null) {
                callback.onPanelClosed();
            }
        }
    }

    public void hideAllPanels() {
        hidePanel();
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
        }
        // Clearing focus means the next tap on the box focuses it again, which fires the focus
        // listener that closes the panel.
        etContent.clearFocus();
    }

    public void hideInput() {
        hideSoftInput();
        hideAllPanels();
    }

    /**
     * A touch outside the bar closes the keyboard and the panel.
     */
    public void handleTouchEvent(MotionEvent ev) {
        // Only the press of a gesture is checked, so one outside touch closes things once.
        if (ev.getAction() != MotionEvent.ACTION_DOWN) {
            return;
        }
        Rect rect = new Rect();
        getGlobalVisibleRect(rect);
        if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
            hideInput();
        }
    }

    public void release() {
        if (recording) {
            recording = false;
            // Marked as cancelled so a finish report, if one comes, only closes the page's dialog.
            cancelRecord = true;
            AudioRecorderManager.getAudioRecorderManager().stopRecording();
        }
        // Detaches this view from the recorder so no further recorder events are sent here, and
        // below drops the activity reference.
        AudioRecorderManager.getAudioRecorderManager().setListener(null);
        dismissVoiceDialog();
        activity = null;
    }
}
