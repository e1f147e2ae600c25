/*
 * Shows the details of one topic: its header (avatar, name, description, participant count and
 * background) sits above a refreshable, pageable list of the topic's dynamics. onCreateContent
 * reads the TopicSquare passed in as the page parameter and binds the views. onAfterCreate then
 * fills the header and asks the presenter for the first page; refresh and load-more reuse the same
 * topic id. The presenter reports back through the TopicSquareCallback methods, which update the
 * adapter or play one-shot SVGA animations on visible rows. An app bar offset listener swaps in a
 * compact title bar once the header is mostly collapsed, and an EventBus subscription is held from
 * onCreateContent until onDestroy.
 */
package c.m.m.topic_square;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.base.BaseController;
import app.base.ImagePresenter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import screen.ScreenInsets;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.braletia.shape.AnsenView;
import com.app.activity.BaseWidget;
import com.app.dialog.SelectCategoryDialog;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.TopicSquare;
import com.app.svga.SVGAImageView;
import com.app.util.MLog;
import com.app.util.SpaceItemDecoration;
import com.app.util.Util;
import com.google.android.material.appbar.AppBarLayout;

import listener.NormalClickListener;

import app.ui.style.ItemStyle;

import java.util.ArrayList;
import java.util.List;

import app.user.profile.UserQueryForm;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.topic.square.TopicDynamicAdapter;
import app.topic.square.TopicSquareCallback;
import topic.TopicSquarePresenter;

/**
 * 话题详情页
 */
