/*
 * Shows the chat list in a swipeable recycler view with a header row, pull-to-refresh and a notice
 * bar about notification and background permissions. User actions and scroll positions go to a
 * ChatListPresenter, which is created lazily in getPresenter and handed to the adapter in
 * onCreateContent. Integer events from EventBus either refresh the list at once or set needRefresh
 * so that onPageStart refreshes it later. The EventBus registration made in onCreateContent is
 * undone in onDestroyView.
 */
package t.m.chatauthlist;

import permission.BackgroundPermissionChecker;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseController;

import com.app.activity.BaseFragment;
import com.app.dialog.MessageDialog;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ExtInfo;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.PurviewNotify;
import com.app.util.BaseUtil;
import com.app.util.MLog;
import com.app.util.NotificationUtil;
import com.app.util.SPManager;
import com.app.util.SpaceItemDecoration;
import com.app.util.Util;
import com.app.views.WLinearLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.bravatro.kiwi.dialog.DeleteChatDialog;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import chatlist.ChatListAdapter;
import chatlist.ChatListPresenter;
import chatlist.ChatListView;

import viewpost.ViewPoster;

public class CmmAuthChatListFragment extends BaseFragment implements ChatListView, View.OnClickListener {
    public ChatListAdapter adapter;
    public ImageView noticeCloseView;
    public LinearLayout emptyView;
    public SwipeRecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public ChatListPresenter presenter;
    /**
     * Set to true in onRefresh just before the presenter is asked to refresh.
     */
    public boolean refreshing;

    // 记录是否正在滚动
    public boolean scrolling;
    /**
     * Lets onScrolled skip presenter calls while the last visible row has not moved.
     */
    public int lastVisiblePosition = -1; // 记录上一次的最后可见位置

