/*
 * Shows a notification list with pull-to-refresh and load-more, plus a reply box that appears on
 * demand. DynamicNotifyPresenter is created by getPresenter; initList hands this.presenter to the
 * adapter and onAfterCreate calls loadData on it, so both need getPresenter to have run earlier.
 * The presenter answers loads through onEmptyChanged and asks for the reply box through
 * showReplyInput and hideReplyInput. Text from the box reaches the presenter through
 * inputCallback's onMessageSend, and the box is hidden again by the back key or by scrolling the
 * list.
 */
package c.m.dynamicnotify;

import guard.CallFrequencyGuard;

import chat2.ChatInputActions;

import app.base.BaseController;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.chatinput.ChatInput2;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.EmoticonImage;
import com.app.model.protocol.bean.QuickReply;
import com.app.svga.SVGAImageView;
import com.app.util.MLog;
import com.module.dynamiclist.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import svga.SvgaCallback;

import notifylist.DynamicNotifyAdapter;
import notifylist.DynamicNotifyPresenter;
import notifylist.DynamicNotifyView;

public class CMMDynamicNotifyWidget extends BaseWidget implements DynamicNotifyView {
    public DynamicNotifyAdapter adapter;
    public ChatInput2 chatInput;
    public RecyclerView recyclerView;
    public DynamicNotifyPresenter presenter;

    public CMMDynamicNotifyWidget(Context context) {
        super(context);
    }

