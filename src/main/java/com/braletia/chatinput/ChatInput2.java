/*
 * Manages a chat input bar made of a text field, a voice-record button and a bottom area that
 * shows one of three panels (emoticons, the "more" menu grid, useful phrases) in place of the soft
 * keyboard. Taps, keyboard show/hide events and outside touches all go through a few shared
 * helpers (showPanel, openPanel, hidePanelWithAnimation, showKeyboard, hideKeyboard). These
 * helpers keep the selected state of the icons, the panel visibility, the height of
 * bottomContainer, the window soft-input mode and currentPanelState consistent. Outgoing text goes
 * through sendMessage, which applies duplicate and rate checks before handing content to the
 * page's ChatInputCallback. Text typed into the field can also match a keyword list and trigger a
 * server fetch of emoticon images, shown in an external strip that hides itself on a 5-second
 * Handler timer. Drafts are saved and restored through SPManager under a key built from sceneId
 * and targetId.
 */
package com.braletia.chatinput;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.chatinput.adapter.ChatQuickReplyAdapter;
import com.braletia.chatinput.keyboard.KeyboardLayout;
import com.braletia.chatinput.tagflow.DialogManager;
import com.braletia.chatinput.tagflow.FlowLayout;
import com.braletia.chatinput.tagflow.UsefulExpressionsLayout;
import com.braletia.shape.AnsenLinearLayout;
import com.braletia.shape.AnsenTextView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.EmoticonListP;
import com.app.model.protocol.bean.Emoticon;
import com.app.model.protocol.bean.EmoticonImage;
import com.app.model.protocol.bean.QuickReply;
import com.app.svga.SVGAImageView;
import com.app.ui.CoreChatInput;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.views.WLinearLayoutManager;
import com.bee.beeprobe.BeeProbe;
import com.kyleduo.switchbutton.SwitchButton;
import com.bravatro.giftview.GiftEntranceView;

import java.util.ArrayList;
import java.util.List;

import app.chatinput2.ChatMoreAdapter;
import app.chatinput2.EmoticonImageAdapter;
import app.chatinput2.UsefulExpressionAdapter;
import app.api.ApiFactory;
import chattext.ChatTextHelper;
import app.chat.sendvoice.RecordButton;
import app.chatinput2.model.ExtensionItem;
import voicerecord.VoiceRecordListenerAdapter;

public class ChatInput2 extends CoreChatInput implements View.OnLayoutChangeListener {
    /**
     * Read from the initialViewStyle XML attribute. It is -1 when the attribute is absent. It
     * selects the inflated layout, and setSupportLoveTree shows the red dot only when it is -1.
     */
    public int initialViewStyle;

    /**
     * Both stay -1 until setUserIds runs. Together they form the draft key, and sceneId is also
     * sent as text with each emoticon fetch.
     */
    public int sceneId = -1, targetId = -1;

    /** 发送消息的最小间隔(毫秒) */
    public static long clickIntervalMs = 800L;

    /**
     * inflate with attachToRoot true returns the root it was given, so this holds this ChatInput2
     * itself, with the layout's views as its children.
     */
    public View rootView;

    /** 上次发送的时间，防连点 */
    public long lastClickTime;

    /** 按下位置在该View内时不收起键盘 */
    public View targetView;

    /** 输入框外层容器 */
    public AnsenLinearLayout contentContainer;

    public RecyclerView usefulExpressionsRecycler;

    public RelativeLayout usefulExpressionsContainer;

    /**
     * Slot 0 of panels; shown with the taller panelHeight and the only panel that keeps the text
     * field focusable.
     */
    public EmoticonLayout emoticonPanel;

    /**
     * Slot 2 of panels, filled with tag views by setupUsefulExpressionTags.
     */
    public UsefulExpressionsLayout usefulExpressionsPanel;

    /**
     * Slot 1 of panels. Its adapter must be set through setKeyboardMenuData before toggleMorePanel
     * runs, because that method reads getAdapter().getCount() without a null check.
     */
    public GridView morePanelGrid;

    public DialogManager<String> tagAdapter;

    public ImageView emoticonIcon;

    public EmoticonEditText contentEditText;

    public AnsenTextView usefulExpressionsMore;

    public TextView sendButton;

    public ImageView showBottomIcon;

    /**
     * Visible only in voice mode. switchToKeyboard and showPanel check its visibility to detect
     * that mode. release sets it to null, so stopVoiceRecord and setVoiceCallback skip it
     * afterwards.
     */
    public RecordButton recordButton;

    public ImageView voiceIcon;

    /** 表情面板的高度 */
    public int panelHeight = DisplayHelper.dp2px(220);

    /** 更多面板的高度 */
    public int moreHeightTall = DisplayHelper.dp2px(160);

    /** 更多面板菜单较少时的高度 */
    public int moreHeightShort = DisplayHelper.dp2px(100);

    /**
     * Duration in milliseconds for animated panel open and close. Paths called with animated false
     * pass 0 instead.
     */
    public int animationDuration = 100;

    /** 是否显示键盘 */
    public boolean isKeyboardVisible = false;

    /**
     * Mirrors setShowBottom; only the visibility of showBottomIcon is changed by it.
     */
    public boolean showBottom = true;

    public boolean showVoiceButton = true;

    public ChatInputCallback callback;

    public ChatMoreAdapter keyboardMenuAdapter;

    public UsefulExpressionAdapter expressionsAdapter;

    /**
     * Shared by the horizontal recycler adapter and the tag panel. The tag click handler indexes
     * into this same list by position, so it must not be replaced without calling
     * setupUsefulExpressions again.
     */
    public List<String> usefulExpressions;

    public EmoticonImageAdapter imageAdapter;

    public RecyclerView imageRecycler;

    /**
     * Gate used by hideQuickReplies: the quick-reply list is made visible again only when this is
     * true and the adapter has items.
     */
    public boolean showReplyList = false;

    /**
     * Defaults to 0, which makes matchEmoticonKeywords reject every non-empty input until
     * setKeyword_max_length raises it.
     */
    public int keywordMaxLength;

    /**
     * Compared against the whole input text with contains(), so only an exact, untrimmed match of
     * the entire field triggers a fetch.
     */
    public List<String> emoticonKeywords;

    /**
     * lastInput and lastInputTime are written only by shouldSend. They remember the last message
     * sent while the switch is selected, so an identical repeat within 2000 ms can be refused.
     */
    public String lastInput = "";