public class TopicSquareDetailsWidget extends BaseWidget implements TopicSquareCallback {
    public RecyclerView recyclerView;
    public TopicDynamicAdapter topicAdapter;
    // view
    public View titleTopView;
    public TextView pushTopicView;
    public ImageView titleBackView;
    public ImageView secondBackView;
    public ImageView avatarView;
    public TextView titleNameView;
    public TextView topicContentView;
    public View titleView;
    public AppBarLayout appBar;
    public TextView personNumView;
    public AnsenImageView topicBgImage;
    public AnsenView topicBgView;
    // value
    public TopicSquare topic;//传入的话题信息
    /**
     * Row last tapped in onDynamicClick; categoryListener acts on this value, so the menu must
     * have been opened for a dynamic before any of its items is handled.
     */
    public Dynamic dynamic;
    public TopicSquarePresenter presenter;
    public ImagePresenter imageLoader;
    /**
     * Both back buttons close the page; the join button opens the user form with a query form
     * whose page is set to the topic id and whose keyword is the topic name.
     */
    public final NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_title_back
                    || id == R.id.iv_second_back) {
                finish();
            } else if (id == R.id.push_the_topic) {
                UserQueryForm queryForm = new UserQueryForm();
                queryForm.setPage(topic.getId());
                queryForm.setKeyword(topic.getName());
                presenter.getRouter().showUserForm(queryForm);
            }
        }
    };

    /**
     * Returns without doing anything when there are no dynamics yet or no list view. Setting the
     * behavior offset to 0 re-expands the header, and the list jumps to its first row so both
     * parts line up at the top.
     */
    public void scrollToTop() {
        int size = presenter.getDynamics().size();
        if (recyclerView == null || size <= 0) {
            return;
        }

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            appBarLayoutBehavior.setTopAndBottomOffset(0);
            recyclerView.scrollToPosition(0);

            // The compact title is hidden here directly rather than left to the offset listener,
            // because the header is now fully expanded.
            if (titleView.getVisibility() == View.VISIBLE) {
                setVisibility(titleView, View.GONE);
            }
        }
    }

    @Override
    public void onTopicSelected(TopicSquare t) {
        if (t == null) {
            return;
        }
        if (!TextUtils.isEmpty(t.getImage())) {
            imageLoader.loadImageDefault(t.getImage(), avatarView);
        }
        if (!TextUtils.isEmpty(t.getName())) {
            setText(titleNameView, t.getName());
            setText(R.id.tv_nick_name, t.getName());
        }

        if (!TextUtils.isEmpty(t.getDescribe())) {
            setVisibility(topicContentView, View.VISIBLE);
            setText(topicContentView, t.getDescribe());
        } else {
            setVisibility(topicContentView, View.GONE);
        }
        // The join button is shown or hidden from the topic's boolean flag, through the base
        // class's boolean overload.
        setVisibility(pushTopicView, t.isIs_show_join_talk());

        if (!TextUtils.isEmpty(t.getUser_amount())) {
            setVisibility(personNumView, View.VISIBLE);
            // For example, a user amount of "25" is shown as "25人参与中".
            setText(personNumView,
                    String.format("%s人参与中", t.getUser_amount()));
        } else {
            setVisibility(personNumView, View.GONE);
        }

        //显示图片
        if (topicBgImage != null && !TextUtils.isEmpty(t.getBg_image())) {
            imageLoader.loadImageDefault(t.getBg_image(), topicBgImage);
        } else if (topicBgView != null && !TextUtils.isEmpty(t.getStart_bg_color())
                && !TextUtils.isEmpty(t.getEnd_bg_color())) {
            // 显示渐变色
            topicBgView.setStartColor(Color.parseColor(t.getStart_bg_color()));
            topicBgView.setEndColor(Color.parseColor(t.getEnd_bg_color()));
            topicBgView.resetBackground();
            // The gradient path hides the image view, leaving the gradient view to provide the
            // background.
            setVisibility(topicBgImage, View.GONE);
        } else if (topicBgImage != null && !TextUtils.isEmpty(t.getBg_url())) {
            imageLoader.loadImageDefault(t.getBg_url(), topicBgImage);
        }
    }

    public TopicSquareDetailsWidget(Context context) {
        super(context);
    }

    public TopicSquareDetailsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicSquareDetailsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * All three clickable header views share one listener, which tells them apart by view id.
     */
    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(titleBackView, clickListener);
        setViewOnClick(secondBackView, clickListener);
        setViewOnClick(pushTopicView, clickListener);
    }

    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            presenter = new TopicSquarePresenter(this);
        }
        if (imageLoader == null) {
            imageLoader = new ImagePresenter(-1);
        }
        return presenter;
    }

    @Override
    public void onFollowChanged(boolean isEmpty, int position) {
        // Ends the load-more state using the pager's last-page flag and shows the empty view when
        // isEmpty. The position -1 or -2 means the whole list changed; any other value is a single
        // row index.
        requestDataFinish(presenter.getPager().isLastPaged());
        setVisibility(R.id.rl_empty, isEmpty);
        if (topicAdapter == null) {
            return;
        }
        if (position == -1 || position == -2) {
            topicAdapter.notifyDataSetChanged();
        } else {
            topicAdapter.notifyItemChanged(position);
        }

    }

    /**
     * Maps the chosen menu item's type string to a presenter action on the stored dynamic. The
     * "cancle" item, or any unmatched type, does nothing.
     */
    public SelectCategoryDialog.CategoryItemListener categoryListener = new SelectCategoryDialog.CategoryItemListener() {
        @Override
        public void onItemClick(int position, ItemStyle item) {
            if (TextUtils.equals(item.getType(), "report")) {
                // The user id is turned into a string by concatenation with "".
                presenter.reportDynamic(dynamic.getId(), "" + dynamic.getUser().getId());
            } else if (TextUtils.equals(item.getType(), "change_black")) {
                presenter.changeBlack(dynamic.getUser());
            } else if (TextUtils.equals(item.getType(), "change_follow")) {
                presenter.changeFollow(dynamic.getUser());
            } else if (TextUtils.equals(item.getType(), "look_person_info")) {
                presenter.getRouter().openUserDetail(dynamic.getUser().getId());
            }
        }
    };

    @Override
    public void onDynamicClick(Dynamic dynamic) {
        this.dynamic = dynamic;
        List<ItemStyle> reportItems = new ArrayList<>();
        ItemStyle item = new ItemStyle(getString(dynamic.getUser().isFollowing() ? R.string.cancel_follow : R.string.follow), "change_follow", -1);
        reportItems.add(item);
        item = new ItemStyle(getString(R.string.report), "report", -1);
        reportItems.add(item);

        item = new ItemStyle(getString(dynamic.getUser().isBlacking() ? R.string.remove_black_list : R.string.pull_black), "change_black", -1);
        reportItems.add(item);
        item = new ItemStyle(getString(R.string.cancel), "cancle", -1);
        reportItems.add(item);

        SelectCategoryDialog dialog = new SelectCategoryDialog(getActivity(), reportItems);
        dialog.setItemListener(categoryListener);
        dialog.show();
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The first page is requested only after creation completes, by which time the presenter
        // exists and topic is set; the header shows the topic the page was opened with.
        if (topic == null) {
            return;
        }
        onTopicSelected(topic);
        presenter.loadDynamics(topic.getId());
    }

    /**
     * verticalOffset is 0 when the header is fully expanded and -scrollRange when it is collapsed.
     * The fade alpha is |offset| / range: with a range of 500 and an offset of -400, alpha is 0.8.
     */
    public final AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

            //  verticalOffset 范围：[-scrollRange, 0]
            int scrollRange = appBarLayout.getTotalScrollRange();
            // When scrollRange is 0 the offset is also 0, so this gives NaN, but the else branch
            // is taken and never uses alpha.
            float alpha = (float) Math.abs(verticalOffset) / scrollRange;
            // The threshold is compared in raw pixels as given, not scaled by screen density.
            if (verticalOffset < -305) {
                {
                    // mini 模式
                    setVisibility(titleView, View.VISIBLE);

                    // Each of the three views is fetched again on every offset change; the fade is
                    // skipped when any of them is absent from the layout.
                    if (titleView != null
                            && findViewById(R.id.tv_nick_name) != null
                            && findViewById(R.id.iv_second_back) != null) {
                        //只有滑动的时候才需要改变透明度调用
                        titleView.setAlpha(alpha);
                        findViewById(R.id.tv_nick_name).setAlpha(alpha);
                        findViewById(R.id.iv_second_back).setAlpha(alpha);
                    }
                }
            } else {
                {
                    setVisibility(titleView, View.GONE);
                }
            }
        }
    };

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_topic_square_peltelor);
        try {
            topic = (TopicSquare) getParam();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (topic == null) {
            finish();
        }

        smartRefreshLayout = findViewById(R.id.topic_refresh_layout);
        smartRefreshLayout.setEnableLoadMore(true);
        titleTopView = findViewById(R.id.rl_title_top);
        topicBgImage = findViewById(R.id.iv_topic_bg);
        topicBgView = findViewById(R.id.view_topic_bg);
        titleView = findViewById(R.id.rl_title);
        titleBackView = findViewById(R.id.iv_title_back);
        secondBackView = findViewById(R.id.iv_second_back);
        avatarView = findViewById(R.id.iv_avatar);
        titleNameView = findViewById(R.id.tv_title_name);
        personNumView = findViewById(R.id.title_person_num);
        topicContentView = findViewById(R.id.tv_topic_content);
        pushTopicView = findViewById(R.id.push_the_topic);
        appBar = findViewById(R.id.app_bar);
        // Attached once here; this listener is the only thing that toggles the compact title while
        // the user scrolls.
        appBar.addOnOffsetChangedListener(offsetListener);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // With no item animator, the single-row refresh in onFollowChanged redraws the row in
        // place instead of running a change animation.
        recyclerView.setItemAnimator(null);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);

        // The adapter is given whatever presenter the field holds now, so getPresenter must
        // already have run for the adapter to see a non-null presenter.
        topicAdapter = new TopicDynamicAdapter(getContext(), presenter);
        recyclerView.setAdapter(topicAdapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(
                Util.dip2px(1), 0, 0));

        // Registration is paired with the unregister call in onDestroy; EventBus requires at least
        // one @Subscribe method, here onEventMainThread.
        EventBus.getDefault().register(this);
        ScreenInsets.getInstance().fitStatusBar(getActivity(), titleTopView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops further events from reaching this destroyed widget, and the
        // adapter's audio playback is stopped as well.
        EventBus.getDefault().unregister(this);
        if (topicAdapter != null) {
            topicAdapter.stopAudio();
        }
    }

    @Subscribe
    public void onEventMainThread(Integer event) {
        if (event == 18
                && topicAdapter != null) {

            presenter.updateDynamics();
            topicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        presenter.loadMoreDynamics(topic.getId());
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        presenter.loadDynamics(topic.getId());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded because onResume can run before getPresenter has created the presenter.
        if (presenter != null) {
            presenter.notifyDynamicChanged();
        }
    }

    @Override
    public void requestDataFinish(boolean isLastData) {
        super.requestDataFinish();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            if (isLastData) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                smartRefreshLayout.resetNoMoreData();
            }
        }
    }

    @Override
    public void onLikeChanged(boolean isEmplyData, int selectIndex) {
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        final View childView = recyclerView.getLayoutManager()
                .findViewByPosition(selectIndex);
        if (childView == null) {
            return;
        }
        final SVGAImageView svgaImageView = childView
                .findViewById(R.id.svga_accost);
        final AnsenTextView svgaContainer = childView
                .findViewById(R.id.iv_svga_container);
        if (svgaContainer == null || svgaImageView == null) {
            MLog.d("话题详情列表:", "svgaContainer==null");
            return;
        }
        // Cleared first so the selected state appears together with the animation rather than
        // before it.
        svgaContainer.setSelected(false);
        svgaImageView.setCallback(new svga.SvgaCallback() {

            @Override
            public void onStart() {
                svgaContainer.setSelected(true);
            }


            @Override
            public void onFrame(int frame, double percentage) {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {

            }
        });
        // One loop plays the animation a single time.
        svgaImageView.setLoops(1);
        svgaImageView.loadSourceAttribute("svag_dynamic_accost.svga");

    }

    @Override
    public void onCollectChanged(boolean isEmplyData, int selectIndex) {
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        final View childView = recyclerView.getLayoutManager()
                .findViewByPosition(selectIndex);
        if (childView == null) {
            return;
        }

        final SVGAImageView svgaImageView = childView.findViewById(R.id.svga_like);
        final AnsenImageView imageView = childView.findViewById(R.id.iv_like);
        final AnsenTextView textView = childView.findViewById(R.id.tv_like);
        if (svgaImageView == null || imageView == null || textView == null) {
            return;
        }
        textView.setText(presenter.getDynamic(selectIndex)
                .getLike_num());

        imageView.setSelected(false);
        imageView.setVisibility(View.INVISIBLE);

        svgaImageView.setCallback(new svga.SvgaCallback() {

            @Override
            public void onStart() {
                imageView.setVisibility(View.VISIBLE);
                imageView.setSelected(true);
            }

            @Override
            public void onFrame(int frame, double percentage) {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
            }
        });
        svgaImageView.setLoops(1);
        svgaImageView.loadSourceAttribute("svag_dynamic_like.svga");
    }

    @Override
    public void onRefresh() {
        if (smartRefreshLayout != null) {
            scrollToTop();
            smartRefreshLayout.autoRefresh();
        }
    }


}
