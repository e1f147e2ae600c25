/*
 * Shows a paged list of one user's posts in a recycler view with pull-to-refresh and load-more,
 * plus a gift panel and a per-post action menu. onCreateContent binds the views and builds the
 * adapter over the presenter. onAfterCreate then reads the UserForm parameter and asks the
 * presenter to load the user and the first page. The presenter calls back into the DynamicView
 * methods, which redraw rows, update the title or open panels and dialogs. The dynamic field holds
 * the post last passed to showDynamic or showDynamicMenu, and sendGift and the menu listener act
 * on that post's author, so one of those calls must come first.
 */
package c.m.m.au.userdynamic;

import svga.SvgaCallback;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.base.BaseController;

import app.userdetail.dynamic.DynamicAdapter;
import app.userdetail.dynamic.DynamicRepository;
import dynamiclist.DynamicView;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import c.m.m.au.userdetail.R;

import listener.NormalClickListener;

import app.gift.GiftSender;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.dialog.SelectCategoryDialog;
import com.app.model.form.UserForm;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.Gift;
import com.app.svga.SVGAImageView;
import com.app.util.BaseConst;
import com.app.util.MLog;
import com.app.views.WLinearLayoutManager;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.bravatro.giftview.GiftView;

import app.ui.style.ItemStyle;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserDynamicWidgetCMMAuth extends BaseWidget implements DynamicView, GiftView.GiftCallback {

    public GiftView giftView;
    public DynamicRepository presenter;
    public SwipeRecyclerView recyclerView;
    public DynamicAdapter adapter;
    public TextView titleText;
    /**
     * Post most recently passed to showDynamic or showDynamicMenu; null until one of them runs,
     * and read by sendGift and categoryListener.
     */
    public Dynamic dynamic;
    /**
     * Parameter the widget is opened with; onAfterCreate closes the screen when it is null, and
     * refreshData compares its userid with the current user's id.
     */
    public UserForm userForm;


    public UserDynamicWidgetCMMAuth(Context context) {
        super(context);
    }

    public UserDynamicWidgetCMMAuth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserDynamicWidgetCMMAuth(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.view_top_left, clickListener);
    }

    @Override
    public BaseController getPresenter() {
        // Creates the repository on first call and reuses it after that. Other methods read the
        // presenter field directly, so this must have run before them, e.g. initRecyclerView hands
        // presenter to the adapter.
        if (presenter == null) {
            presenter = new DynamicRepository(this);
        }
        return presenter;
    }

    @Override
    public void sendGift(Gift gift) {
        // The panel is hidden before sending, and the gift goes to the author of the post stored
        // in dynamic.
        giftView.setVisibility(View.GONE);
        GiftSender.sendGift(gift, null, null, dynamic.getUser().getId());
    }

    @Override
    public void showDynamic(Dynamic dynamic) {
        this.dynamic = dynamic;
        // Points the gift panel at the post's author before refreshing its options and showing it,
        // so a later sendGift reaches the same user.
        giftView.setUserId(dynamic.getUser().getId());
        giftView.updateOptionLayout();
        giftView.show();
    }

    @Override
    public void refreshData(boolean isEmpty, int position) {
        // The empty label is set before the adapter check, so it updates even when no adapter
        // exists yet.
        setVisibility(R.id.tv_empty, isEmpty);
        if (adapter == null) return;
        // Passes true only when paged data exists and is on its last page; null paged data passes
        // false.
        requestDataFinish(presenter.getPagedData() != null && presenter.getPagedData().isLastPaged());
        // The adapter is told whether the listed user is the signed-in user, by comparing the
        // form's userid with the current user's id.
        adapter.setUserVisible(userForm.userid == presenter.getCurrentUser().getId() ? true : false);
        // The title is the first post's author nickname plus a fixed suffix; with an empty list or
        // a first post without a user, the previous title stays.
        Dynamic first = presenter.getDynamicAt(0);
        if (first != null && first.getUser() != null) {
            setText(R.id.txt_top_center, first.getUser().getNickname() + "的动态");
        }

        if (adapter != null) {
            // -1 redraws the whole list; any other value redraws only that row, e.g. 3 refreshes
            // row 3 alone.
            if (position == -1) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void showDynamicMenu(Dynamic dynamic) {
        this.dynamic = dynamic;
        List<ItemStyle> list = new ArrayList<>();
        // Labels follow the current state, e.g. a followed author shows the unfollow text. The
        // type strings are what categoryListener matches on.
        list.add(new ItemStyle(getString(dynamic.getUser().isFollowing() ? R.string.cancel_follow : R.string.follow), "change_follow", -1));
        list.add(new ItemStyle(getString(R.string.report), "report", -1));
        list.add(new ItemStyle(getString(dynamic.getUser().isBlacking() ? R.string.remove_black_list : R.string.pull_black), "change_black", -1));
        list.add(new ItemStyle(getString(R.string.cancel), "cancle", -1));
        SelectCategoryDialog scd = new SelectCategoryDialog(getActivity(), list);
        scd.setItemListener(categoryListener);
        scd.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MLog.i("zyc", "onActivityResult");
        // Only the image-preview request with result code 200 and extras is handled. The like
        // state and count are copied back into the post at ADAPTER_POSITION and that row is
        // redrawn; a position with no post stops here.
        if (BaseConst.RequestCode.PREVIEW_IMAGE == requestCode) {
            if (resultCode == 200) {
                if (data.getExtras() != null) {
                    int adapterPosition = data.getExtras().getInt("ADAPTER_POSITION");
                    String likeNum = data.getExtras().getString("LIKE_NUM");
                    boolean isLike = data.getExtras().getBoolean("IS_LIKE");
                    if (presenter.getDynamicAt(adapterPosition) == null) {
                        return;
                    }
                    presenter.getDynamicAt(adapterPosition).setIs_like(isLike);
                    presenter.getDynamicAt(adapterPosition).setLike_num(likeNum);
                    if (adapter != null) {
                        adapter.notifyItemChanged(adapterPosition);
                    }
                }
            }
        }

    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Without a UserForm the screen closes at once and nothing is loaded.
        this.userForm = (UserForm) getParam();
        if (userForm == null) {
            finish();
            return;
        }
        titleText.setTextSize(16);
        titleText.setMaxEms(30);
        setImageResource(R.id.iv_top_left, R.mipmap.icon_back_black);
        giftView.init(mActivity, -1, null, false);
        // Both calls use the form's userid; loadUser is issued before the first page is requested.
        presenter.loadUser(userForm.userid);
        presenter.refresh();
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.user_dynamic_widget_cmm_auth);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        giftView = findViewById(R.id.giftview);
        titleText = findViewById(R.id.txt_top_center);
        // The gift panel reports selections back to sendGift on this widget.
        giftView.setCallback(this);
        initRecyclerView();
        // Registered here and unregistered in onDestroy, so onEventMainThread receives events only
        // between these two points.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.resumeMedia();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(Integer i) {
        // Only the Integer 18 is acted on: the presenter reloads its data and the whole list is
        // redrawn. Other integers, or a missing adapter, do nothing.
        if (i == 18) {
            if (adapter != null) {
                presenter.reloadData();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.loadMore();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null && adapter.isMediaPlaying()) {
            adapter.pauseMedia();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pauses any playing media before asking the presenter for the first page again.
        if (adapter != null && adapter.isMediaPlaying()) {
            adapter.pauseMedia();
        }
        presenter.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null && adapter.isMediaPlaying()) {
            adapter.resumeMedia();
        }
    }

    public void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        // With no item animator, notifyItemChanged redraws rows without a change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new WLinearLayoutManager(getContext()));
        // The adapter gets the presenter itself, so rows read the same data that getDynamicAt
        // returns here.
        adapter = new DynamicAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void playAccostAnimation(boolean isAccost, int adapterPosition) {
        if (recyclerView != null) {
            // Works only on rows that are laid out; findViewByPosition gives null for an
            // off-screen position, and then nothing plays.
            View view = recyclerView.getLayoutManager().findViewByPosition(adapterPosition);
            if (view != null) {
                final SVGAImageView accost = view.findViewById(R.id.svga_accost);
                final AnsenTextView container = view.findViewById(R.id.iv_svga_container);
                // The container is unselected first and selected again in onStart, so its selected
                // state marks that the animation has begun.
                container.setSelected(false);
                accost.setCallback(new SvgaCallback() {
                    @Override
                    public void onPause() {
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onStart() {
                        container.setSelected(true);
                    }

                    @Override
                    public void onStep(int i, double v) {
                    }
                });
                // Plays the animation a single time.
                accost.setLoops(1);
                accost.loadSourceAttribute("svag_dynamic_accost.svga");
            }
        }
    }


    @Override
    public void updateLikeState(boolean isAccost, int adapterPosition) {
        if (recyclerView != null) {
            View view = recyclerView.getLayoutManager().findViewByPosition(adapterPosition);
            if (view != null) {
                AnsenImageView iv_like = view.findViewById(R.id.iv_like);
                AnsenTextView tv_like = view.findViewById(R.id.tv_like);
                // Count and state come from the presenter's post at that position, not from the
                // isAccost argument.
                tv_like.setText(presenter.getDynamicAt(adapterPosition).getLike_num());
                iv_like.setSelected(presenter.getDynamicAt(adapterPosition).isIs_like());
            }
        }
    }


    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                finish();
            }
        }
    };


    public SelectCategoryDialog.CategoryItemListener categoryListener = new SelectCategoryDialog.CategoryItemListener() {
        @Override
        public void onItemClick(int position, ItemStyle item) {
            // Dispatches on the item's type string; any other type, such as the cancel entry, does
            // nothing. Every branch acts on the author of dynamic, which showDynamicMenu set.
            if (TextUtils.equals(item.getType(), "report")) {
                presenter.getActionApi().reportUser(dynamic.getUser().getId());
            } else if (TextUtils.equals(item.getType(), "change_black")) {
                presenter.changeBlack(dynamic.getUser());
            } else if (TextUtils.equals(item.getType(), "change_follow")) {
                presenter.changeFollow(dynamic.getUser());
            } else if (TextUtils.equals(item.getType(), "look_person_info")) {
                presenter.getActionApi().openPersonInfo(dynamic.getUser().getId());
            }
        }
    };
}
