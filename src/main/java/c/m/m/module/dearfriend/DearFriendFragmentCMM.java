package c.m.m.module.dearfriend;

import dearfriendlist.DearFriendAdapter;
import dearfriendlist.DearFriendPresenter;
import dearfriendlist.DearFriendView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.base.BaseController;
import app.ui.style.ItemStyle;
import listener.NormalClickListener;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.m.m.module.R;

import com.app.activity.BaseFragment;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.protocol.bean.User;
import com.app.util.SpaceItemDecoration;
import com.app.util.Util;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravatro.kiwi.dialog.UserCategoryDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 密友界面
 */
public class DearFriendFragmentCMM extends BaseFragment implements DearFriendView {

    public RecyclerView recyclerView;
    public DearFriendPresenter presenter;
    public DearFriendAdapter adapter;

    @Override
    public void onDataChanged(boolean isError) {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
        // Paging end state is taken from the presenter after every load so load-more stops on the
        // last page; presenter must be set by getPresenter first.
        requestDataFinish(presenter.getPaging().isLastPaged());
        // The empty view follows the error flag, not the list size.
        setVisibility(R.id.ll_empty, isError);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewClickListener(R.id.tv_goto_chat, goToChatClickListener);
    }

    public NormalClickListener goToChatClickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View view) {
            if(view.getId() == R.id.tv_goto_chat){
                // Posts the boxed Integer 27 on the default bus; only subscribers taking an
                // Integer and checking this value react.
                EventBus.getDefault().post(27);
            }
        }
    };

    @Override
    public BaseController getPresenter() {
        if (null == presenter) {
            presenter = new DearFriendPresenter(this);
        }
        return presenter;
    }

    @Override
    public void showUserCategoryDialog(int position) {
        // Copied because the dialog callback's own position parameter shadows this one and is the
        // dialog item index, not the list row.
        final int pos = position;
        User user = presenter.getUser(pos);
        if (null == user) {
            return;
        }
        List<ItemStyle> itemStyles = new ArrayList<>();
        // The "remove" type is the key matched in onCategorySelected; the two strings must stay
        // equal.
        itemStyles.add(new ItemStyle("把TA移出密友", "remove", R.color.black_color));
        // An item without a type never matches "remove", so choosing it only closes the dialog.
        itemStyles.add(new ItemStyle(getResString(R.string.cancel)));
        UserCategoryDialog dialog = new UserCategoryDialog(getContext(), itemStyles, user);
        dialog.setItemListener(new UserCategoryDialog.OnCategorySelectedListener() {
            @Override
            public void onCategorySelected(int position, ItemStyle item) {
                if(TextUtils.equals(item.getType(),"remove")){
                    presenter.removeFriend(pos);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void clearUnreadChat(User user) {
        //清理未读消息
        ChatListDM chatListDM = presenter.findChatListDM(user.getId());
        // Only a chat entry that exists gets its counts reset and the list redrawn; the cache
        // below is cleared either way.
        if (null != chatListDM) {
            chatListDM.resetAtCount(0);
            // Runs after resetAtCount so the serialized extra info holds the cleared at-count.
            chatListDM.extInfoToJsonString();
            chatListDM.resetUnReadCount();
            adapter.notifyDataSetChanged();
        }
        presenter.getCache().clearUnread(user.getId());
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before super.onCreateContent, so the base setup and the lookups below
        // find these views.
        setContentView(R.layout.fragment_dear_cmm);
        super.onCreateContent(savedInstanceState);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // No item animator, so full and partial refreshes redraw rows without change animations.
        recyclerView.setItemAnimator(null);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(1.0F), 0, 0));
        // Needs presenter already created through getPresenter; a null here would reach the
        // adapter.
        adapter = new DearFriendAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        showProgress();
        presenter.refresh();
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Refreshes only when shown and the data is marked expired; hiding never reloads.
        if (null != presenter && presenter.isExpired() && isVisible) {
            // Scrolls to the top only when there are rows, so the reload starts from the first
            // item.
            if (null != recyclerView && null != adapter && presenter.getDataList().size() > 0) {
                recyclerView.scrollToPosition(0);
            }
            presenter.refresh();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.refresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.loadMore();
    }
}