    public long lastInputTime = 0L;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this view. Message
     * 1 is the only one handled and serves as the auto-hide timer for the emoticon image strip.
     */
    public Handler quickReplyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is posted with a 5000 ms delay after a fetch fills the image strip or
            // after a scroll stops. It is removed while the strip scrolls.
            if (msg.what == 1) {
                hideQuickReplies();
            }
        }
    };

    /** disable 为 true 时输入框不可获取焦点 */
    public final void setInputFocusable(boolean disable) {
        // Passing true makes the field unfocusable in both touch and non-touch modes. Passing
        // false restores focusability and requests focus, which showKeyboard relies on before
        // asking for the soft input.
        contentEditText.setFocusable(!disable);
        contentEditText.setFocusableInTouchMode(!disable);
        if (!disable) {
            contentEditText.requestFocus();
        }
    }

    public ChatQuickReplyAdapter quickReplyAdapter;

    public RecyclerView quickReplyRecycler;

    public View giftEntrance;

    /**
     * Used by the external image strip set through setRvImage: a picked image goes to the
     * callback, then the strip is closed through hideQuickReplies.
     */
    public EmoticonImageAdapter.OnEmoticonClickListener imageClickListener =
            new EmoticonImageAdapter.OnEmoticonClickListener() {
                @Override
                public void onClick(EmoticonImage emoticon) {
                    if (callback != null) {
                        callback.onEmoticonSelected(emoticon);
                    }

                    // hideQuickReplies also hides imageRecycler, so the strip disappears as soon
                    // as an image is picked.
                    hideQuickReplies();
                }
            };

    /**
     * currentPanelState only ever holds one of these two values. The keyboard listener switches it
     * to keyboardPanelState when the keyboard appears and back to emoticonPanelState when it
     * hides, and the delayed panel-closed notifications fire only in emoticonPanelState.
     */
    public int emoticonPanelState = 1;

    public int keyboardPanelState = 2;

    public int currentPanelState = 1;

    /** 底部面板：表情、更多、常用语 */
    public View[] panels;

    /**
     * Container holding all three panels. Its layout height is set directly or animated to the
     * height of the panel being shown; animated closes leave it VISIBLE at height 0.
     */
    public RelativeLayout bottomContainer;

    /**
     * The IME send action sends the trimmed text. Empty results are dropped later inside
     * sendMessage.
     */
    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (contentEditText.getText() != null) {
                    String contentString = contentEditText.getText().toString().trim();
                    sendMessage(contentString);
                }
            }
            // Returning false leaves the action unconsumed, so the platform's default handling for
            // it still runs.
            return false;
        }
    };

    /**
     * Both arrays limit input to 50 characters. The switch listener swaps between them only while
     * isCheckedMode is true.
     */
    public InputFilter[] checkedInputFilters = new InputFilter[] {
            new InputFilter.LengthFilter(50)};

    public InputFilter[] defaultInputFilters = new InputFilter[] {
            new InputFilter.LengthFilter(50)};

    /** 是否根据开关状态切换输入长度限制 */
    public boolean isCheckedMode = false;

    public ChatInput2(Context context) {
        this(context, null);
    }

    public ChatInput2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatInput2(Context context,
                      AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Instance field initializers, including all the listener fields, have run by the time
        // this executes, so setupListeners wires non-null listeners.
        initViews(context, attrs, defStyleAttr);
    }

    /**
     * 加载布局
     */
    public void initViews(Context context, AttributeSet attrs, int defStyleAttr) {
        // The TypedArray is read here and recycled at the end of initViews, after which it must
        // not be touched.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ChatInput2);
        initialViewStyle = arr.getInt(R.styleable.ChatInput2_initialViewStyle, -1);

        // Covers -1 (attribute missing) and any value outside 0 to 5, both of which fall through
        // the switch unchanged.
        int flag = R.layout.layout_chat_input_default;

        switch (initialViewStyle) {
            case 0:
                flag = R.layout.layout_chat_input_default;
                break;
            case 1:
                flag = R.layout.layout_chat_input_live;

                break;
            case 2:
                flag = R.layout.layout_chat_input_dynamic;

                break;
            case 3:
                flag = R.layout.layout_chat_input_group;

                break;
            case 4:
                flag = R.layout.layout_chat_input_service;

                break;
            case 5:
                flag = R.layout.layout_chat_input_voice_room;

                break;
        }

        rootView = LayoutInflater.from(getContext()).inflate(flag, this, true);

        // Each layout variant contains a different subset of these ids, so any of these fields may
        // be null. Most later helpers check for null for that reason.
        giftEntrance = findViewById(R.id.iv_gift);

        contentEditText = rootView.findViewById(R.id.et_content);

        voiceIcon = findViewById(R.id.iv_voice);

        recordButton = findViewById(R.id.btn_voice);

        contentContainer = rootView.findViewById(R.id.all_et_content_container);

        emoticonPanel = rootView.findViewById(R.id.el_emoticon_panel);

        emoticonIcon = findViewById(R.id.iv_emoticon);

        sendButton = findViewById(R.id.tv_send);

        ImageView ivSendRedpacket = findViewById(R.id.iv_send_redpacket);

        showBottomIcon = findViewById(R.id.iv_show_bottom);

        morePanelGrid = findViewById(R.id.gv_more_panel);

        barrageSwitch = findViewById(R.id.sb_barrage_switch);

        keyboardLayout = findViewById(R.id.keyboard_layout);

        usefulExpressionsMore = findViewById(R.id.atv_useful_expressions_more);

        usefulExpressionsRecycler = findViewById(R.id.rv_useful_expressions);

        usefulExpressionsContainer = findViewById(R.id.rl_useful_expressions_container);

        usefulExpressionsPanel = findViewById(R.id.uel_useful_expressions_panel);

        bottomContainer = findViewById(R.id.rl_bottom);

        quickReplyRecycler = findViewById(R.id.quick_replies_recyclerview);

        // Creates the quick-reply adapter only when the layout has its recycler; setReplyList and
        // hideQuickReplies depend on that pairing.
        setupQuickReplies();

        // panels must exist before anything iterates it; getVisiblePanel, hasOtherVisiblePanel and
        // hideVisiblePanel all loop over it.
        initPanels();

        setupListeners();

        arr.recycle();

        // Resets the counter that afterTextChanged increments on every edit.
        BeeProbe.instance().resetCounter();
    }

    public final void initPanels() {
        // Fixed order: emoticon, more, useful phrases. getVisiblePanel returns the first visible
        // one in this order.
        panels = new View[3];

        // A panel missing from the layout leaves its slot null; isViewVisible returns false for
        // null, so the loops skip it.
        if (emoticonPanel != null) {
            panels[0] = emoticonPanel;
        }

        if (morePanelGrid != null) {
            panels[1] = morePanelGrid;
        }

        if (usefulExpressionsPanel != null) {
            panels[2] = usefulExpressionsPanel;
        }
    }

    /** 开关选中时与默认的提示文字 */
    public String checkedHint, defaultHint;

    public void setupListeners() {

        // Registered on rootView, which is this view, and removed again in release.
        rootView.addOnLayoutChangeListener(this);

        BeeProbe.instance().disableAccessibility(recordButton);

        // Every click source shares one listener that dispatches on the view id.
        setClickListener(showBottomIcon, clickListener);

        setClickListener(sendButton, clickListener);

        setClickListener(emoticonIcon, clickListener);

        setClickListener(usefulExpressionsMore, clickListener);

        setClickListener(voiceIcon, clickListener);

        setClickListenerById(R.id.iv_lucky_bag, clickListener);

        setClickListener(contentEditText, clickListener);

        // The emoticon panel's delete and pick actions edit the text field directly through
        // emoticonCallback.
        if (emoticonPanel != null) {
            emoticonPanel.setCallback(emoticonCallback);
        }

        if (contentEditText != null) {
            BeeProbe.instance().disableAccessibility(contentEditText);

            // The watcher also drives send-button visibility and keyword matching, so text set
            // from code takes the same path as typed text.
            contentEditText.addTextChangedListener(textWatcher);

            contentEditText.setOnEditorActionListener(editorActionListener);

            // The field's layout-complete event re-sends onReady to the host page.
            contentEditText.setOnLayoutComplete(layoutCompleteListener);
        }

        if (barrageSwitch != null) {
            barrageSwitch.setOnCheckedChangeListener(barrageCheckListener);
        }

        // The keyboard listener is the only place that moves currentPanelState between its two
        // values, based on the reported keyboard visibility.
        keyboardLayout.setKeyboardListener(new KeyboardLayout.KeyboardListener() {
            /**
             * 键盘布局变化监听
             * isShown 为 true 时键盘显示，false 时键盘隐藏
             */
            @Override
            public void onKeyboardChanged(boolean isShown, int keyboardHeight) {
                isKeyboardVisible = isShown;
                // The keyboard closed while it was the active input: onPanelClosed is sent only if
                // no panel took its place, then the state reverts and the image strip is closed.
                if (currentPanelState == keyboardPanelState && !isShown) {
                    if (callback != null && getVisiblePanel() == null) {
                        callback.onPanelClosed();
                    }
                    currentPanelState = emoticonPanelState;

                    hideQuickReplies();
                } else if (currentPanelState == emoticonPanelState && isShown) {
                    currentPanelState = keyboardPanelState;
                }
            }
        });

        // 快捷菜单选项事件监听
        setClickListenerById(R.id.iv_assistant, clickListener);

        setClickListenerById(R.id.iv_camera, clickListener);

        setClickListenerById(R.id.iv_image, clickListener);

        setClickListenerById(R.id.iv_call, clickListener);

        setClickListenerById(R.id.iv_gift, clickListener);

        setClickListenerById(R.id.atv_common_words, clickListener);

        setClickListenerById(R.id.iv_send_redpacket, clickListener);

        // During construction the callback is normally still null. onReady is also sent from
        // setCallback, the layout-complete listener and onAttachedToWindow, so a host may receive
        // it several times.
        if (callback != null) {
            callback.onReady();
        }
    }

    /** 表情面板回调 */
    public EmoticonLayout.EmoticonCallback emoticonCallback = new EmoticonLayout.EmoticonCallback() {
        @Override
        public void onDeleteClick() {
            contentEditText.deleteLastChar();
        }

        @Override
        public void onEmoticonClick(Emoticon emoticon) {
            contentEditText.insertEmoticon(emoticon);
        }
    };

    /** 文本改变监听 */
    public TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Collapses the first pair of newlines to one. For example "a\n\nb" gives index 1 and
            // becomes "a" plus "\nb", that is "a\nb".
            if (s != null) {
                /** 防止连续输入换行 */
                if (s.toString().contains("\n\n")) {
                    int index = s.toString().indexOf("\n\n");

                    s = s.subSequence(0, index).toString() + s.subSequence(index + 1, s.length());

                    // setText re-enters this watcher synchronously. Each pass removes one newline
                    // from the first remaining pair until no "\n\n" is left.
                    contentEditText.setText(s);

                    // setText leaves the cursor at the start, so it is moved back to the end.
                    moveCursorToEnd();
                }
            }

            if (callback != null) {
                // The host receives the collapsed text when a double newline was removed, not the
                // raw sequence.
                callback.onTextChanged2(s);
            }

            // Runs on every change, including the programmatic clears done by shouldSend, which
            // stop at the empty-text check.
            matchEmoticonKeywords(s);
        }

        public void afterTextChanged(Editable s) {
            // The send button is shown only for text with a non-whitespace character. For example
            // "   " hides it.
            if (!TextUtils.isEmpty(s) && s.toString().trim().length() > 0) {
                setViewVisibility(sendButton, View.VISIBLE);
            } else {
                setViewVisibility(sendButton, View.GONE);
            }

            BeeProbe.instance().inputCounter();
        }
    };

    public KeyboardLayout keyboardLayout;

    /**
     * Posted by switchToKeyboard with a 300 ms delay, so the panel stays in place while the
     * keyboard comes up and is removed without animation afterwards.
     */
    public Runnable hidePanelTask = new Runnable() {
        @Override
        public void run() {
            hidePanels();
        }
    };

    /**
     * Its checked state sets the message type passed to onMessageSend (1 when checked, 0 when
     * unchecked or absent).
     */
    public SwitchButton barrageSwitch;

    public boolean hasSwitchButton = false;

    public boolean canOpenUsefulExpressions = false;

    /**
     * Swaps the hint on every toggle, but swaps the length filters only when isCheckedMode is set.
     */
    public CompoundButton.OnCheckedChangeListener barrageCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The getters return "" when no hint was stored; setHint ignores only null, so ""
            // clears the hint.
            setHint(isChecked ? getCheckedHintText() : getDefaultHintText());

            if (isCheckedMode) {
                setFilters(isChecked ? checkedInputFilters : defaultInputFilters);
            }
        }
    };

    /**
     * 点击监听
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each id branch returns right after handling, so at most one action runs per click.
            if (v.getId() == R.id.tv_send) {
                Editable text = contentEditText.getText();

                if (text == null) {
                    return;
                }

                // The emptiness check uses the untrimmed text; trimming happens only for the value
                // actually sent.
                if (TextUtils.isEmpty(text.toString())) {
                    return;
                }

                String contentString = contentEditText.getText().toString().trim();

                sendMessage(contentString);

                return;
            }

            // A selected voice icon means voice mode is active, so the same icon toggles between
            // recording and typing.
            if (v.getId() == R.id.iv_voice) {
                if (voiceIcon.isSelected()) {
                    switchToKeyboard();
                } else {
                    startVoiceMode();
                }

                return;
            }

            if (v.getId() == R.id.iv_emoticon) {
                toggleEmoticonPanel();

                return;
            }

            // Tapping the field itself closes any panel or voice mode and brings up the keyboard.
            if (v.getId() == R.id.et_content) {
                switchToKeyboard();

                return;
            }

            if (v.getId() == R.id.iv_show_bottom) {
                toggleMorePanel();

                return;
            }

            if (v.getId() == R.id.atv_useful_expressions_more) {
                showUsefulExpressionsPanel();

                return;
            }

            // tv_item views come from the useful-phrase recycler items, whose adapter gets this
            // same listener, and they send their own text.
            if (v.getId() == R.id.tv_item) {
                String contentString = ((TextView) v).getText().toString().trim();

                sendMessage(contentString);

                return;
            }

            // 快捷菜单选项
            if (v.getId() == R.id.iv_assistant) {
                onVoiceClick();

                return;
            }

            // Each quick-menu icon is mapped to a type string and forwarded to the listener held
            // by the more-menu adapter.
            if (v.getId() == R.id.iv_camera) {
                setGvMorePanelViewOnClickListener("camera");

                return;
            }

            if (v.getId() == R.id.iv_image) {
                setGvMorePanelViewOnClickListener("image");

                return;
            }

            if (v.getId() == R.id.iv_call) {
                setGvMorePanelViewOnClickListener("conversation");

                return;
            }

            if (v.getId() == R.id.iv_lucky_bag) {
                setGvMorePanelViewOnClickListener("lucky_bag");

                return;
            }

            if (v.getId() == R.id.iv_gift) {
                setGvMorePanelViewOnClickListener("gift");

                return;
            }

            if (v.getId() == R.id.iv_send_redpacket) {
                setGvMorePanelViewOnClickListener("send_redpacket");

                return;
            }

            // This is the last branch; clicks on ids not listed here do nothing.
            if (v.getId() == R.id.atv_common_words) {
                if (callback != null) {
                    callback.onCommonWordsClick();
                }
            }
        }
    };

    public String getDefaultHintText() {
        return (defaultHint == null) ? "" : defaultHint;
    }

    public String getCheckedHintText() {
        return (checkedHint == null) ? "" : checkedHint;
    }

    /**
     * Sets the length that matchEmoticonKeywords compares input against. Input longer than this
     * value is never matched.
     */
    public void setKeyword_max_length(int keywordMaxLength) {
        this.keywordMaxLength = keywordMaxLength;
    }

    /**
     * 发送消息
     */
    public final synchronized void sendMessage(String contentString) {
        /** 表情处理 */
        String newMessage = ChatTextHelper.Companion.getInstance().process(contentEditText);

        // The processed text was read from the field above, before shouldSend may clear the field
        // with setText("").
        if (!shouldSend(contentString)) {
            return;
        }

        // Example with the 800 ms interval: a send at 10000 blocks a send at 10500 (500 < 800)
        // without moving lastClickTime, and one at 10800 passes and records 10800.
        if (isClickTooFrequent()) {
            return;
        }

        if (TextUtils.isEmpty(contentString)) {
            return;
        }
        // Type is 1 only when the switch exists and is checked. content is the trimmed plain text,
        // and newMessage is the processed form.
        if (callback != null) {
            callback.onMessageSend(barrageSwitch == null ? 0 : (barrageSwitch.isChecked() ? 1 : 0),
                    contentString,
                    newMessage);
        }
    }

    /**
     * 判断是否允许发送消息
     *
     * @param message
     *            消息
     * @return true 允许发送
     */
    public final boolean shouldSend(String message) {


        // Without a switch, every message is accepted and the field is cleared right away.
        if (barrageSwitch == null) {/** 不存在这个开关，默认全部发送 */

            lastInputTime = System.currentTimeMillis();

            lastInput = "";

            if (contentEditText != null) {
                contentEditText.setText("");
            }

            return true;
        }

        /** 开关选中时，2秒内不能重复发送相同内容 */
        if (barrageSwitch.isSelected()) {

            // While the switch is selected, the same text within 2000 ms is refused. For example
            // "hi" sent at 5000 blocks "hi" at 6500 but not at 7000. The field is not cleared in
            // this branch.
            if (TextUtils.equals(message, lastInput) && System.currentTimeMillis() - lastInputTime < 2000) {
                return false;
            }

            lastInputTime = System.currentTimeMillis();

            lastInput = message;

            return true;
        }

        /** 开关未选中时允许发送并清空输入框 */
        lastInputTime = System.currentTimeMillis();

        lastInput = "";

        if (contentEditText != null) {
            contentEditText.setText("");
        }

        return true;

    }

    /**
     * Nothing is stored until setUserIds has set a scene; sceneId -1 means none.
     */
    public void saveContent() {
        // Drafts are stored only after setUserIds has assigned a scene.
        if (sceneId == -1) {
            return;
        }

        if (contentEditText.getText() == null) {
            return;
        }

        String string = contentEditText.getText().toString();

        // The key joins the two ids as text. For example sceneId 3 and targetId 45 give
        // "lastContent345".
        SPManager.getInstance().putString("lastContent" + sceneId + targetId, string);
    }

    /**
     * The ids are stored first so that a later saveContent writes under the same key this method
     * reads.
     */
    public void setUserIds(int sceneId, int targetId) {
        this.sceneId = sceneId;

        this.targetId = targetId;

        // An empty or missing draft clears the field, so a previous conversation's text does not
        // carry over.
        String string = SPManager.getInstance().getString("lastContent" + sceneId + targetId);

        if (TextUtils.isEmpty(string)) {
            contentEditText.setText("");
        } else {
            contentEditText.setText(string);
        }

        // Places the cursor after the restored draft, because setText leaves it at the start.
        moveCursorToEnd();
    }

    public void moveCursorToEnd() {
        /** 将光标移动到最后面，因为setText()方法不会自动调整光标位置 */
        if (contentEditText.getText() != null) {
            if (contentEditText.getText().length() > 0) {
                contentEditText.setSelection(contentEditText.getText().length());
            }
        }
    }

    /**
     * 切换表情面板
     */
    public void toggleEmoticonPanel() {
        // A selected emoticon icon means the emoticon panel is up, so a second tap returns to the
        // keyboard.
        if (isViewSelected(emoticonIcon)) {
            switchToKeyboard();

            setViewSelected(emoticonIcon, false);
        } else {/** emoticonIcon被选中 */
            // true keeps the text field focusable while the emoticon panel is shown.
            showPanel(emoticonPanel, panelHeight, true);

            setViewSelected(emoticonIcon, true);
        }
        // Runs in both branches, so the voice and more icons are always deselected after a toggle.
        setViewSelected(voiceIcon, false);

        setViewSelected(showBottomIcon, false);
    }

    /**
     * 切换按键成键盘状态
     */
    public void switchToKeyboard() {
        // The visible panel is captured before any icon state changes.
        View panel = getVisiblePanel();

        setViewSelected(showBottomIcon, false);

        setViewSelected(emoticonIcon, false);

        setViewSelected(voiceIcon, false);

        if (panel != null) {
            if (hidePanelTask != null) {
                // The panel is removed 300 ms later by hidePanelTask (without animation), after
                // showKeyboard below has already been requested.
                panel.postDelayed(hidePanelTask, 300);
            }

            setViewSelected(emoticonIcon, false);
        } else if (isViewVisible(recordButton)) {
            // When no panel is visible but voice mode is active, the record button is swapped back
            // for the text container.
            setViewSelected(voiceIcon, false);

            setViewVisibility(recordButton, View.GONE);

            setContentContainerVisible(true);
        }

        // Runs on every path, including when nothing was open.
        showKeyboard();
    }

    public void showKeyboard() {

        // Passing false makes the field focusable and requests focus, which showSoftInput needs to
        // target it.
        setInputFocusable(false);

        InputMethodManager inputMethodManager =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputMethodManager == null) {
            return;
        }
        // Flags 0 asks for the keyboard with no special show mode; onKeyboardShown follows at
        // once, before the keyboard has actually appeared.
        inputMethodManager.showSoftInput(contentEditText, 0);
        if (callback != null) {
            callback.onKeyboardShown();
        }
    }

    /**
     * 通知更多面板菜单点击
     */
    private void setGvMorePanelViewOnClickListener(String type) {
        // Without an adapter or listener, the click is only logged and dropped.
        if (keyboardMenuAdapter == null) {
            MLog.r("jdoe", "键盘菜单适配器没有初始化！");

            return;
        }
        ChatMoreAdapter.OnMoreItemClickListener onMoreItemClickListener = keyboardMenuAdapter.getListener();

        if (onMoreItemClickListener == null) {
            MLog.r("jdoe", "type ==" + type + "; position == -1 -->获取键盘菜单点击事件异常");

            return;
        }
        onMoreItemClickListener.onClick(type);
    }

    public final void toggleMorePanel() {
        // Flips the more icon's selection. The panel itself is toggled by showPanel's
        // already-visible branch, not by this flag.
        setViewSelected(showBottomIcon, !showBottomIcon.isSelected());

        setViewSelected(emoticonIcon, false);

        setViewSelected(voiceIcon, false);

        // More than 4 menu items use moreHeightTall. For example 5 items give 160 dp, and 4 give
        // 100 dp.
        int height = morePanelGrid.getAdapter().getCount() > 4 ? moreHeightTall : moreHeightShort;

        // false makes the text field unfocusable while the menu grid is open.
        showPanel(morePanelGrid, height, false);
    }

    public void startVoiceMode() {
        // Voice mode: the record button replaces the text container and the field loses focus.
        setViewSelected(voiceIcon, true);

        setViewSelected(showBottomIcon, false);

        setViewVisibility(recordButton, View.VISIBLE);

        setContentContainerVisible(false);

        setInputFocusable(true);

        // If the keyboard is up, only the keyboard is hidden. Otherwise any open panel is animated
        // closed and the emoticon icon is cleared.
        if (isKeyboardVisible) {
            hideKeyboardOnly();
        } else {
            setViewSelected(emoticonIcon, false);

            hideVisiblePanel(true, animationDuration);
        }
    }

    /** 关闭键盘，但不关闭表情panel */
    public void hideKeyboardOnly() {
        // true passes through to setInputFocusable(true), so the field also loses focus.
        hideKeyboard(true);
    }

    /** 判断是否已经选中 */
    public final boolean isViewSelected(View view) {
        return view != null && view.isSelected();
    }

    public final boolean isViewVisible(View view) {
        return view != null && view.getVisibility() == VISIBLE;
    }

    /** 判断屏幕坐标是否在指定的View内 */
    public final boolean isPointInView(View view, int x, int y) {
        // Bounds come from the on-screen position plus the measured size and are inclusive. A view
        // at (0, 100) measuring 200 by 50 matches y from 100 to 150 and x from 0 to 200.
        if (view == null) {
            return false;
        }

        /** 控件左上角在屏幕中的坐标 */
        int[] location = new int[2];

        view.getLocationOnScreen(location);

        int left = location[0];

        int top = location[1];

        int right = left + view.getMeasuredWidth();

        int bottom = top + view.getMeasuredHeight();

        if (y >= top && y <= bottom && x >= left && x <= right) {
            return true;
        }

        return false;
    }

    public final void setViewVisibility(View view, int visibility) {
        if (view == null) {
            return;
        }
        view.setVisibility(visibility);
    }

    public final void setViewSelected(View view, boolean selected) {
        if (view == null) {
            return;
        }
        view.setSelected(selected);
    }

    /** 设置软键盘输入模式 */
    public final void setSoftInputMode(int softInputMode) {
        // The context must be an Activity, because the cast throws otherwise. The null check only
        // covers a null context.
        Activity activity = (Activity) getContext();

        if (activity == null) {
            return;
        }

        if (!activity.isFinishing()) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();

            // Window attributes are written back only when the mode actually changes.
            if (params.softInputMode != softInputMode) {
                params.softInputMode = softInputMode;

                activity.getWindow().setAttributes(params);
            }
        }
    }

    public final void setupUsefulExpressions() {
        // Nothing is built without the horizontal recycler or without at least one phrase.
        if (usefulExpressionsRecycler == null) {
            return;
        }

        if (usefulExpressions == null || usefulExpressions.isEmpty()) {
            return;
        }

        // A new adapter is created on each call, sharing usefulExpressions and the common
        // clickListener.
        expressionsAdapter = new UsefulExpressionAdapter(usefulExpressions, getContext());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        usefulExpressionsRecycler.setLayoutManager(layoutManager);

        usefulExpressionsRecycler.setAdapter(expressionsAdapter);

        expressionsAdapter.setClickListener(clickListener);

        setViewVisibility(usefulExpressionsContainer, View.VISIBLE);

        setViewVisibility(usefulExpressionsRecycler, View.VISIBLE);

        // setCanOpenUEPanelView must be called before setHaveUsefulExpressions; otherwise the more
        // button stays hidden and the tag panel gets no adapter.
        setViewVisibility(usefulExpressionsMore, getCanOpenUEPanelView() ? View.VISIBLE : View.GONE);

        /** 设置常用语面板的数据适配器 */
        if (getCanOpenUEPanelView()) {
            setupUsefulExpressionTags();
        }
    }

    /**
     * 设置更多面板的菜单数据
     */
    public void setKeyboardMenuData(List<ExtensionItem> backpackItems, ChatMoreAdapter.OnMoreItemClickListener listener) {
        // Replaces any earlier adapter. Its item count later decides the more-panel height, and
        // its listener receives quick-menu clicks.
        keyboardMenuAdapter = new ChatMoreAdapter(getContext(), backpackItems);

        keyboardMenuAdapter.setListener(listener);

        morePanelGrid.setAdapter(keyboardMenuAdapter);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

    }

    public boolean handleTouch(MotionEvent ev) {
        // A null view means no extra area is excluded from outside-touch detection.
        return handleTouchWithView(ev, null);
    }

    public boolean isPanelOpen() {
        // && binds tighter than ||, so this is true when any panel is visible, or when the
        // keyboard is up and is the active input.
        return getVisiblePanel() != null || isKeyboardVisible && currentPanelState == keyboardPanelState;
    }

    public final void hidePanels() {
        // Hides the first visible panel without animation, and only if bottomContainer is still
        // visible.
        hideVisiblePanel(false, 0);
    }

    /**
     * 显示常用语面板
     */
    public final void showUsefulExpressionsPanel() {
        setViewSelected(emoticonIcon, false);

        setViewSelected(voiceIcon, false);

        setViewSelected(showBottomIcon, false);

        // The useful-phrase panel always opens at a fixed 150 dp.
        int height = DisplayHelper.dp2px(150);

        showPanel(usefulExpressionsPanel, height, false);
    }

    public final void setContentContainerVisible(boolean b) {
        if (contentContainer != null) {
            setViewVisibility(contentContainer, b ? View.VISIBLE : View.GONE);
        }
    }

    public void hideSoftInput() {
        // Hides only one layer: the keyboard if it is up, otherwise the first visible panel with
        // animation.
        MLog.i("jdoe", "hideSoftInput");

        if (isKeyboardVisible) {
            hideKeyboardOnly();
        } else if (getVisiblePanel() != null) {
            hideVisiblePanel(true, animationDuration);
        }

        setViewSelected(voiceIcon, false);

        setViewSelected(showBottomIcon, false);

        setViewSelected(emoticonIcon, false);
    }

    public final View getVisiblePanel() {
        // Returns the first visible entry in slot order, or null when none is visible; null slots
        // are skipped.
        for (View panel : panels) {
            if (isViewVisible(panel)) {
                return panel;
            }
        }
        return null;
    }

    public final boolean hasOtherVisiblePanel(View ignoreView) {
        // Used by showPanel to tell a switch between panels apart from opening the bottom area
        // from nothing.
        for (View panel : panels) {
            if (panel != ignoreView && isViewVisible(panel)) {
                return true;
            }
        }
        return false;
    }

    public final void hidePanelWithAnimation(boolean animated, long duration, View panelView) {
        // Restores resize mode, which openPanel had replaced with ADJUST_NOTHING, so the window
        // resizes with the keyboard again.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if (animated) {
            // Shrinks bottomContainer from the panel's current height to 0. The panel is hidden
            // only at the end, and bottomContainer stays VISIBLE at height 0.
            ValueAnimator animator = ValueAnimator.ofInt(panelView.getHeight(), 0);

            addHeightUpdater(animator, bottomContainer);

            animator.setDuration(duration);

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setViewVisibility(panelView, View.GONE);

                    // The close notice is delayed 200 ms and then sent only if the keyboard has
                    // not become the active input in the meantime.
                    postDelayed(() -> notifyPanelClosed(), 200);
                }

                private void notifyPanelClosed() {
                    if (callback != null && currentPanelState == emoticonPanelState) {
                        callback.onPanelClosed();
                    }
                }
            });

            animator.start();
        } else if (bottomContainer.getVisibility() == VISIBLE) {
            // The non-animated path acts only when bottomContainer is visible, and hides both the
            // container and the panel immediately.
            setViewVisibility(bottomContainer, View.GONE);

            setViewVisibility(panelView, View.GONE);

            this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (callback != null && currentPanelState == emoticonPanelState) {
                        callback.onPanelClosed();
                    }
                }
            }, 200);
        }
    }

    public final void showPanel(View targetPanel, int height, boolean emoticonPanel) {
        // With the keyboard up, the panel replaces it at once without animation, and openPanel
        // hides the keyboard.
        if (isKeyboardVisible) {
            openPanel(false, 0, targetPanel, height);
        } else if (hasOtherVisiblePanel(targetPanel)) {
            // Only the emoticon panel keeps the field focusable; any other panel removes focus.
            setInputFocusable(!emoticonPanel);

            // Switching panels: the others are hidden, the container is resized directly, and the
            // target slides in with the enter animation instead of a height animation.
            hideAllPanelViews(true);

            ViewGroup.LayoutParams params = bottomContainer.getLayoutParams();

            params.height = height;

            bottomContainer.setLayoutParams(params);

            setViewVisibility(targetPanel, View.VISIBLE);

            targetPanel.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.chatinput_bottom_enter));
        } else if (isViewVisible(recordButton)) {
            // Opening a panel from voice mode first restores the text container and deselects the
            // voice icon.
            setViewSelected(voiceIcon, false);

            setViewVisibility(recordButton, View.GONE);

            setContentContainerVisible(true);

            setInputFocusable(!emoticonPanel);

            openPanel(true, animationDuration, targetPanel, height);
        } else {
            // Tapping an already-visible panel's icon closes it, and returns early so onPanelShown
            // is not sent.
            if (isViewVisible(targetPanel)) {
                hidePanelWithAnimation(true, animationDuration, targetPanel);
                return;
            }

            setInputFocusable(!emoticonPanel);

            openPanel(true, animationDuration, targetPanel, height);
        }

        // Reached by every open path; only the close branch above skips it.
        if (callback != null) {
            callback.onPanelShown(targetPanel);
        }
    }

    public final void openPanel(boolean animated, long duration, View targetPanel, int height) {
        // ADJUST_NOTHING keeps the window from resizing while the panel takes the keyboard's
        // place; hidePanelWithAnimation switches back to resize.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        if (animated) {
            animatePanelIn(targetPanel, height, duration);
        } else {
            ViewGroup.LayoutParams params = bottomContainer.getLayoutParams();

            params.height = height;

            bottomContainer.setLayoutParams(params);

            setViewVisibility(bottomContainer, View.VISIBLE);

            setViewVisibility(targetPanel, View.VISIBLE);

            // false keeps the field focusable while the keyboard is dismissed.
            hideKeyboard(false);
        }
    }

    public final void animatePanelIn(View targetPanel, int height, long duration) {
        // Grows bottomContainer from 0 to the target height. The container and panel are made
        // visible in onAnimationStart, so they never show at full height before the first frame.
        ValueAnimator animator = ValueAnimator.ofInt(0, height);

        addHeightUpdater(animator, bottomContainer);

        animator.setDuration(duration);

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setViewVisibility(bottomContainer, View.VISIBLE);

                setViewVisibility(targetPanel, View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {}
        });

        animator.start();
    }

    public void hideAllPanelViews(boolean includeBottomContainer) {
        // Hides every visible panel; bottomContainer's visibility and height are left as they are.
        for (View panel : panels) {
            if (isViewVisible(panel)) {
                setViewVisibility(panel, View.GONE);
            }
        }
    }

    public final void hideVisiblePanel(boolean animated, long duration) {
        // Only the first visible panel is closed, since at most one panel is expected to be
        // visible at a time.
        for (View panelView : panels) {
            if (isViewVisible(panelView)) {
                hidePanelWithAnimation(animated, duration, panelView);
                break;
            }
        }
    }

    public void hideKeyboard(boolean emoticonPanel) {
        // true removes focus from the field, and false keeps it focusable and focused.
        setInputFocusable(emoticonPanel);

        InputMethodManager inputMethodManager =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputMethodManager == null) {
            return;
        }

        // Uses the field's window token. onKeyboardHidden is sent immediately after the request.
        inputMethodManager.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);

        if (callback != null) {
            callback.onKeyboardHidden();
        }
    }

    public boolean isClickTooFrequent() {
        // The shared lastClickTime is updated only when a send is allowed, so rejected clicks do
        // not extend the wait.
        long now = System.currentTimeMillis();

        if (now - lastClickTime < clickIntervalMs) {
            return true;
        }

        lastClickTime = now;

        return false;
    }

    /** 设置常用语面板的数据适配器 */
    public final void setupUsefulExpressionTags() {
        // Each tag is a new item inflated with usefulExpressionsPanel as parent but not attached,
        // showing the phrase at its position.
        tagAdapter = new DialogManager<String>(usefulExpressions) {
            @Override
            public View createView(FlowLayout parent, int position, String bean) {
                RelativeLayout item = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_useful_expressions_item, usefulExpressionsPanel, false);

                TextView textView = item.findViewById(R.id.tv_item);

                textView.setText(bean);

                return item;
            }
        };

        usefulExpressionsPanel.setAdapter(tagAdapter);

        usefulExpressionsPanel.setOnTagClickListener(new UsefulExpressionsLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, final int position, FlowLayout parent) {

                // Sends the phrase at the tapped position straight through sendMessage, with the
                // same duplicate and rate checks.
                sendMessage(usefulExpressions.get(position));

                return true;
            }
        });
    }

    /** 延迟获取输入框在窗口中的坐标 */
    public void requestMorePanelLocation(LocationCallback listener) {
        // Waits 200 ms so that layout can settle before reading the position. The point stays {-1,
        // -1} if the field is missing.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] point = new int[] {-1, -1};

                if (contentEditText != null) {
                    contentEditText.getLocationInWindow(point);
                }

                if (listener != null) {
                    listener.onLocationReceived(point);
                }
            }
        }, 200);
    }

    public EmoticonEditText.LayoutCompleteListener layoutCompleteListener = new EmoticonEditText.LayoutCompleteListener() {
        @Override
        public void onLayoutComplete(Layout layout) {
            // Sent after every completed layout of the text field, so the host must tolerate
            // repeated onReady calls.
            if (callback != null) {
                callback.onReady();
            }
        }
    };

    public void stopVoiceRecord() {
        if (recordButton != null) {
            // Returns the record button to its idle state; does nothing after release.
            recordButton.onRecordIdle();
        }
    }

    /**
    * 释放资源
    */
    public void release() {
        // Detaches every listener this view registered before removing its children, so callbacks
        // stop reaching the host page.
        rootView.removeOnLayoutChangeListener(this);

        setClickListener(showBottomIcon, null);

        setClickListener(sendButton, null);

        setClickListener(emoticonIcon, null);

        setClickListener(usefulExpressionsMore, null);

        setClickListener(voiceIcon, null);

        setClickListener(contentEditText, null);

        if (recordButton != null) {
            recordButton.setOnLongClickListener(null);

            recordButton.release();

            // Cleared so later calls skip the button instead of touching a released one.
            recordButton = null;
        }

        if (barrageSwitch != null) {
            barrageSwitch.setOnCheckedChangeListener(null);
        }

        if (emoticonPanel != null) {
            emoticonPanel.setCallback(null);
            emoticonPanel.release();
        }

        if (contentEditText != null) {
            contentEditText.setOnEditorActionListener(null);

            contentEditText.setOnLayoutComplete(null);
        }

        // Removes all inflated children. The view is not rebuilt, so it should not be reused after
        // release.
        this.removeAllViews();

        if (keyboardLayout != null) {
            keyboardLayout.setKeyboardListener(null);
        }
    }

    public VoiceRecordListenerAdapter voiceCallback = null;

    public void setVoiceCallback(VoiceRecordListenerAdapter voiceCallback) {
        // A null argument only clears the field; the button keeps whatever callback it had.
        this.voiceCallback = voiceCallback;

        if (voiceCallback != null) {
            if (recordButton != null) {
                recordButton.setCallBack(voiceCallback);
            }
        }
    }

    public void setHintText(String defaultHintText, String checkedHintText) {
        // The default hint is applied immediately whatever the switch state is. Both hints are
        // stored for the switch listener.
        setHint(defaultHintText);

        defaultHint = defaultHintText;

        checkedHint = checkedHintText;
    }

    /**
     * Callbacks to the page that hosts the input. Every hook has a default body: each page
     * implements the ones it needs, under the names its version of the page uses (onSendText,
     * onSend, onStartInput, ...); the hooks this input calls hand on to those names.
     */
    public interface ChatInputCallback {
        /**
         * 发送文本
         */
        default void onMessageSend(int type, String content, String source) {
            // Forwards to both alias hooks in this order; a host should override only one alias,
            // or override this hook directly.
            onSendText(type, content, source);
            onSend(type, content, source);
        }

        /**
         * 准备完毕
         */
        default void onReady() {
            // Invoked from several places during setup and layout, so both aliases can run more
            // than once.
            onInputReady();
            onLayoutReady();
        }

        /** 显示Panel */
        default void onPanelShown(View panel) {
            // Sent after showPanel has opened a panel, never when that call closed an
            // already-visible panel.
            onPanelOpened(panel);
            showPanelView(panel);
            onPanelShow(panel);
        }

        /** 关闭Panel */
        default void onPanelClosed() {
            // Sent from the keyboard listener or, 200 ms after a panel hides, only while the
            // keyboard is not the active input.
            onHidePanel();
        }

        default void onKeyboardShown() {
            // Sent as soon as the keyboard is requested, not when it actually appears.
            onStartInput();
        }

        default void onKeyboardHidden() {
            onEndInput();
        }

        default void onVoiceStart() {
        }

        default void onTextChanged2(CharSequence s) {
            // Receives the text after any double newline has been collapsed.
            onTextChanged(s);
        }

        default void onEmoticonSelected(EmoticonImage emoticon) {
            // Fired when a fetched keyword image is picked from the strip, not for inline
            // emoticons.
            onSendEmoticon(emoticon);
            onEmoticonClick(emoticon);
        }

        default void onQuickReplySelected(QuickReply reply) {
            onSendQuickReply(reply);
            onQuickReply(reply);
        }

        default void onQuickReplyMore() {
        }

        /** 快捷回复项点击 */
        default void onQuickReplyItemClick(View v) {
            // Receives the clicked view from the quick-reply adapter.
            onViewClick(v);
        }

        /** 常用语按钮点击 */
        default void onCommonWordsClick() {
        }

        // the same hooks under the names other versions of the chat pages use
        default void onSendText(int type, String content, String extra) {
        }

        default void onSend(int type, String content, String extra) {
        }

        default void onInputReady() {
        }

        default void onLayoutReady() {
        }

        default void onPanelOpened(View panel) {
        }

        default void showPanelView(View panel) {
        }

        default void onPanelShow(View panel) {
        }

        default void onHidePanel() {
        }

        default void onStartInput() {
        }

        default void onEndInput() {
        }

        default void onTextChanged(CharSequence s) {
        }

        default void onSendEmoticon(EmoticonImage emoticon) {
        }

        default void onEmoticonClick(EmoticonImage emoticon) {
        }

        default void onSendQuickReply(QuickReply reply) {
        }

        default void onQuickReply(QuickReply reply) {
        }

        default void onViewClick(View view) {
        }

        default void showEmoticonPanel() {
        }

        default void onContactsClick() {
        }

        default void onTopicClick() {
        }

        default void onAddQuickAudio() {
        }

        default void onShowVoiceGuide(View v) {
        }

        default void onOpenInputPage() {
        }

        default void showSoftInput() {
        }

        default void onInputExpand() {
        }

        default void onInputCollapse() {
        }

        default void onInputClear() {
        }

        default void onInputClick() {
        }

        default void onSettingClick() {
        }
    }

    /** 返回键被点击 */
    public void onBackFromVoice() {
        // Acts only in voice mode; otherwise the back press is left to the caller.
        if (voiceIcon.isSelected()) {
            switchToKeyboard();
        }
    }

    public boolean isInputEmpty() {
        // Checks the raw text, so whitespace-only content counts as not empty.
        if (contentEditText == null || TextUtils.isEmpty(contentEditText.getText())) {
            return true;
        }

        return false;
    }

    public boolean getHaveSwitchButton() {
        return hasSwitchButton;
    }

    public void setHaveSwitchButton(boolean hasSwitchButton) {
        this.hasSwitchButton = hasSwitchButton;

        if (barrageSwitch == null) {
            return;
        }

        // The flag is stored even when the layout has no switch; only the visibility change needs
        // the view.
        setViewVisibility(barrageSwitch, hasSwitchButton ? View.VISIBLE : View.GONE);
    }

    /** 设置开关按钮的状态 */
    public void setSwitchChecked(boolean checked) {
        if (barrageSwitch != null) {
            barrageSwitch.setChecked(checked);
        }
    }

    public void setCheckedMode(boolean checkedMode) {
        isCheckedMode = checkedMode;
    }

    public boolean getCanOpenUEPanelView() {
        return canOpenUsefulExpressions;
    }

    public void setCanOpenUEPanelView(boolean canOpenUsefulExpressions) {
        this.canOpenUsefulExpressions = canOpenUsefulExpressions;
    }

    public EmoticonEditText getEtContent() {
        return contentEditText;
    }

    @Override
    public void onAttachedToWindow() {
        // Sends onReady again each time the view is attached, provided a callback is already set.
        super.onAttachedToWindow();
        if (callback != null) {
            callback.onReady();
        }

    }

    public int getKeyword_max_length() {
        return keywordMaxLength;
    }

    /**
     * 获取语音按钮坐标
     */
    public int[] getVoiceButtonLocation() {
        // Position in the window of the voice icon, or {-1, -1} when the layout lacks it.
        int[] point = new int[] {-1, -1};

        if (voiceIcon != null) {
            voiceIcon.getLocationInWindow(point);
        }
        return point;
    }

    /** 是否已点击过 love flower 入口 */
    public boolean isLoveFlowerClicked() {
        // The flag is set by markLoveFlowerClicked and is read by setSupportLoveTree to decide on
        // the red dot.
        return SPManager.getInstance().getBoolean("love_flower_click", false);
    }

    /** 从查找结果中移除自身 */
    @Override
    public void findViewsWithText(ArrayList<View> outViews, CharSequence searched, int flags) {
        // Super is not called, so neither this view nor its children are collected here, and this
        // view is removed if already present.
        outViews.remove(this);
    }

    /**
     * 添加高度更新器
     */
    public void addHeightUpdater(ValueAnimator animator, final View view) {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Runs on every animation frame, writing the animated integer into the target's
                // layout height.
                int animatedValue = (int) animation.getAnimatedValue();

                ViewGroup.LayoutParams params = view.getLayoutParams();

                params.height = animatedValue;

                view.setLayoutParams(params);
            }
        });
    }

    /**
     * 更新礼物入口
     */
    public void updateGiftEntrance(long roomId, String pushId) {
        // Acts only when the gift view is that entrance type; other layouts ignore the call.
        if (giftEntrance instanceof GiftEntranceView) {
            ((GiftEntranceView) giftEntrance).changeGiftVersion(roomId, pushId);
        }

    }

    /**
     * 记录已点击 love flower 并隐藏更多按钮上的红点
     */
    public void markLoveFlowerClicked() {
        // Persists the flag first so a later setSupportLoveTree will not show the dot again.
        SPManager.getInstance().putBoolean("love_flower_click", true);

        setViewVisibilityById(R.id.view_more_point, View.INVISIBLE);

        if (keyboardMenuAdapter != null) {
            keyboardMenuAdapter.notifyDataSetChanged();
        }
    }

    public void setSupportLoveTree(boolean support) {
        if (support) {
            // The dot is shown only for the default style with no attribute (-1) and only until
            // the entrance has been clicked.
            if (initialViewStyle == -1 && !isLoveFlowerClicked()) {
                setViewVisibilityById(R.id.view_more_point, View.VISIBLE);
            }

            if (keyboardMenuAdapter != null) {
                keyboardMenuAdapter.notifyDataSetChanged();
            }
        } else {
            setViewVisibilityById(R.id.view_more_point, View.INVISIBLE);
        }
    }

    /**
     * 按 id 设置 view 可见性
     */
    public void setViewVisibilityById(int id, int visibility) {
        // Missing ids are tolerated because setViewVisibility ignores null.
        View view = this.findViewById(id);

        setViewVisibility(view, visibility);
    }

    /** 为通话按钮加载动画资源 */
    public void setCallAnimation(String type, String source) {
        // Only the "call" type loads an animation source into the call icon.
        if (TextUtils.equals(type, "call")) {
            SVGAImageView callImage = findViewById(R.id.iv_call);

            if (callImage != null) {
                callImage.loadSourceAttribute(source);
            }
        }
    }

    public interface LocationCallback {
        void onLocationReceived(int[] point);
    }

    public void hideQuickReplies() {
        if (quickReplyRecycler != null) {
            // Shows the quick-reply list again when it has items and showReplyList is set. It also
            // hides the emoticon image strip, so the two take turns in the same area.
            if (quickReplyAdapter != null && quickReplyAdapter.getItemCount() > 0 && showReplyList) {
                quickReplyRecycler.setVisibility(View.VISIBLE);
            }
        }

        // Only hides the strip when it is currently visible.
        if (imageRecycler != null && imageRecycler.getVisibility() == View.VISIBLE) {
            setViewVisibility(imageRecycler, View.GONE);
        }
    }

    public void hideQuickReplyList() {
        if (quickReplyRecycler != null) {
            quickReplyRecycler.setVisibility(View.GONE);
        }
    }

    public void setupQuickReplies() {
        if (quickReplyRecycler != null) {
            // Built only when the layout has a quick-reply recycler, so quickReplyAdapter is
            // non-null whenever quickReplyRecycler is.
            quickReplyAdapter = new ChatQuickReplyAdapter(getContext());

            quickReplyRecycler.setLayoutManager(new WLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

            quickReplyAdapter.setListener(quickReplyListener);

            quickReplyRecycler.setAdapter(quickReplyAdapter);
        }
    }

    public ChatQuickReplyAdapter.QuickReplyListener quickReplyListener = new ChatQuickReplyAdapter.QuickReplyListener() {

        @Override
        public void onItemClick(View view) {
            // All three quick-reply events do nothing when no callback is set.
            if (callback != null) {
                callback.onQuickReplyItemClick(view);
            }
        }

        @Override
        public void onReplySelected(QuickReply reply) {
            if (callback != null) {
                callback.onQuickReplySelected(reply);
            }

        }

        @Override
        public void onMoreClick() {
            if (callback != null) {
                callback.onQuickReplyMore();
            }
        }

    };

    public boolean handleTouchWithView(MotionEvent ev, View view) {
        // Only ACTION_DOWN is inspected; returning true tells the caller the press was used to
        // close a panel or the keyboard.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Touches inside targetView, usually the image strip, must not dismiss the
                // keyboard.
                boolean pointInViewLocal = isPointInView(targetView, (int) ev.getRawX(), (int) ev.getRawY());

                // Reacts only to presses above this input bar that also fall outside the optional
                // view.
                if (isPanelOpen() && isOutsideTouch(ev, view)) {
                    if (getVisiblePanel() != null) {
                        setViewSelected(emoticonIcon, false);

                        setViewSelected(showBottomIcon, false);

                        // A visible panel is animated closed and the field becomes unfocusable,
                        // then the press is consumed.
                        hideVisiblePanel(true, animationDuration);

                        setInputFocusable(true);

                        return true;
                    } else if (isKeyboardVisible && currentPanelState == keyboardPanelState) {
                        // With the keyboard up, the press is consumed even when it lands in
                        // targetView, but only presses outside it hide the keyboard.
                        if (!pointInViewLocal) {
                            hideKeyboardOnly();
                        }
                        return true;
                    }
                }
                break;
            }
            default:
                break;
        }

        return false;
    }

    /** 按下位置是否在输入区域上方且不在指定View内 */
    public final boolean isOutsideTouch(MotionEvent ev, View view) {
        // Stays empty when view is null; an empty Rect contains no point, so nothing is excluded
        // then.
        Rect outRect = new Rect();

        if (view != null) {
            view.getGlobalVisibleRect(outRect);
        }

        boolean isOutsideTouch = false;

        if (ev != null) {
            int[] location = new int[] {0, 0};

            getLocationOnScreen(location);

            if (getContext() == null) {
                return false;
            }

            if (outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return false;
            }

            // Outside means above this view's top edge on screen. For example, with the bar at y
            // 1500, a press at raw y 900 counts and one at 1600 does not.
            if (ev.getRawY() < location[1]) {
                isOutsideTouch = true;
            }
        }

        return isOutsideTouch;
    }

    public void setFilters(InputFilter[] filters) {
        if (contentEditText != null && filters != null) {
            // Replaces all current filters; null is ignored.
            contentEditText.setFilters(filters);
        }
    }

    public void setHint(String hint) {
        // A null hint leaves the current one in place.
        if (contentEditText != null && hint != null) {
            contentEditText.setHint(hint);
        }
    }

    public void setBtnText(String text) {
        // Empty or null text keeps the existing button label.
        if (!TextUtils.isEmpty(text)) {
            sendButton.setText(text);
        }
    }

    public void setCallback(ChatInputCallback callback) {
        // Notifies onReady right away when the field exists, so a callback set late still receives
        // it.
        this.callback = callback;

        if (contentEditText != null && callback != null) {
            callback.onReady();
        }
    }

    public void setContent(String content) {
        if (contentEditText == null) {
            return;
        }

        // Goes through setText, so the text watcher runs: newline collapsing, send-button
        // visibility and keyword matching.
        contentEditText.setText(content);
    }

    public void setEmoticonKeywords(List<String> emoticonKeywords) {
        this.emoticonKeywords = emoticonKeywords;
    }

    public void setHaveUsefulExpressions(List<String> usefulExpressions) {
        this.usefulExpressions = usefulExpressions;

        // Rebuilds the phrase recycler and, if allowed, the tag panel from the new list.
        setupUsefulExpressions();
    }

    public void setMaxEms(int maxLength) {
        if (contentEditText != null) {
            // Replaces all existing filters with one length limit of maxLength characters, which
            // also removes the 50-character filters.
            contentEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        }
    }

    public void setReplyList(List<QuickReply> list) {
        if (quickReplyRecycler != null && list != null) {
            // Shows the list and sets its items whenever a non-null list arrives, even an empty
            // one.
            quickReplyRecycler.setVisibility(View.VISIBLE);

            quickReplyAdapter.setItems(list);
        }
    }

    public void setRvImage(RecyclerView recyclerView) {
        imageRecycler = recyclerView;

        if (recyclerView == null) {
            return;
        }

        // The strip belongs to the host layout. This view only gives it an adapter, layout
        // manager, scroll timer and touch exemption.
        imageAdapter = new EmoticonImageAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        imageAdapter.setListener(imageClickListener);

        recyclerView.setAdapter(imageAdapter);

        /** 滚动时暂停自动隐藏，停止后重新计时 */
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);

                // Scrolling cancels the auto-hide; stopping restarts a full 5000 ms countdown.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (quickReplyHandler != null) {
                        quickReplyHandler.removeMessages(1);

                        quickReplyHandler.sendEmptyMessageDelayed(1, 5 * 1000);
                    }
                } else if (quickReplyHandler != null) {
                    quickReplyHandler.removeMessages(1);
                }
            }
        });

        // Registers the strip as the area where presses do not close the keyboard.
        setTargetView(recyclerView);
    }

    public void setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;

        if (!showBottom) {
            setViewVisibility(showBottomIcon, View.GONE);
        } else {
            setViewVisibility(showBottomIcon, View.VISIBLE);
        }
    }

    public void setShowValnoTo(boolean show) {
        // The view with this id must exist in the inflated layout, since the lookup result is not
        // null-checked.
        findViewById(R.id.iv_lucky_bag).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setShowReplyList(boolean showReplyList) {
        this.showReplyList = showReplyList;
    }

    public void setShowVoiceBtn(boolean showVoiceButton) {
        this.showVoiceButton = showVoiceButton;

        if (!showVoiceButton) {
            setViewVisibility(voiceIcon, View.GONE);
        } else {
            setViewVisibility(voiceIcon, View.VISIBLE);
        }
    }

    public void setTargetView(View view) {
        targetView = view;
    }

    public final void onVoiceClick() {
        if (callback != null) {
            callback.onVoiceStart();
        }
    }

    // 表情关键字匹配
    public final void matchEmoticonKeywords(CharSequence s) {
        // All preconditions must hold before a fetch: non-empty text, a strip, a non-empty keyword
        // list and a length within keywordMaxLength.
        if (TextUtils.isEmpty(s)) {
            return;
        }

        if (imageRecycler == null) {
            return;
        }

        if (emoticonKeywords == null) {
            return;
        }

        if (emoticonKeywords.size() <= 0) {
            return;
        }

        // Example: with keywordMaxLength 4, "hello" (5 characters) is skipped, while "hi" is
        // checked against the list.
        if (s.length() > keywordMaxLength) {
            MLog.d("pcole", "输入内容超过最大长度,不匹配表情:" + keywordMaxLength);

            return;
        }

        // A non-matching input closes the strip and brings quick replies back, through the else
        // branch below.
        if (emoticonKeywords.contains(s.toString())) {
            if (imageAdapter != null) {
                imageAdapter.setKeyword(s.toString());
            }

            // The request carries the keyword and sceneId as text; with no scene set that text is
            // "-1".
            ApiFactory.getPushApi().fetchEmoticons(s.toString(), String.valueOf(sceneId),
                    new RequestDataCallback<EmoticonListP>() {
                        @Override
                        public void dataCallback(EmoticonListP emoticonListP) {
                            if (emoticonListP == null) {
                                return;
                            }

                            if (!emoticonListP.isSuccess()) {
                                return;
                            }

                            if (emoticonListP.getEmoticons() == null) {
                                return;
                            }

                            if (emoticonListP.getEmoticons().size() <= 0) {
                                return;
                            }

                            for (EmoticonImage emoticon : emoticonListP.getEmoticons()) {
                                // Images without their own text take the keyword that fetched them
                                // as content.
                                if (TextUtils.isEmpty(emoticon.getContent())) {
                                    emoticon.setContent(s.toString());
                                }
                            }

                            // Uses the input captured when the request was made, even if the field
                            // has changed since.
                            imageAdapter.setItems(emoticonListP.getEmoticons());

                            setViewVisibility(imageRecycler, View.VISIBLE);

                            imageRecycler.scrollToPosition(0);

                            if (quickReplyRecycler != null) {
                                quickReplyRecycler.setVisibility(View.GONE);
                            }

                            // Restarts the 5000 ms timer that later sends message 1, which closes
                            // the strip through hideQuickReplies.
                            quickReplyHandler.removeMessages(1);

                            quickReplyHandler.sendEmptyMessageDelayed(1, 5 * 1000);
                        }
                    });
        } else {
            // Any input that is not an exact keyword closes an open strip and restores the
            // quick-reply list.
            hideQuickReplies();
        }

    }
}
