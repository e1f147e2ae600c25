/*
 * Runs a post's detail screen: the post itself in a single-column list, a pager with a comments
 * tab and a likes tab, a comment input bar and a gift panel. onCreateContent loads the layout,
 * finds the views, registers for bus events and calls initData, which reads the launch form and
 * sets up the presenter, adapter and both tab lists. User actions go to CommentPresenter, and its
 * callbacks come back here to refresh rows, tabs and menus. The fields replyComment and
 * replyPosition hold which comment the input bar or comment menu is acting on, and several paths
 * reset them. Posting the integer 18 on the EventBus makes this widget reload the presenter's
 * local data and redraw the list.
 */
package c.m.au.dynamicdetail;

import guard.CallFrequencyGuard;

import chat2.ChatInputActions;

import adapter.TabFragmentAdapter;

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

import c.m.au.dynamiclist.R;

import com.braletia.chatinput.ChatInput2;
import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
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
import com.bravatro.giftview.GiftView;

import app.dynamic.CommentPresenter;
import app.dynamic.CommentViewHelper;
import app.dynamic.DynamicAdapter;
import app.dynamic.DynamicView;

import java.util.ArrayList;
import java.util.List;

import app.ui.style.ItemStyle;

import svga.SvgaCallback;

import app.gift.GiftSender;
import tools.NameplateLoader;

