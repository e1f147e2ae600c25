/*
 * Full-screen gift wall for one user: a three-column grid of gifts backed by GiftWallPresenter,
 * with the user's avatar and name at the top and a count of gifts received. onCreateContent builds
 * the views, and onAfterCreate picks the user from the widget parameter or the current user and
 * starts the first load. onGiftList is the presenter's callback that ends refresh or load-more and
 * redraws the grid. Scrolling fades the title bar from transparent to white, and past a threshold
 * it turns the title text and back icon from white to black.
 */
package peltelor.wall;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.gift.wall.GiftWallAdapter;
import app.gift.wall.GiftWallView;
import app.gift.wall.GiftWallPresenter;

import app.base.BaseController;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;

import com.app.activity.BaseWidget;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;
import com.app.views.WGridLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import listener.NormalClickListener;

import peltelor.userdetail.R;

public class KiwiGiftWallWidget extends BaseWidget implements GiftWallView {

    public SwipeRecyclerView recyclerView;
    public GiftWallPresenter presenter;
    public GiftWallAdapter giftAdapter;
    public NestedScrollView scrollView;
    public View titleBar;
    /**
     * The threshold is in pixels, converted from 100dp, and the title bar fades in over this
     * scroll distance.
     */
    public int scrollThreshold = DisplayHelper.dp2px(100); // 滚动阈值

    public KiwiGiftWallWidget(Context context) {
        super(context);
    }

    public KiwiGiftWallWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KiwiGiftWallWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        setViewOnClick(R.id.iv_back,backClickListener);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int absScrollY = Math.abs(scrollY); // 获取正向滚动距离
                // Example: if the threshold works out to 300px, a scrollY of 150 gives a ratio of
                // 0.5 and an alpha of 127, since the int cast truncates 127.5. A scrollY of 0
                // leaves the bar fully transparent.
                if (absScrollY <= scrollThreshold) {
                    float alphaRatio = (float) absScrollY / scrollThreshold;
                    int alpha = (int) (alphaRatio * 255); // 计算透明度
                    titleBar.setBackgroundColor(Color.argb(alpha, 255, 255, 255)); // 设置透明度到白色背景
                    // Up to the threshold the title text and back icon stay white over the fading
                    // bar; beyond it they switch to black on the opaque white bar.
                    setTextColor(R.id.tv_title_nickname, Color.parseColor("#FFFFFF"));
                    setImageResource(R.id.iv_back, R.mipmap.icon_back_white);
                } else {
                    titleBar.setBackgroundColor(Color.argb(255, 255, 255, 255)); // 设置完全不透明的白色背景
                    setTextColor(R.id.tv_title_nickname, Color.parseColor("#000000"));
                    setImageResource(R.id.iv_back, R.mipmap.icon_back_black);
                }
            }
        });
    }


    public NormalClickListener backClickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            // The id check ties finish to the back button even if this listener is attached to
            // other views.
            if (v.getId() == R.id.iv_back) {
                finish();
            }
        }
    };

    /**
     * 返回"获得礼物：N"文本，N 取自 {@link GiftListP#getUser_receiver_total_nums()}，缺省为 0。
     */
    public final String buildReceivedGiftText(GiftListP p) {
        // Example: a null response and an empty total both give the text ending in 0, and a total
        // of "12" is appended as it is.
        if (p == null || TextUtils.isEmpty(p.getUser_receiver_total_nums())) {
            return "获得礼物：0";
        }
        return "获得礼物：" + p.getUser_receiver_total_nums();
    }

    @Override
    public void onGiftList(GiftListP p) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            // The last-page flag comes from the presenter's stored list, not from the argument p,
            // and decides whether load-more closes with no more data.
            if (presenter.getGiftListP().isLastPaged()) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                smartRefreshLayout.finishLoadMore();
            }
        }
        if (null != giftAdapter) {
            giftAdapter.notifyDataSetChanged();
        }
        setText(R.id.tv_count, buildReceivedGiftText(p));
    }

    @Override
    public void onGiftSent(Gift gift) {
    }

    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            presenter = new GiftWallPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The widget parameter is cast to User; when it is null, the current user is shown
        // instead.
        User user = (User) getParam();
        if (user == null) {
            user = presenter.getCurrentUser();
        }
        // The user is set on the presenter before loadGifts is called at the end of this method.
        presenter.setUser(user);
        //加载用户头像昵称
        imagePresenter.loadImageWithPlaceholder(user.getAvatar_url(), (ImageView)findViewById(R.id.iv_avatar), BaseUtil.getDefaultAvatar(user.getSex()));
        setText(R.id.tv_nickname, user.getShowName());
        setVisibility(R.id.cl_top_container, VISIBLE);
        setVisibility(R.id.recyclerview, VISIBLE);
        presenter.loadGifts();
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_gift_wall_kiwi);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        titleBar = findViewById(R.id.rl_title);
        recyclerView = (SwipeRecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        // A vertical, non-reversed grid with three gifts per row.
        recyclerView.setLayoutManager(new WGridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
        // The adapter is given the presenter, the same object whose gift list onGiftList reads
        // when it decides the load state.
        giftAdapter = new GiftWallAdapter(presenter);
        recyclerView.setAdapter(giftAdapter);

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        // Load-more asks the presenter for the next page after the base handling; onRefresh
        // instead restarts from loadGifts.
        presenter.loadMoreGifts();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        presenter.loadGifts();
    }

}
