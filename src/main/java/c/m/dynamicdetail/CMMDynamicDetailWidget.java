/*
 * Shows the detail screen of one dynamic post: a single-column list of the post on top, a pager
 * with a comment tab and a like tab below, a comment input bar and a gift panel. Setup reads the
 * UserForm parameter for the post id and hands it to the presenter, then builds both tab lists
 * with the same id. The presenter calls back through the DynamicDetailView methods to bind the
 * post, refresh rows and report comment changes. Two fields carry state between callbacks:
 * replyComment picks the target of the next send, and commentPosition carries a long-pressed row
 * to the delete action. After a comment is added or deleted the widget posts event 18 on the
 * default EventBus, which its own subscriber receives and uses to clear unread state and redraw
 * the post list.
 */
package c.m.dynamicdetail;

import app.dynamiclist.DynamicAdapter;
import dynamiclist.DynamicDetailPresenter;
import dynamiclist.DynamicDetailView;
import dynamiclist.DynamicDetailViewUtils;

import throttle.CallFrequencyGuard;

import chat2.ChatInputActions;

import adapter.TabFragmentAdapter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import svga.SvgaCallback;

import app.gift.GiftSender;
import util.NameplateLoader;

import giftcallback.GiftCallbackDefaults;

import app.ui.style.ItemStyle;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.braletia.chatinput.ChatInput2;
import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.dialog.SelectCategoryDialog;
import com.app.model.form.UserForm;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;
import com.app.model.protocol.bean.EmoticonImage;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.QuickReply;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.app.views.CustomGridLayoutManager;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.module.dynamiclist.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravatro.giftview.GiftView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves both as the presenter's view and as the listener of the two tab lists, so list events
 * such as taps, long presses and count changes meet presenter results here and drive the shared
 * input bar and menus.
 */
public class CMMDynamicDetailWidget extends BaseWidget implements DynamicDetailView, CMMDynamicDetailList.CommentActionListener {
    /**
     * Released and set to null in onDestroy, which is why later callers check it for null.
     */
    public GiftView giftView;
    public String dynamicId;
    /**
     * Post last passed to bindDynamic; the gift chosen callback reads its author id, so it stays
     * null until the presenter has bound a post.
     */
    public Dynamic dynamic;
    /**
     * Created lazily by getPresenter; onCreateContent, initData and finish dereference it
     * directly, so it must exist before the content is built.
     */
    public DynamicDetailPresenter presenter;

    public TabFragmentAdapter pagerAdapter;
    /**
     * Two instances of the same list fragment, told apart by the type passed to attach: 1 for
     * comments and 2 for likes. onCountChanged uses the same numbers to pick the tab title.
     */
    public CMMDynamicDetailList commentList, likeList;
    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;
    public AppBarLayout appBarLayout;
    public DynamicAdapter adapter;
    public RecyclerView recyclerView;

    public ChatInput2 chatInput;
    /**
     * Null means the next send is a plain comment on the post. Cleared after a comment is added,
     * after a delete, and when the panel closes with empty input.
     */
    public DynamicComment replyComment; //回复看的评论
    /**
     * Row of the last long-pressed comment, sent with the delete request; -1 means none and is
     * restored after a delete.
     */
    public int commentPosition = -1;
    /**
     * Taken from the form in initData; when true, onAfterCreate opens the keyboard after a delay.
     */
    public boolean needShowInput = false;

    public CMMDynamicDetailWidget(Context context) {
        super(context);
    }