import app.gift2.GiftViewCallbacks;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CMMDynamicDetailWidgetAuth extends BaseWidget implements DynamicView, CMMDynamicDetailListAuth.CommentCallback {

    /**
     * Pager with two pages: the comment list (tab 0) and the like list (tab 1), in the order
     * initData adds them.
     */
    public ViewPager viewPager;
    public TabFragmentAdapter pagerAdapter;
    public RecyclerView recyclerView;
    /**
     * Created only by getPresenter; initData and most callbacks dereference it without a null
     * check.
     */
    public CommentPresenter presenter;
    public DynamicAdapter adapter;
    public String dynamicId;
    public CMMDynamicDetailListAuth likeList;
    public CMMDynamicDetailListAuth commentList;
    public ChatInput2 chatInput;
    /**
     * Comment being answered by the input bar; null means the next send is a top-level comment on
     * the post.
     */
    public DynamicComment replyComment;
    /**
     * Row index of the comment whose menu is open, or -1 when none; deleteComment receives this
     * value.
     */
    public int replyPosition = -1;
    /**
     * Copied from the launch form; onAfterCreate reads it to decide whether to open the keyboard.
     */
    public boolean showSoftInputOnStart = false;
    public SlidingTabLayout tabLayout;
    public GiftView giftView;
    /**
     * Latest post from onDynamicUpdated; the gift callback reads its author id, so a gift chosen
     * before the first update would find it null.
     */
    public Dynamic dynamic;
    public AppBarLayout appBarLayout;

    public CMMDynamicDetailWidgetAuth(Context context) {
        super(context);
    }

    public CMMDynamicDetailWidgetAuth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CMMDynamicDetailWidgetAuth(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Jumps the pager to the comments tab and collapses the app bar so the comment list is in
     * view; the guard checks only appBarLayout, while viewPager and tabLayout are used directly.
     */
    private void collapseAppBar() {
        if (appBarLayout != null) {
            viewPager.setCurrentItem(0, true);
            tabLayout.onPageSelected(0);
            appBarLayout.setExpanded(false);
        }
    }

    private void showChatKeyboard() {
        chatInput.switchToKeyboard();
    }

    private void showChatKeyboardAgain() {
        chatInput.switchToKeyboard();
    }

    /**
     * The 300 ms delay lets the input bar finish hiding the soft keyboard before the layout
     * collapses.
     */
    public void collapseAppBarDelayed() {
        postDelayed(() -> collapseAppBar(), 300);
    }

    @Override
    public void onCommentAdded(DynamicComment comment) {
        // Clears the sent text, puts back the default hint and closes the keyboard before the new
        // comment is shown.
        if (chatInput != null) {
            chatInput.setContent("");
            chatInput.setHint("有爱的评论，说点好听的!");
            chatInput.hideSoftInput();
        }
        this.collapseAppBarDelayed();
        // Drops the reply target so the next message is a top-level comment again.
        replyComment = null;
        if (commentList != null) {
            commentList.onCommentAdded(comment);
        }
        // Event 18 also reaches this widget's own subscriber, which reloads the presenter's local
        // data and redraws the post list.
        EventBus.getDefault().post(18);
    }

    @Override
    public void onCommentSelected(DynamicComment comment, int position) {
        // Tapping one's own comment clears the reply target instead of replying to oneself.
        if (comment.getUser_id() == presenter.getCurrentUser().getId()) {
            replyTo(null);
            return;
        }
        replyTo(comment);
    }

    @Override
    public void finishPage() {
        getActivity().finish();
    }

    @Override
    public void onPositionChanged(int position) {
        // Forwards the change to the comment tab, then resets the reply state and hint as
        // onCommentAdded does.
        if (commentList != null) {
            commentList.onPositionChanged(position);
        }
        replyComment = null;
        replyPosition = -1;
        chatInput.setHint("有爱的评论，说点好听的!");
        EventBus.getDefault().post(18);
    }

    @Override
    public void onDynamicClicked(Dynamic dynamic) {
        // Passes the post to both tab lists; either may still be null if initData has not run.
        if (likeList != null) {
            likeList.onDynamicClicked(dynamic);
        }
        if (commentList != null) {
            commentList.onDynamicClicked(dynamic);
        }
    }

    @Override
    public void onDynamicUpdated(Dynamic dynamic) {
        this.dynamic = dynamic;
        // The gift panel is pointed at the post's author and shown only once the post has loaded.
        if (giftView != null) {
            giftView.setUserId(dynamic.getUser().getId());
            giftView.updateOptionLayout();
            giftView.show();
        }
    }

    @Override
    public void onItemRemoved(int position) {
        CommentViewHelper.notifyItemRemoved(this, position);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The input bar sees each touch first; when it consumes the event, no child view receives
        // it.
        if (chatInput != null && chatInput.handleTouch(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void onTopBarClick(View v) {
        // The right top-bar button opens the user menu; the left one closes the screen through
        // finish.
        if (v.getId() == R.id.view_top_right) {
            showUserMenu();

            return;
        }
        if (v.getId() == R.id.view_top_left) {
            this.finish();
        }
    }

    @Override
    public void finish() {
        // Releases the presenter before the activity finishes.
        this.presenter.release();
        super.finish();
    }

    @Override
    public void setLikeState(boolean isLike, int position) {
        if (adapter == null) {
            return;
        }
        // -1 and -2 stand for the whole list and redraw every row; any other value redraws that
        // single row.
        if (position != -1 && position != -2) {
            adapter.notifyItemChanged(position);
        } else {
            adapter.notifyDataSetChanged();
        }
        // A positive comment length limit from the post is applied to the input bar; zero or less
        // leaves the bar's current limit.
        if (presenter.getDynamicDetail().getComment_length() > 0) {
            chatInput.setMaxEms(presenter.getDynamicDetail().getComment_length());
        }
        // The top-right menu button is shown only when the viewer is not the author, so users
        // cannot open the follow, report or block menu on themselves.
        if (presenter.getCurrentUser().getId() != presenter.getDynamicDetail().getUser().getId()){
            setVisibility(R.id.view_top_right,VISIBLE);
            setVisibility(R.id.iv_top_right,VISIBLE);
        }
    }


    @Override
    public void setFollowState(boolean isFollow, int position) {
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        // findViewByPosition returns null for a row that is not laid out, for example off screen;
        // no animation plays then.
        View view = recyclerView.getLayoutManager().findViewByPosition(position);
        if (view != null) {
            SVGAImageView svgaView = view.findViewById(R.id.svga_accost);
            AnsenTextView iv_svga_container = view.findViewById(R.id.iv_svga_container);
            // The container stays unselected until the animation starts, and onStart then marks it
            // selected.
            iv_svga_container.setSelected(false);
            svgaView.setCallback(new SvgaCallback() {
                @Override
                public void onStart() {
                    iv_svga_container.setSelected(true);
                }

                @Override
                public void onStep(int i, double v) {
                }

                @Override
                public void onFinished() {
                }

                @Override
                public void onPause() {
                }
            });
            // Plays the animation once and leaves it on its last frame.
            svgaView.setLoops(1);
            svgaView.loadSourceAttribute("svag_dynamic_accost.svga");
        }
    }

    @Override
    public void setBlockState(boolean isBlock, int position) {
        if (recyclerView == null) {
            return;
        }
        View view = recyclerView.getLayoutManager().findViewByPosition(position);
        if (view != null) {
            AnsenImageView iv = view.findViewById(R.id.iv_like);
            AnsenTextView tv = view.findViewById(R.id.tv_like);
            tv.setText(presenter.getCommentAt(position).getLike_num());
            iv.setSelected(false);
        }
    }

    @Override
    public CommentPresenter getPresenter() {
        // Created lazily on first request, so every caller shares one presenter.
        if (presenter == null) {
            presenter = new CommentPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from another screen, only the like tab refreshes its count.
        if (likeList != null) {
            likeList.updateCommentCount();
        }
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Opens on the comments tab, keeping the pager and the tab strip's highlight in step.
        viewPager.setCurrentItem(0, true);
        tabLayout.onPageSelected(0);
        if (chatInput != null && showSoftInputOnStart) {
            // The 500 ms delay gives the layout time to attach before the keyboard opens.
            postDelayed(() -> showChatKeyboard(), 500);
        }
    }

    @Override
    public void addViewAction() {
        this.setViewOnClick(R.id.view_top_left, clickListener);
        this.setViewOnClick(R.id.view_top_right, clickListener);
        this.smartRefreshLayout.setOnRefreshListener(this);
        chatInput.setCallback(chatInputCallback);
        chatInput.setHint("有爱的评论，说点好听的!");
        chatInput.setShowBottom(false);
        chatInput.setShowVoiceBtn(false);
        // Input bar set up for text comments only: no bottom panel, no voice button, and the send
        // button labelled for commenting.
        chatInput.setBtnText("评论");
    }

    @Override
    public void onCreateContent() {
        this.loadLayout(R.layout.cmm_widget_dynamic_detail_auth);
        tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        chatInput = findViewById(R.id.chat_input);
        appBarLayout = findViewById(R.id.app_bar);
        this.smartRefreshLayout = this.findViewById(R.id.refreshLayout);
        // Pull-to-refresh is on and load-more is off; onRefresh reloads the post and both tabs.
        this.smartRefreshLayout.setEnableRefresh(true);
        this.smartRefreshLayout.setEnableLoadMore(false);
        giftView = findViewById(R.id.giftview);
        // Paired with the unregister in onDestroy; the bus delivers the integer events to
        // onEventMainThread.
        EventBus.getDefault().register(this);
        initData();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (giftView != null) {
            giftView.release();
        }
        // Nulled after release so later onDynamicUpdated calls skip the panel.
        giftView = null;
        if (adapter != null) {
            adapter.releaseResources();
        }
        super.onDestroy();
    }

    public void initData() {
        // Any failure to read or cast the launch parameter, and a null parameter, closes the
        // screen before anything is set up.
        UserForm form = null;
        try {
            form = (UserForm) getParam();
        } catch (Exception ex) {
            finish();
            return;
        } catch (Throwable e) {
            finish();
            return;
        }
        if (form == null) {
            finish();
            return;
        }
        dynamicId = form.dynamicid;
        showSoftInputOnStart = form.isNeedStartShowSofterInput;
        // Needs presenter to be non-null here; in this class only getPresenter creates it.
        presenter.setDynamicId(dynamicId);
        presenter.refresh();
        recyclerView = findViewById(R.id.recyclerview);
        // With no item animator, the frequent notifyItemChanged and notifyDataSetChanged calls
        // redraw rows without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new CustomGridLayoutManager(getContext(), 1));
        recyclerView.setAdapter(this.adapter = new DynamicAdapter(getContext(), presenter));
        // Tab lists are created only when missing, so a second initData reuses them; type 1 is the
        // comment list and type 2 the like list, matching onCommentCountChanged.
        if (this.commentList == null) {
            this.commentList = new CMMDynamicDetailListAuth();
            this.commentList.setupComments(1, dynamicId, this);
        }
        if (likeList == null) {
            likeList = new CMMDynamicDetailListAuth();
            likeList.setupComments(2, dynamicId, this);
        }
        pagerAdapter = new TabFragmentAdapter(this.mActivity.getSupportFragmentManager());
        pagerAdapter.addFragment(commentList, "评论");
        pagerAdapter.addFragment(likeList, "点赞");
        viewPager.setAdapter(pagerAdapter);
        // Keeps both tab fragments alive while the other tab is shown.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager);
        // Set up after the pager; the panel stays hidden until onDynamicUpdated shows it for the
        // author.
        giftView.init(this.mActivity, -1, null, false);
        giftView.setCallback(giftCallback);
    }

    public void showUserMenu() {
        List<ItemStyle> data = new ArrayList<>();
        // Labels follow current state: unfollow when already following, remove from blacklist when
        // already blocked.
        data.add(new ItemStyle(getString(presenter.getDynamicDetail().getUser().isFollowing() ? R.string.cancel_follow : R.string.follow), "change_follow", -1));
        data.add(new ItemStyle(getString(R.string.report), "report", -1));
        data.add(new ItemStyle(getString(presenter.getDynamicDetail().getUser().isBlacking() ? R.string.remove_black_list : R.string.pull_black), "change_black", -1));
        // The cancel item has no branch in categoryListener, so picking it runs no action.
        data.add(new ItemStyle(getString(R.string.cancel), "cancle", -1));
        SelectCategoryDialog selectCategoryDialog = new SelectCategoryDialog(getActivity(), data);
        selectCategoryDialog.setItemListener(categoryListener);
        selectCategoryDialog.show();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Reloads the post and both tabs together.
        this.presenter.refresh();
        if (commentList != null) {
            commentList.refreshComments();
        }
        if (likeList != null) {
            likeList.refreshComments();
        }
    }

    @Override
    public void onLoadFailed() {
        if (likeList != null) {
            likeList.onLoadFailed();
        }

    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (smartRefreshLayout != null) {
            // Ends the refresh layout's load-more state after each request.
            smartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Shared handler for the user, comment and post menus; it matches the chosen item's type
     * string to one action.
     */
    public SelectCategoryDialog.CategoryItemListener categoryListener = new SelectCategoryDialog.CategoryItemListener() {
        @Override
        public void onItemClick(int position, ItemStyle item) {
            if (TextUtils.equals(item.getType(), "report")) {
                presenter.getUserActions().reportUser(presenter.getDynamicDetail().getUser().getId());
                return;
            }
            if (TextUtils.equals(item.getType(), "change_black")) {
                presenter.toggleBlacklist(presenter.getDynamicDetail().getUser());
                return;
            }
            if (TextUtils.equals(item.getType(), "change_follow")) {
                presenter.toggleFollow(presenter.getDynamicDetail().getUser());
                return;
            }
            if (TextUtils.equals(item.getType(), "look_person_info")) {
                presenter.getUserActions().openUserProfile(presenter.getDynamicDetail().getUser().getId());
                return;
            }
            if (TextUtils.equals(item.getType(), "dynamic_reply")) {
                // Comment menus carry their comment as the item's extra, so these casts expect an
                // item built by showCommentMenu.
                DynamicComment comment = (DynamicComment) item.getExtra();
                replyTo(comment);
                return;
            }

            if (TextUtils.equals(item.getType(), "dynamic_delete")) {
                DynamicComment comment = (DynamicComment) item.getExtra();
                // Uses replyPosition, which onCommentChanged set just before this menu was opened.
                presenter.deleteComment(comment.getId(), replyPosition);
            }

            if (TextUtils.equals(item.getType(), "dynamic_comment_report")) {
                DynamicComment comment = (DynamicComment) item.getExtra();
                presenter.reportComment(comment);
            }

            if (TextUtils.equals(item.getType(), "dynamic_report")) {
                presenter.reportDynamic();
            }
            if (TextUtils.equals(item.getType(), "dynamic_copy")) {
                // The toast is shown before the post text is copied.
                showToast("复制成功");
                NameplateLoader.copyToClipboard(presenter.getDynamicDetail().getContent());
            }
        }
    };

    public void showCommentMenu(DynamicComment dynamicComment) {
        List<ItemStyle> data = new ArrayList<>();
        // Three cases. Post author tapping someone else's comment gets reply and delete. A
        // comment's own writer gets delete only. Anyone else gets reply and report. If the post
        // has not loaded, the first case is skipped.
        if (presenter.getDynamicDetail() != null&&presenter.getDynamicDetail().getUser().getId() == presenter.getCurrentUser().getId()&&presenter.getCurrentUser().getId() != dynamicComment.getUser_id()){
            data.add(new ItemStyle(getString(R.string.dynamic_reply), "dynamic_reply", -1, dynamicComment));
            data.add(new ItemStyle(getString(R.string.delete), "dynamic_delete", -1, dynamicComment));
        }else if (dynamicComment.getUser_id() == presenter.getCurrentUser().getId()) {
            data.add(new ItemStyle(getString(R.string.delete), "dynamic_delete", -1, dynamicComment));
        } else {
            data.add(new ItemStyle(getString(R.string.dynamic_reply), "dynamic_reply", -1, dynamicComment));
            data.add(new ItemStyle(getString(R.string.report), "dynamic_comment_report", -1, dynamicComment));
        }
        data.add(new ItemStyle(getString(R.string.cancel), "cancle", -1, dynamicComment));
        SelectCategoryDialog selectCategoryDialog = new SelectCategoryDialog(getActivity(), data);
        selectCategoryDialog.setItemListener(categoryListener);
        selectCategoryDialog.show();
    }

    public void replyTo(DynamicComment comment) {
        // With the input panel already open, the tap only closes it and keeps the previous reply
        // target.
        if (chatInput != null && chatInput.isPanelOpen()) {
            chatInput.hideSoftInput();
            return;
        }
        replyComment = comment;
        if (chatInput != null) {
            chatInput.setContent("");
        }
        // The keyboard reopens 300 ms later, after the old input state has cleared.
        postDelayed(() -> showChatKeyboardAgain(), 300);
        if (comment != null) {
            // Hint shows the reply target's nickname; with a null comment the default hint comes
            // back.
            chatInput.setHint("回复@" + comment.getNickname());
        } else {
            chatInput.setHint("有爱的评论，说点好听的!");
        }
    }

    public View.OnClickListener clickListener = v -> onTopBarClick(v);


    public ChatInput2.ChatInputCallback chatInputCallback = new ChatInput2.ChatInputCallback() {

        @Override
        public void onMessageSend(int type, String content, String extra) {
            // Sends that come too soon after the last one are dropped silently, so the input bar
            // stays open and keeps its text.
            if (CallFrequencyGuard.isTooFrequent()) {
                return;
            }

            if (replyComment != null) {
                // A reply carries the target's user id and comment id as strings; a top-level
                // comment sends empty strings for both.
                presenter.sendComment(String.valueOf(replyComment.getUser_id()), String.valueOf(replyComment.getId()), content);
            } else {
                presenter.sendComment("", "", content);
            }
            chatInput.hideSoftInput();

        }

        @Override
        public void onQuickReplyItemClick(View view) {

            ChatInputActions.attachPanelView(this, view);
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
        public void onPanelClosed() {
            chatInput.setHint("有爱的评论，说点好听的!");
            // The hint resets at once, but the reply target is cleared only when the input is
            // empty, so a draft reply keeps its target.
            if (chatInput.isInputEmpty()){
                replyComment = null;
            }
        }

        @Override
        public void onTextChanged2(CharSequence text) {

            ChatInputActions.insertText(this, text);
        }

        @Override
        public void onEmoticonSelected(EmoticonImage emoticonImage) {
            ChatInputActions.addEmoticon(this, emoticonImage);
        }


        @Override
        public void onQuickReplyMore() {

            ChatInputActions.clearInput(this);
        }

        @Override
        public void onQuickReplySelected(QuickReply quickReply) {

            ChatInputActions.addQuickReply(this, quickReply);

        }

        @Override
        public void onVoiceStart() {
            ChatInputActions.showQuickReplyPanel(this);
        }

        @Override
        public void onCommonWordsClick() {
            ChatInputActions.hideEmoticonPanel(this);
        }

        @Override
        public void onPanelShown(View view) {

            ChatInputActions.detachPanelView(this, view);
        }

        @Override
        public void onReady() {
            ChatInputActions.showEmoticonPanel(this);
        }
    };

    // 18 is posted whenever the comments of a dynamic change
    @Subscribe
    public void onEventMainThread(Integer position) {
        // Any other integer on the bus is ignored; the post list needs the adapter, so events
        // before initData finishes do nothing.
        if (position == 18) {
            if (adapter != null) {
                presenter.notifyLocalChanged();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCountChanged(int comment) {
        // Any count change resets the input bar to a top-level comment.
        replyTo(null);
    }

    public GiftView.GiftCallback giftCallback = new GiftView.GiftCallback() {
        @Override
        public void onGiftChosen(Gift gift) {
            // The panel hides at once and the gift goes to the post's author.
            giftView.setVisibility(GONE);
            GiftSender.sendGift(gift, null, null, dynamic.getUser().getId());
        }

        @Override
        public void onShow() {
            GiftView.GiftCallback.super.onShow();
        }

        @Override
        public void onDismiss() {
            GiftViewCallbacks.onDismiss(this);
        }

        @Override
        public void onRecharge() {
            GiftView.GiftCallback.super.onRecharge();
        }

        @Override
        public void onGiftSend(Gift gift, String extra) {
            GiftViewCallbacks.onGiftSend(this, gift, extra);
        }
    };

    @Override
    public void onCommentChanged(DynamicComment item, int position) {
        // Saves the row before the menu opens so that a delete from the menu knows which row to
        // remove.
        replyPosition = position;
        showCommentMenu(item);
    }

    @Override
    public void onCommentCountChanged(int count, int type) {
        TextView titleView;
        String title;
        // Type 1 updates the comments tab (index 0), any other type the likes tab (index 1).
        if (type == 1) {
            titleView = tabLayout.getTitleView(0);
            title = "评论";
        } else {
            titleView = tabLayout.getTitleView(1);
            title = "点赞";
        }
        String textContent = title + "(" + count + ")";
        SpannableString spannableString = new SpannableString(textContent);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DisplayHelper.sp2Px(12));
        // Only the count part is drawn at 12sp; for a two-character title and count 5 the text is
        // five characters and the span covers indices 2 to 5, the "(5)" part.
        spannableString.setSpan(absoluteSizeSpan, title.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(spannableString);
    }

    @Override
    public void showToast5(String text) {
        // Shows an action menu for the post text instead of a toast: copy always, report only when
        // the viewer is not the author, then cancel.
        List<ItemStyle> data = new ArrayList<>();
        data.add(new ItemStyle(getString(R.string.copy), "dynamic_copy", -1));
        if (presenter.getDynamicDetail().getUser().getId() != presenter.getCurrentUser().getId()) {
            data.add(new ItemStyle(getString(R.string.report), "dynamic_report", -1));
        }
        data.add(new ItemStyle(getString(R.string.cancel), "cancle", -1));
        SelectCategoryDialog selectCategoryDialog = new SelectCategoryDialog(getActivity(), data);
        selectCategoryDialog.setItemListener(categoryListener);
        selectCategoryDialog.show();
    }
}