    public View headerView;
    /**
     * Also set when an unread chat is opened; it is cleared only in onPageStart.
     */
    public boolean needRefresh = false; // pagestart之前有收到首页消息则需刷新聊天列表

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before the base setup runs.
        setContentView(R.layout.cmm_fragment_chat_list_auth);
        super.onCreateContent(savedInstanceState);
        EventBus.getDefault().register(this);
        noticeCloseView = (ImageView) findViewById(R.id.iv_notice_cancel);
        emptyView = (LinearLayout) findViewById(R.id.ll_empty);
        smartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        // With load-more off, only the onRefresh callback of the listener set in addViewAction is
        // reachable through this layout's gestures.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.ty37(80);
        recyclerView = (SwipeRecyclerView) findViewById(R.id.recyclerview);
        // 这里去掉刷新item时因为一闪一闪的动画效果，这是SimpleItemAnimator的作用。
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        layoutManager = new WLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // 设置头部view
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.cmm_header_fragment_chat_list_auth, recyclerView, false);
        headerView.findViewById(R.id.tv_system_message).setOnClickListener(headerClickListener);
        headerView.findViewById(R.id.tv_online_service).setOnClickListener(headerClickListener);
        headerView.findViewById(R.id.tv_record_call).setOnClickListener(headerClickListener);
        // One dp is converted to pixels for the spacing between rows.
        recyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(1), 0, 0));
        adapter = new ChatListAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);
        // The header is inflated without attaching to the list and then handed to LY1.
        recyclerView.LY1(headerView);
    }

    public View.OnClickListener headerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The fixed ids 1 and 2 go to openChat just like a user id from a list row.
            if (v.getId() == R.id.tv_system_message) {
                presenter.getRouter().openChat(1); // 系统消息
            } else if (v.getId() == R.id.tv_online_service) {
                presenter.getRouter().openChat(2); // 在线客服
            } else if (v.getId() == R.id.tv_record_call) {
                presenter.getRouter().openCallRecords(); // 通话记录
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateNoticeVisibility();
    }

    @Override
    public void showDeleteDialog(final ChatListDM chat) {
        // Without an activity, no dialog is shown and nothing is deleted.
        if (getActivity() == null) {
            return;
        }
        new DeleteChatDialog(getContext(), chat, new MessageDialog.MessageDialogListener() {
            @Override
            public void onConfirm(String tag, String param) {
                // The chat is removed only on confirm; cancel leaves the list as it is.
                presenter.deleteChat(chat);
            }

            @Override
            public void onCancel(String tag) {

            }
        }).show();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // After the base handling, the call is forwarded to the one-argument overload with false.
        requestDataFinish(false);
    }

    @Override
    public void onItemClick(final int position) {
        ChatListDM chatListDM = presenter.getChat(position);
        // A null from the presenter ends the click without opening anything.
        if (chatListDM == null) {
            return;
        }
        ExtInfo extInfo = chatListDM.getExtInfo();
        // Unread and @ counts are cleared and needRefresh is set before navigating, so the row is
        // redrawn as read and the list is refreshed on the next page start.
        if (chatListDM.getUnReadCount() > 0 || extInfo.getAtCount() > 0) {
            needRefresh = true;
            chatListDM.resetAtCount(0); // 重置@信息

            chatListDM.extInfoToJsonString();
            chatListDM.resetUnReadCount();
            if (adapter != null && recyclerView != null) {
                // RecyclerView rejects change notifications during a layout pass, so the update is
                // posted to run after the pass.
                if (recyclerView.isComputingLayout()) {
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyItemChanged(position);
                        }
                    });
                } else {
                    adapter.notifyItemChanged(position);
                }
            }
        }
        // Example: userId 3 with an ext info family_id of 12 opens family 12, and userId 7 opens
        // family 7. Ids below 3 leave the Family id unset, with only the avatar copied.
        if (chatListDM.isFamily()) {
            Family family = new Family();
            if (chatListDM.getUserId() == 3) {
                family.setId(extInfo.getFamily_id());
            } else if (chatListDM.getUserId() > 3) {
                family.setId(chatListDM.getUserId());
            }
            family.setAvatar_url(chatListDM.getAvatar_url());
            presenter.getRouter().openFamily(family);
        } else {
            presenter.getRouter().openChat(chatListDM.getUserId());
        }
    }

    @Override
    public void dataChanged(boolean needScroll) {
        // false hides the empty view and true shows it; the flag affects nothing else here.
        if (!needScroll) {
            setVisibility(emptyView, View.GONE);
        } else {
            setVisibility(emptyView, View.VISIBLE);
        }
        if (adapter != null) {
            adapter.updateData();
            // sM7 is posted to run after the current message is handled.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.sM7();
                }
            });
            // Both branches post the same runnable with 100 through ViewPoster, so the layout
            // check does not change the outcome.
            if (recyclerView.isComputingLayout()) {
                ViewPoster.post(recyclerView, new Runnable() {
                    @Override
                    public void run() {
                        notifyAdapterChanged();
                    }
                }, 100);
            } else {
                ViewPoster.post(recyclerView, new Runnable() {
                    @Override
                    public void run() {
                        notifyAdapterChanged();
                    }
                }, 100);
            }
        }
    }

    @Override
    public void addViewAction() {
        setViewClickListener(R.id.iv_clear, this);
        setViewClickListener(R.id.tv_go_open, this);
        noticeCloseView.setOnClickListener(this);
        // presenter.loadMore and presenter.refresh are reached only through these callbacks in
        // this class.
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                MLog.i("ChatListFragment", "smartRefreshLayout onLoadMore");
                presenter.loadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                MLog.i("ChatListFragment", "smartRefreshLayout onRefresh");
                refreshing = true;
                presenter.refresh();
            }
        });
        recyclerView.addOnScrollListener(scrollListener);
    }

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // scrolling goes back to false only once the list reaches the idle state.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolling) {
                scrolling = false;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // A single callback step of more than 50 px in either direction marks the list as
            // scrolling; smaller steps leave the flag as it is.
            if (Math.abs(dy) > 50 && !scrolling) {
                scrolling = true;
            }

            // 把最后可见位置及滚动方向通知presenter
            int lastPosition = layoutManager.findLastVisibleItemPosition();

            // A repeat of the same position is skipped, but -1 (nothing visible) never is, so with
            // no visible rows every callback reaches the presenter.
            if (lastPosition != -1 && lastPosition == lastVisiblePosition) {
                return;
            }

            lastVisiblePosition = lastPosition;

            // dy of 0 counts as downward, so a callback with dy 0 calls onScrollDown.
            if (dy < 0) {
                presenter.onScrollUp(lastPosition);
            } else {
                presenter.onScrollDown(lastPosition);
            }
        }

    };

    /**
     * Logs the calling thread's id and then redraws every row.
     */
    public final void notifyAdapterChanged() {
        MLog.i("chatlist", "datachanged:" + Thread.currentThread().getId());
        adapter.notifyDataSetChanged();
    }

    @Override
    public BaseController getPresenter() {
        // The first call creates the presenter, and every later call returns that same instance.
        if (presenter == null) {
            presenter = new ChatListPresenter(this);
        }
        return presenter;
    }

    public void clearAllChats() {
        if (presenter != null) {
            presenter.clearAllChats();
        }
    }

    @Subscribe
    public void onEventMainThread(Integer flag) {
        // Example: flag 24 while the page is not started only sets needRefresh, and the next
        // onPageStart refreshes and clears it. If needRefresh is already true, a later 24
        // refreshes at once even when the page is not started.
        if (flag == 24) {
            MLog.i("ChatListFragment", "onEventMainThread flag=" + flag + " isPageStart=" + isPageStart + " needRefresh=" + needRefresh);
            if (isPageStart || needRefresh) {
                dataChanged(false);
            } else {
                needRefresh = true;
            }
        } else if (flag == 40) {
            // Flag 40 removes the family chat entry through the presenter.
            ChatListDM dm = ChatListDM.getFamilyChatList();
            presenter.deleteChat(dm);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_clear) {
            new MessageDialog(getContext(), getResString(R.string.confirm_clear_message), "clear_message", new MessageDialog.MessageDialogListener() {
                @Override
                public void onConfirm(String tag, String param) {
                    clearAllChats();
                }

                @Override
                public void onCancel(String tag) {

                }
            }).show();
        } else if (v.getId() == R.id.tv_go_open) {
            // Without a notice from the presenter, the button does nothing.
            if (presenter.getNotice() == null) {
                return;
            }
            presenter.openUrl(presenter.getNotice().getClient_url());
        } else if (v.getId() == R.id.iv_notice_cancel) {
            // Hides the bar only in the view; onPurviewNotify can show it again.
            findViewById(R.id.ll_open_notice).setVisibility(View.GONE);
        }
    }

    @Override
    public void onPurviewNotify(PurviewNotify PurviewNotify) {
        // The bar hides only when a notify is present and its title is null or empty; a null
        // notify or a non-empty title shows it.
        if (PurviewNotify != null && TextUtils.isEmpty(PurviewNotify.getTitle())) {
            setVisibility(R.id.ll_open_notice, View.GONE);
        } else {
            setVisibility(R.id.ll_open_notice, View.VISIBLE);
        }
    }

    /**
     * 计算通知与后台权限的开启状态并交给presenter
     */
    public void updateNoticeVisibility() {
        boolean notifyEnable = false;
        // Only the notification check is guarded against a missing context; notifyEnable stays
        // false in that case.
        if (getContext() != null) {
            notifyEnable = NotificationUtil.isNotifyEnabled(getContext());
        }
        boolean openBackPermission = BaseUtil.isOpenBatteryOptimization(getContext());
        boolean backPermission = BackgroundPermissionChecker.isGranted(getContext());
        boolean open_step_4 = SPManager.getInstance().getBoolean("back_authority_setting", false);
        int value = 1;
        // value is 1 only when all four checks pass. Example: notifications on but the battery
        // optimization check false gives value 0 and notifyValue 1.
        if (!notifyEnable || !openBackPermission || !backPermission || !open_step_4) {
            value = 0;
        }
        int notifyValue = notifyEnable ? 1 : 0; // 通知是否开启
        presenter.updatePermissionState(value, notifyValue);
    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        // The first load asks the presenter for data the same way a pull-to-refresh does.
        presenter.refresh();
    }

    @Override
    public synchronized void onPageStart() {
        super.onPageStart();
        MLog.i("chatlist", "onPageStart " + isPageStart + " " + presenter);
        // Refreshes only when the base class reports the page as started and the presenter exists.
        // Then needRefresh is cleared, and the refresh path also hides the empty view.
        if (isPageStart && presenter != null) {
            dataChanged(false);
            needRefresh = false;
        }
    }
}