    public CMMDynamicNotifyWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CMMDynamicNotifyWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        // Sets a fixed default hint and hides the bottom panel and the voice button, leaving a
        // plain text box.
        this.chatInput.setCallback(this.inputCallback);
        this.chatInput.setHint("有爱的评论，说点好听的!");
        this.chatInput.setShowBottom(false);
        this.chatInput.setShowVoiceBtn(false);
    }

    @Override
    public BaseController getPresenter() {
        if (this.presenter == null) {
            this.presenter = new DynamicNotifyPresenter(this);
        }
        return this.presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // First load; later loads come from onRefresh and onLoadMore.
        this.presenter.loadData();
    }

    @Override
    public void onCreateContent() {
        // loadLayout must run before the findViewById calls, and initList needs recyclerview from
        // that layout.
        loadLayout(R.layout.cmm_widget_dynamic_notify);
        this.chatInput = (ChatInput2) findViewById(R.id.chat_input);
        this.smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        initList();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ChatInput2 chatInput2;
        // Back closes a visible reply box and consumes the event; any other case goes to the
        // default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK || (chatInput2 = this.chatInput) == null || chatInput2.getVisibility() != View.VISIBLE) {
            return super.onKeyDown(keyCode, event);
        }
        this.chatInput.hideKeyboardOnly();
        this.chatInput.setVisibility(View.GONE);
        return true;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        this.presenter.loadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        this.presenter.loadData();
    }

    @Override
    public void onEmptyChanged(boolean isEmpty) {
        setVisibility(R.id.tv_empty, isEmpty);
        requestDataFinish(this.presenter.getDataList().isLastPaged());
        this.adapter.notifyDataSetChanged();
    }

    /**
     * The scroll listener hides the reply box and its keyboard as soon as scrolling starts, on
     * both dragging and settling states, but not on idle.
     */
    public final void initList() {
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.adapter = new DynamicNotifyAdapter(getContext(), this.presenter);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE && CMMDynamicNotifyWidget.this.chatInput != null && CMMDynamicNotifyWidget.this.chatInput.getVisibility() == View.VISIBLE) {
                    CMMDynamicNotifyWidget.this.chatInput.hideKeyboardOnly();
                    CMMDynamicNotifyWidget.this.chatInput.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void playAccostAnimation(boolean isInTopic, int position) {
        View item;
        if (this.recyclerView != null && this.recyclerView.getLayoutManager() != null && (item = this.recyclerView.getLayoutManager().findViewByPosition(position)) != null) {
            SVGAImageView svgaAccost = (SVGAImageView) item.findViewById(R.id.svga_accost);
            AnsenTextView tvSvgaContainer = (AnsenTextView) item.findViewById(R.id.tv_svga_container);
            if (tvSvgaContainer == null) {
                MLog.d("devlog", "DynamicNotifyWidget accosting tvSvgaContainer==null");
                return;
            }
            // The container is deselected before playback and selected again from onStart, so its
            // selected look follows the animation start; setLoops(1) plays it once.
            tvSvgaContainer.setSelected(false);
            svgaAccost.setCallback(new SvgaCallback() {
                @Override
                public void onStart() {
                    tvSvgaContainer.setSelected(true);
                }

                @Override
                public void onProgress(int frame, double percentage) {
                }

                @Override
                public void onFinished() {
                }

                @Override
                public void onPause() {
                }
            });
            svgaAccost.setLoops(1);
            svgaAccost.loadSourceAttribute("svag_dynamic_accost.svga");
        }
    }

    @Override
    public void showReplyInput() {
        this.chatInput.setVisibility(View.VISIBLE);
        this.chatInput.switchToKeyboard();
        if (this.presenter.getReplyTarget() != null) {
            this.chatInput.setHint("回复@" + this.presenter.getReplyTarget().getNickname());
        }
    }

    @Override
    public void hideReplyInput() {
        if (this.chatInput != null) {
            this.chatInput.setContent("");
            this.chatInput.hideKeyboardOnly();
            this.chatInput.setVisibility(View.GONE);
        }
    }

    /**
     * Only onMessageSend has logic of its own; each other event is forwarded to a ChatInputActions
     * helper with this callback as the first argument.
     */
    public ChatInput2.ChatInputCallback inputCallback = new ChatInput2.ChatInputCallback() {
        @Override // com.braletia.chatinput.ChatInput2.ChatInputCallback
        public void onMessageSend(int type, String str, String quoteText) {
            // Ignore sends that come too quickly after the previous one
            if (CallFrequencyGuard.isTooFrequent()) {
                return;
            }
            // Text is sent only while the presenter has a reply target; otherwise it is dropped.
            if (CMMDynamicNotifyWidget.this.presenter.getReplyTarget() != null) {
                CMMDynamicNotifyWidget.this.presenter.sendReply(str);
            }
        }

        @Override // com.braletia.chatinput.ChatInput2.ChatInputCallback
        public void onQuickReplyItemClick(View itemView) {
            ChatInputActions.attachPanelView(this, itemView);
        }

        @Override // com.braletia.chatinput.ChatInput2.ChatInputCallback
        public void onPanelClosed() {
            ChatInputActions.toggleInputMode(this);
        }

        @Override // com.braletia.chatinput.ChatInput2.ChatInputCallback
        public void onTextChanged2(CharSequence text) {
            ChatInputActions.insertText(this, text);
        }

        @Override // com.braletia.chatinput.ChatInput2.ChatInputCallback
        public void onEmoticonSelected(EmoticonImage emoticonImage) {
            ChatInputActions.addEmoticon(this, emoticonImage);
        }

        @Override // com.braletia.chatinput.ChatInput2.ChatInputCallback
        public void onPanelShown(View panelView) {
            ChatInputActions.detachPanelView(this, panelView);
        }

        @Override // com.braletia.chatinput.ChatInput2.ChatInputCallback
        public void onCommonWordsClick() {
            ChatInputActions.hideEmoticonPanel(this);
        }

        @Override // com.braletia.chatinput.ChatInput2.ChatInputCallback
        public void onQuickReplySelected(QuickReply quickReply) {
            ChatInputActions.addQuickReply(this, quickReply);
        }

        @Override // com.braletia.chatinput.ChatInput2.ChatInputCallback
        public void onVoiceStart() {
            ChatInputActions.showQuickReplyPanel(this);
        }

        @Override // com.braletia.chatinput.ChatInput2.ChatInputCallback
        public void onKeyboardShown() {
            ChatInputActions.hideKeyboard(this);
        }

        @Override // com.braletia.chatinput.ChatInput2.ChatInputCallback
        public void onKeyboardHidden() {
            ChatInputActions.showKeyboard(this);
        }

        @Override // com.braletia.chatinput.ChatInput2.ChatInputCallback
        public void onQuickReplyMore() {
            ChatInputActions.clearInput(this);
        }

        @Override // com.braletia.chatinput.ChatInput2.ChatInputCallback
        public void onReady() {
            ChatInputActions.showEmoticonPanel(this);
        }
    };
}
