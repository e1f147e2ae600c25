/*
 * Shows the conversation list and keeps it in step with ChatListPresenter, which owns the data and
 * the requests. Refresh, load-more and EventBus code 30 ask the presenter to reload, and the
 * presenter calls back through the ChatListView methods to redraw, open chats, ask before
 * deleting, report socket state and offer online matching. When hosted by MailboxFragment it also
 * pushes the unread total into the mailbox tab title after each redraw. The mode must be set
 * through newInstance before getPresenter first runs, because the presenter reads it only once,
 * when it is created.
 */
package com.fenmevio.msblkn;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.dialog.MessageDialog;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.protocol.MenuListP;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.OnlineMatching;
import com.app.model.protocol.bean.PurviewNotify;
import com.bravatro.kiwi.dialog.DeleteChatDialog;
import com.bravatro.kiwi.dialog.OnlineMatchingDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.base.BaseController;
import contract.ChatListView;

/**
 * The list of chats, in the mailbox (MAIN mode) or in the chat-list dialog (DIALOG mode), kept by
 * ChatListPresenter. It shows the connection state, opens a chat on tap and the online-matching
 * dialog when the server offers a match.
 */
public class ChatListFragment extends BaseFragment implements ChatListView {
    public ChatListPresenter presenter;
    public ChatListAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public TextView connectTipView;
    /**
     * Defaults to MAIN, so a fragment built without newInstance behaves as the mailbox list.
     */
    public ChatListPresenter.ChatMode mode = ChatListPresenter.ChatMode.MAIN;
    public MailboxFragment mailboxFragment;
    public OnlineMatchingDialog onlineMatchingDialog;

    /**
     * The mode is stored on the field, not in arguments, and is copied into the presenter only
     * when getPresenter first creates it.
     */
    public static ChatListFragment newInstance(ChatListPresenter.ChatMode mode) {
        ChatListFragment fragment = new ChatListFragment();
        fragment.mode = mode;
        return fragment;
    }

    public void setMailboxFragment(MailboxFragment mailboxFragment) {
        this.mailboxFragment = mailboxFragment;
    }

    @Override
    public BaseController getPresenter() {
        // Lazy creation lets onCreateContent and the base class share one presenter, and the mode
        // is applied exactly once.
        if (presenter == null) {
            presenter = new ChatListPresenter(this);
            presenter.setMode(mode);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before super so the base class can find its views, and
        // smartRefreshLayout below is the inherited field it wires refresh and load-more to.
        setContentView(R.layout.fragment_chat_list_fenmevio);
        super.onCreateContent(savedInstanceState);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        connectTipView = (TextView) findViewById(R.id.tv_connect_tip);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, notifyItemChanged redraws a row in place without the default
        // change animation.
        recyclerView.setItemAnimator(null);
        // The presenter must exist before the adapter, which is built around it.
        getPresenter();
        adapter = new ChatListAdapter(presenter);
        recyclerView.setAdapter(adapter);
        // Paired with the unregister in onDestroy, so events arrive for the fragment's whole life.
        EventBus.getDefault().register(this);
    }

    /** 30: a conversation was deleted (ChatListPresenter.deleteChat) or moved up or read (ChatListDM), so the list redraws */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Integer what) {
        // Any other Integer posted on the bus is ignored here.
        if (what == 30) {
            presenter.refreshData();
        }
    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        // The first visit loads the first page of chats, fetches the menu only if none is held
        // yet, and loads the banners.
        presenter.reloadFirstPage();
        presenter.loadMenuIfEmpty();
        presenter.loadBanners();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh restarts from the first page rather than refreshing the rows already
        // shown.
        presenter.reloadFirstPage();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.loadMore();
    }