    public CMMDynamicDetailWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CMMDynamicDetailWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Inflates the layout, binds the views, enables pull to refresh without load more and runs
     * initData. The comment tip banner is shown only when the presenter reports it visible.
     */
    @Override
    public void onCreateContent() {
        loadLayout(R.layout.cmm_widget_dynamic_detail);
        tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        chatInput = (ChatInput2) findViewById(R.id.chat_input);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);
        giftView = (GiftView) findViewById(R.id.giftview);
        // Registration must precede any post of event 18 and is balanced by the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        initData();
        boolean isShow = presenter.isCommentTipVisible();
        setVisibility(R.id.rl_dynamic_comment_tip, isShow);
    }

    /**
     * A missing or wrongly typed parameter closes the screen before any list or adapter is built.
     * Otherwise it points the presenter at the post id, starts loading it, then builds the post
     * list, the two tab lists and the gift panel.
     */
    public void initData() {
        UserForm form = null;
        // Any exception from the cast is swallowed and leaves form null, so the check below
        // finishes the screen.
        try {
            form = (UserForm) getParam();
        } catch (Exception e) {
        }
        if (form == null) {
            finish();
            return;
        }
        dynamicId = form.dynamicid;
        needShowInput = form.isNeedStartShowSofterInput;
        presenter.setSceneId(dynamicId);
        presenter.loadDynamicDetail();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // With no item animator, the row updates made by setEmptyState run without change
        // animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new CustomGridLayoutManager(getContext(), 1));
        adapter = new DynamicAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);
        // Existing list instances are kept if initData runs again; both lists get the same post id
        // and this widget as listener.
        if (commentList == null) {
            commentList = new CMMDynamicDetailList();
            commentList.attach(1, dynamicId, this);
        }
        if (likeList == null) {
            likeList = new CMMDynamicDetailList();
            likeList.attach(2, dynamicId, this);
        }
        pagerAdapter = new TabFragmentAdapter(mActivity.getSupportFragmentManager());
        pagerAdapter.addFragment(commentList, "评论");
        pagerAdapter.addFragment(likeList, "点赞");
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both tab pages retained while switching between them.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager);
        // The callback set next sends a chosen gift to the author of the bound post.
        giftView.init(this.mActivity, -1, null, false);
        giftView.setCallback(giftCallback);
    }

    /**
     * Rewrites a tab title as name plus count, drawing the count part at 12sp. Type 1 updates the
     * first tab and any other type the second. For example title 评论 with count 5 gives 评论(5); the
     * span runs from index 2 to 5, covering (5).
     */
    @Override
    public void onCountChanged(int count, int currentType) {
        TextView titleView = null;
        String title = "";
        if (currentType == 1) {
            titleView = tabLayout.getTitleView(0);
            title = "评论";
        } else {
            titleView = tabLayout.getTitleView(1);
            title = "点赞";
        }
        SpannableString spannableString = new SpannableString(title + "(" + count + ")");
        spannableString.setSpan(new AbsoluteSizeSpan(DisplayHelper.sp2Px(12.0F)), title.length(),
                spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(spannableString);
    }

    /**
     * Wires the top bar buttons, pull to refresh and the tip close button to this widget, and sets
     * up the input bar for text comments: no bottom panel, no voice button, and a send button
     * labelled for commenting.
     */
    @Override
    public void addViewAction() {
        setViewOnClick(R.id.view_top_left, clickListener);
        setViewOnClick(R.id.view_top_right, clickListener);
        smartRefreshLayout.setOnRefreshListener(this);
        chatInput.setCallback(chatInputCallback);
        chatInput.setHint("有爱的评论，说点好听的!");
        chatInput.setShowBottom(false);
        chatInput.setShowVoiceBtn(false);
        chatInput.setBtnText("评论");
        setViewOnClick(R.id.iv_dynamic_comment_tip, clickListener);
    }

    /**
     * Stops both the refresh and the load more indicator, whichever one was running; the null
     * check covers calls before the layout is bound.
     */
    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * One listener serves the top bar buttons and the tip button; onViewClick dispatches on the
     * view id.
     */
    public View.OnClickListener clickListener = v -> onViewClick(v);

    private void onViewClick(View v) {
        if (v.getId() == R.id.view_top_right) {//更多菜单
            showMoreMenu();
        } else if (v.getId() == R.id.view_top_left) {
            finish();
        } else if (v.getId() == R.id.iv_dynamic_comment_tip) {
            // Hides the banner at once and records the dismissal through the presenter.
            setVisibility(R.id.rl_dynamic_comment_tip, View.GONE);
            presenter.dismissCommentTip();
        }
    }

    /**
     * Copy is always offered, report only when the post's author differs from the current user,
     * and cancel last. The post is read from the presenter.
     */
    @Override
    public void showDynamicMenu(Dynamic id) {
        List<ItemStyle> items = new ArrayList<>();
        items.add(new ItemStyle(getString(R.string.copy), "dynamic_copy", -1));
        if (presenter.getCurrentDynamic().getUser().getId() != presenter.getCurrentUser().getId()) {
            items.add(new ItemStyle(getString(R.string.report), "dynamic_report", -1));
        }
        items.add(new ItemStyle(getString(R.string.cancel), "cancle", -1));

        SelectCategoryDialog dialog = new SelectCategoryDialog(getActivity(), items);
        dialog.setItemListener(categoryListener);
        dialog.show();
    }

    /**
     * Shared handler for the post menu, the more menu and the comment menu, dispatching on the
     * item type string. Comment actions read the DynamicComment stored as the item extra, and
     * delete also passes the saved commentPosition. Types with no branch, such as the cancel item,
     * do nothing here.
     */
    public SelectCategoryDialog.CategoryItemListener categoryListener = new SelectCategoryDialog.CategoryItemListener() {
        @Override
        public void onItemClick(int position, ItemStyle data) {
            if (TextUtils.equals(data.getType(), "report")) {
                presenter.report();
            } else if (TextUtils.equals(data.getType(), "change_black")) {
                presenter.toggleBlacklist(presenter.getCurrentDynamic().getUser());
            } else if (TextUtils.equals(data.getType(), "change_follow")) {
                presenter.toggleFollow(presenter.getCurrentDynamic().getUser());
            } else if (TextUtils.equals(data.getType(), "look_person_info")) {
                presenter.getRouter().openUserDetail(presenter.getCurrentDynamic().getUser().getId());
            } else if (TextUtils.equals(data.getType(), "dynamic_reply")) {
                DynamicComment comment = (DynamicComment) data.getExtra();
                replyTo(comment);
            } else if (TextUtils.equals(data.getType(), "dynamic_delete")) {
                DynamicComment comment = (DynamicComment) data.getExtra();
                presenter.deleteComment(comment.getId(), commentPosition);
            } else if (TextUtils.equals(data.getType(), "dynamic_comment_report")) {
                DynamicComment comment = (DynamicComment) data.getExtra();
                presenter.reportComment(comment);
            } else if (TextUtils.equals(data.getType(), "dynamic_report")) {
                presenter.report();
            } else if (TextUtils.equals(data.getType(), "dynamic_copy")) {
                showToast("复制成功");
                // Copies the text of the current post, not of a comment.
                NameplateLoader.copyText(presenter.getCurrentDynamic().getContent());
            }
        }
    };

    /**
     * Labels follow the author's state: unfollow when already following, otherwise follow; remove
     * from blacklist when already blocked, otherwise block. The type strings are the same either
     * way, so the handler toggles rather than sets.
     */
    public void showMoreMenu() {
        List<ItemStyle> items = new ArrayList<>();
        items.add(new ItemStyle(getString(presenter.getCurrentDynamic().getUser().isFollowing() ? R.string.cancel_follow : R.string.follow), "change_follow", -1));
        items.add(new ItemStyle(getString(R.string.report), "report", -1));
        items.add(new ItemStyle(getString(presenter.getCurrentDynamic().getUser().isBlacking() ? R.string.remove_black_list : R.string.pull_black), "change_black", -1));
        items.add(new ItemStyle(getString(R.string.cancel), "cancle", -1));
        SelectCategoryDialog dialog = new SelectCategoryDialog(getActivity(), items);
        dialog.setItemListener(categoryListener);
        dialog.show();
    }

    /**
     * Closes the host activity directly, skipping this widget's finish and its refreshDynamicState
     * call.
     */
    @Override
    public void onDeleteSuccess() {
        getActivity().finish();
    }

    /**
     * Selects the comment tab and syncs the tab indicator, then, if the opener asked for it, opens
     * the keyboard after 500 ms.
     */
    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        viewPager.setCurrentItem(0, true);
        tabLayout.onPageSelected(0);
        if (chatInput != null && needShowInput) {
            postDelayed(() -> showInputKeyboard(), 500);
        }
    }

    private void showInputKeyboard() {
        chatInput.switchToKeyboard();
    }

    /**
     * Reloads the post through the presenter and both tab lists; requestDataFinish is where the
     * indicator stops.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.loadDynamicDetail();
        if (commentList != null) commentList.reloadData();
        if (likeList != null) likeList.reloadData();
    }

    /**
     * Unregisters from EventBus, releases the gift panel and stops any audio the post list is
     * playing before the base teardown.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (giftView != null) giftView.release();
        // Clearing the field makes later null checks, such as the one in bindDynamic, skip the
        // released panel.
        giftView = null;
        if (adapter != null) adapter.stopAudio();
        super.onDestroy();
    }

    /**
     * Only event 18 is handled; this widget posts it itself after a comment is added or deleted.
     * Nothing happens unless the post list adapter exists.
     */
    @Subscribe
    public void onEventMainThread(Integer type) {
        if (type == 18) {
            if (adapter != null) {
                presenter.clearUnread();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Forwards the loaded post to both tab lists; the null checks allow calls before initData
     * created them.
     */
    @Override
    public void showDynamic(Dynamic dynamic) {
        if (likeList != null) likeList.showDynamic(dynamic);
        if (commentList != null) commentList.showDynamic(dynamic);
    }

    /**
     * Stores the post for the gift callback, then points the gift panel at its author and shows
     * it.
     */
    @Override
    public void bindDynamic(Dynamic dynamic) {
        this.dynamic = dynamic;
        if (giftView != null) {
            giftView.setUserId(dynamic.getUser().getId());
            giftView.updateOptionLayout();
            giftView.show();
        }
    }

    /**
     * Refreshes the post list, fully when position is -1 or -2, otherwise only that row. It then
     * applies the post's comment length limit to the input when positive, hides the more menu for
     * official posts and shows it when the viewer is not the author. For the author's own post the
     * menu keeps whatever visibility the layout gave it.
     */
    @Override
    public void setEmptyState(boolean isLoadMore, int position) {
        if (adapter == null) return;
        if (position == -1 || position == -2) adapter.notifyDataSetChanged();
        else adapter.notifyItemChanged(position);
        if (presenter.getCurrentDynamic().getComment_length() > 0)
            chatInput.setMaxEms(presenter.getCurrentDynamic().getComment_length());

        if (presenter.getCurrentDynamic() != null && presenter.getCurrentDynamic().isIs_official()) {
            setVisibility(R.id.view_top_right, View.GONE);
            setVisibility(R.id.iv_top_right, View.GONE);
            return;
        }
        if (presenter.getCurrentUser().getId() != presenter.getCurrentDynamic().getUser().getId()) {
            setVisibility(R.id.view_top_right, View.VISIBLE);
            setVisibility(R.id.iv_top_right, View.VISIBLE);
        }
    }

    /**
     * Whatever the request or result code, the presenter refreshes post state and the like list
     * recounts.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.refreshDynamicState();
        if (likeList != null) likeList.refreshCount();
    }

    /**
     * Creates the presenter on first call and returns the same instance afterwards.
     */
    @Override
    public DynamicDetailPresenter getPresenter() {
        if (presenter == null) {
            presenter = new DynamicDetailPresenter(this);
        }
        return presenter;
    }

    /**
     * Only the like tab reloads; the comment tab is left as it is.
     */
    @Override
    public void onLikeUpdated() {
        if (likeList != null) {
            likeList.reloadData();
        }
    }

    /**
     * Plays the like animation on a visible row without rebinding it. The count text is updated,
     * the static heart is hidden and unselected, and the SVGA clip plays once; when the clip
     * starts, the heart reappears selected. Rows not laid out are skipped, since
     * findViewByPosition returns null for them.
     */
    @Override
    public void notifyItemChanged(boolean anim, int position) {
        if (recyclerView == null) return;
        View itemView = recyclerView.getLayoutManager().findViewByPosition(position);
        if (itemView != null) {
            SVGAImageView svgaImageView = (SVGAImageView) itemView.findViewById(R.id.svga_like);
            AnsenImageView imageView = (AnsenImageView) itemView.findViewById(R.id.iv_like);
            AnsenTextView textView = (AnsenTextView) itemView.findViewById(R.id.tv_like);
            textView.setText(presenter.getDynamic(position).getLike_num());
            imageView.setSelected(false);
            imageView.setVisibility(View.INVISIBLE);
            svgaImageView.setCallback(new SvgaCallback() {
                @Override
                public void onStart() {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setSelected(true);
                }

                @Override
                public void onPause() {

                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onStep(int frame, double percentage) {
                }
            });
            svgaImageView.setLoops(1);
            svgaImageView.loadSourceAttribute("svag_dynamic_like.svga");
        }
    }

    /**
     * Same pattern for the greeting button: the label is unselected, the accost clip plays once,
     * and the label turns selected when it starts. Unlike notifyItemChanged, this also returns
     * early when the layout manager is null.
     */
    @Override
    public void setRingState(boolean anim, int position) {
        if (recyclerView == null || recyclerView.getLayoutManager() == null) return;
        View itemView = recyclerView.getLayoutManager().findViewByPosition(position);
        if (itemView != null) {
            SVGAImageView svgaImageView = (SVGAImageView) itemView.findViewById(R.id.svga_accost);
            AnsenTextView textView = (AnsenTextView) itemView.findViewById(R.id.iv_svga_container);
            textView.setSelected(false);
            svgaImageView.setCallback(new SvgaCallback() {
                @Override
                public void onStart() {
                    textView.setSelected(true);
                }

                @Override
                public void onPause() {

                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onStep(int frame, double percentage) {
                }
            });
            svgaImageView.setLoops(1);
            svgaImageView.loadSourceAttribute("svag_dynamic_accost.svga");
        }
    }

    //发送评论
    public ChatInput2.ChatInputCallback chatInputCallback = new ChatInput2.ChatInputCallback() {

        // Sends a reply when replyComment is set, passing that comment's author id and comment id,
        // otherwise a top-level comment with both empty. Sends the guard flags as too frequent are
        // dropped without notice, and the keyboard hides right after the request, before any
        // result.
        @Override
        public void onMessageSend(int inputType, String content, String extras) {
            if (CallFrequencyGuard.isTooFrequent()) return;
            if (replyComment != null) {
                presenter.postComment(content, String.valueOf(replyComment.getUser_id()),
                        String.valueOf(replyComment.getId()));
            } else {
                presenter.postComment(content, "", "");
            }
            chatInput.hideSoftInput();
        }

        // The remaining callbacks forward to ChatInputActions with this callback as first
        // argument; only onPanelClosed touches widget state.
        @Override
        public void onVoiceStart() {
            ChatInputActions.showQuickReplyPanel(this);
        }

        @Override
        public void onQuickReplySelected(QuickReply content) {
            ChatInputActions.addQuickReply(this, content);
        }

        @Override
        public void onEmoticonSelected(EmoticonImage image) {
            ChatInputActions.addEmoticon(this, image);
        }

        @Override
        public void onCommonWordsClick() {
            ChatInputActions.hideEmoticonPanel(this);
        }

        @Override
        public void onQuickReplyItemClick(View view) {
            ChatInputActions.attachPanelView(this, view);
        }

        @Override
        public void onTextChanged2(CharSequence charSequence) {
            ChatInputActions.insertText(this, charSequence);
        }

        @Override
        public void onReady() {
            ChatInputActions.showEmoticonPanel(this);
        }

        @Override
        public void onKeyboardShown() {
            ChatInputActions.hideKeyboard(this);
        }

        @Override
        public void onKeyboardHidden() {
            ChatInputActions.showKeyboard(this);
        }

        @Override
        public void onPanelShown(View panelView) {
            ChatInputActions.detachPanelView(this, panelView);
        }

        @Override
        public void onQuickReplyMore() {
            ChatInputActions.clearInput(this);
        }

        // Restores the default hint and drops the reply target only when nothing was typed, so a
        // half-written reply keeps its target.
        @Override
        public void onPanelClosed() {
            chatInput.setHint("有爱的评论，说点好听的!");
            if (chatInput.isInputEmpty()) replyComment = null;
        }
    };

    //评论item 的回调
    @Override
    public void openCommentReply(int newCount) {
        // Starts a top-level comment rather than a reply.
        replyTo(null);
    }

    /**
     * If the input panel is open, a call only closes it and leaves the reply target unchanged.
     * Otherwise it sets the target, clears the draft, sets the hint to 回复@ plus the nickname, or
     * the default hint for null, and focuses the input after 300 ms.
     */
    public void replyTo(DynamicComment comment) {
        if (chatInput != null && chatInput.isPanelOpen()) {
            chatInput.hideSoftInput();
            return;
        }
        replyComment = comment;
        if (chatInput != null) chatInput.setContent("");
        postDelayed(() -> focusChatInput(), 300);
        if (comment != null) {
            chatInput.setHint("回复@" + comment.getNickname());
        } else {
            chatInput.setHint("有爱的评论，说点好听的!");
        }
    }

    private void focusChatInput() {
        chatInput.switchToKeyboard();
    }

    /**
     * Tapping one's own comment starts a plain comment instead of a reply to oneself; any other
     * comment becomes the reply target.
     */
    @Override
    public void onItemSelected(DynamicComment comment, int commentPosition) {
        if (comment.getUser_id() == presenter.getCurrentUser().getId()) {
            replyTo(null);
        } else {
            replyTo(comment);
        }
    }

    @Override
    public void onItemLongPressed(DynamicComment comment, int commentPosition) {
        // Saved before the menu opens because the delete branch of categoryListener reads it
        // later.
        this.commentPosition = commentPosition;
        showCommentMenu(comment);
    }

    /**
     * Chooses actions by role. The post's author viewing someone else's comment gets reply, report
     * and delete; the comment's own author gets delete only; anyone else gets reply and report;
     * cancel is added in every case. For example, if viewer 7 owns the post, a comment by 9 gives
     * all three actions, while a comment by 7 falls to the second branch and gives delete only.
     */
    public void showCommentMenu(DynamicComment comment) {
        List<ItemStyle> items = new ArrayList<>();
        if (presenter.getCurrentDynamic() != null && presenter.getCurrentDynamic().getUser().getId() == presenter.
                getCurrentUser().getId() && presenter.getCurrentUser().getId() != comment.getUser_id()) {
            items.add(new ItemStyle(getString(R.string.dynamic_reply), "dynamic_reply", -1, comment));
            items.add(new ItemStyle(getString(R.string.report), "dynamic_comment_report", -1, comment));
            items.add(new ItemStyle(getString(R.string.delete), "dynamic_delete", -1, comment));
        } else if (comment.getUser_id() == presenter.getCurrentUser().getId()) {
            items.add(new ItemStyle(getString(R.string.delete), "dynamic_delete", -1, comment));
        } else {
            items.add(new ItemStyle(getString(R.string.dynamic_reply), "dynamic_reply", -1, comment));
            items.add(new ItemStyle(getString(R.string.report), "dynamic_comment_report", -1, comment));
        }
        items.add(new ItemStyle(getString(R.string.cancel), "cancle", -1, comment));
        SelectCategoryDialog dialog = new SelectCategoryDialog(getActivity(), items);
        dialog.setItemListener(categoryListener);
        dialog.show();
    }

    /**
     * Waits 300 ms, then switches to the comment tab and collapses the app bar.
     */
    public void collapseAppBarDelayed() {
        postDelayed(() -> collapseAppBar(), 300);
    }

    private void collapseAppBar() {
        if (appBarLayout != null) {
            viewPager.setCurrentItem(0, true);
            tabLayout.onPageSelected(0);
            appBarLayout.setExpanded(false);
        }
    }

    /**
     * Resets the input bar, clears the reply target, adds the comment to the comment tab and posts
     * event 18, which this widget's own subscriber turns into an unread clear and a list redraw.
     */
    @Override
    public void onCommentAdded(DynamicComment comment) {
        if (chatInput != null) {
            chatInput.setContent("");
            chatInput.setHint("有爱的评论，说点好听的!");
            chatInput.hideSoftInput();
        }
        collapseAppBarDelayed();
        replyComment = null;
        if (commentList != null) {
            commentList.onCommentAdded(comment);
        }
        EventBus.getDefault().post(18);
    }

    /**
     * Resetting the saved row means a later delete cannot reuse the position of the removed
     * comment.
     */
    @Override
    public void onCommentDeleted(int id) {
        if (commentList != null) commentList.onCommentDeleted(id);
        replyComment = null;
        commentPosition = -1;
        chatInput.setHint("有爱的评论，说点好听的!");
        EventBus.getDefault().post(18);
    }

    //礼物面板的回调
    public GiftView.GiftCallback giftCallback = new GiftView.GiftCallback() {
        // Apart from onGiftChosen, gift events go to GiftCallbackDefaults with this callback.
        @Override
        public void onShow() {
            GiftCallbackDefaults.onShow(this);
        }

        @Override
        public void onGiftSend(Gift gift, String type) {
            GiftCallbackDefaults.onGiftSend(this, gift, type);
        }

        // Hides the gift panel and sends the gift to the author of the bound post, so bindDynamic
        // must have set dynamic before a gift is chosen.
        @Override
        public void onGiftChosen(Gift gift) {
            giftView.setVisibility(GONE);
            GiftSender.sendGift(gift, null, null, dynamic.getUser().getId());
        }

        @Override
        public void onCancel() {
            GiftCallbackDefaults.onCancel(this);
        }

        @Override
        public void onDismiss() {
            GiftCallbackDefaults.onDismiss(this);
        }
    };

    /**
     * The input bar sees every touch first; when it reports the event handled, the rest of the
     * widget never receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (chatInput != null && chatInput.handleTouch(ev)) return true;
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Refreshes post state through the presenter before closing, including on the early finish
     * from initData.
     */
    @Override
    public void finish() {
        presenter.refreshDynamicState();
        super.finish();
    }

    /**
     * Hands the status to DynamicDetailViewUtils together with this view; the comment action menu
     * is the overload that takes a DynamicComment.
     */
    @Override
    public void showCommentMenu(int status) {
        DynamicDetailViewUtils.onCommentCountChanged(this, status);
    }
}