    @Override
    public void notifyDataChanged(boolean needScroll) {
        // Skipped when the presenter reports before onCreateContent has built the adapter.
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        // The empty hint shows only when the presenter holds zero chats.
        setVisibility(R.id.tv_empty, presenter.getChatCount() == 0 ? View.VISIBLE : View.GONE);
        if (needScroll && recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        if (mailboxFragment != null) {
            // Only a fragment given a MailboxFragment updates the tab title; the count is read
            // from ChatListDM, not from the loaded page.
            mailboxFragment.updateTabTitle(ChatListDM.getChatUnreadCount());
        }
    }

    @Override
    public void updateItem(int position) {
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onChatUpdate() {
        // A chat update redraws from the presenter's current data, whereas a family change reloads
        // the first page from the start.
        presenter.refreshData();
    }

    @Override
    public void onFamilyChanged() {
        presenter.reloadFirstPage();
    }

    @Override
    public void showMenus(MenuListP menuList, boolean fromServer) {
        // Menus and purview notices live in the presenter, so the view only redraws without
        // scrolling.
        notifyDataChanged(false);
    }

    @Override
    public void showInteraction(InterAction interAction) {
        showToast(interAction.getContent());
    }

    @Override
    public void showPurviewNotify(PurviewNotify purviewNotify) {
        notifyDataChanged(false);
    }

    @Override
    public void openChatPage(ChatListDM chat) {
        if (chat != null) {
            // Chats are opened by the other user's id through the presenter's router, and a null
            // chat does nothing.
            presenter.getRouter().openChat(chat.getUserId());
        }
    }

    @Override
    public void onSecretlySeeChecked(ChatListDM chat) {
        openChatPage(chat);
    }

    @Override
    public void confirmDeleteChat(final ChatListDM chat) {
        // Only confirm deletes; cancel and dismiss leave the chat alone.
        DeleteChatDialog dialog = new DeleteChatDialog(getActivity(), chat,
                new MessageDialog.MessageDialogListener() {
                    @Override
                    public void onConfirm(String action, String data) {
                        presenter.deleteChat(chat);
                    }

                    @Override
                    public void onCancel(String action) {
                    }

                    @Override
                    public void onDismiss(String action) {
                    }
                });
        dialog.show();
    }

    /**
     * A match offered by the server: the user records a greeting that goes to the matched users.
     */
    @Override
    public void showOnlineMatching(final OnlineMatching matching) {
        // Each offer replaces the stored dialog, so onShareSuccess dismisses only the most recent
        // one.
        onlineMatchingDialog = new OnlineMatchingDialog(getActivity(), new OnlineMatchingDialog.VoiceRecordCallback() {
            @Override
            public void onVoiceRecorded(String url, int duration) {
                // The recorded voice's url and duration go back to the presenter together with the
                // offer that opened this dialog.
                presenter.uploadAndShare(url, duration, matching);
            }
        });
        onlineMatchingDialog.updateData(matching);
        onlineMatchingDialog.show();
    }

    @Override
    public void onShareSuccess() {
        if (onlineMatchingDialog != null) {
            onlineMatchingDialog.dismiss();
        }
    }

    @Override
    public void onSocketConnected() {
        // connectTipView is found in onCreateContent, so these socket callbacks assume the view
        // has been created.
        setVisibility(connectTipView, View.GONE);
    }

    @Override
    public void onSocketConnecting() {
        connectTipView.setText(R.string.chat_list_connecting);
        setVisibility(connectTipView, View.VISIBLE);
    }

    @Override
    public void showConnectTip(int tipResId) {
        connectTipView.setText(tipResId);
        setVisibility(connectTipView, View.VISIBLE);
    }

    /**
     * Scrolls to the next chat below the first visible one that has unread messages, wrapping
     * to the top.
     */
    public void refreshUnreadScroll() {
        // Does nothing before the view exists.
        if (layoutManager == null) {
            return;
        }
        int count = presenter.getChatCount();
        int first = layoutManager.findFirstVisibleItemPosition();
        // Starting at i = 1 skips the first visible row; for example, count 5 and first 3 check
        // positions 4, 0, 1, 2 and finally 3. With count 0 the loop never runs, so there is no
        // modulo by zero.
        for (int i = 1; i <= count; i++) {
            int position = (first + i) % count;
            ChatListDM chat = presenter.getChat(position);
            if (chat != null && chat.getUnReadCount() > 0) {
                layoutManager.scrollToPositionWithOffset(position, 0);
                return;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pending requests are cancelled before unregistering so no reply arrives after the
        // fragment is torn down.
        if (presenter != null) {
            presenter.cancelRequests();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
