/*
 * Shows a paged list of families for one tab. onFirstLoad and pull to refresh call the nested
 * presenter's load(false), and load more calls load(true). The presenter's callback replaces or
 * appends into its families list, keeps the response as the paging state, then calls
 * onFamiliesLoaded to stop the refresh indicators, toggle the empty label and redraw. The adapter
 * reads presenter.families directly and opens a family on tap, so the presenter must exist before
 * rows are bound or clicked.
 */
package bzq.vnui.pccnth.recommend;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiFactory;
import app.base.BaseAppController;
import app.base.BaseController;
import app.base.view.BaseView;

import com.app.activity.BaseFragment;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.FamilyListP;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.TabMenu;
import com.bravatro.assemble.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import listener.NormalClickListener;

/**
 * One tab of the family square: the families of the tab (its code as the list type), paged with
 * pull to refresh / load more; a tap opens the family.
 */
public class FamilyRecommendFragment extends BaseFragment {

    public TabMenu tabMenu;
    public RecyclerView recyclerView;
    public FamiliesAdapter adapter;
    public ListPresenter presenter;

    public FamilyRecommendFragment() {
    }

    /**
     * Without this constructor tabMenu stays null, and load then sends an empty type.
     */
    public FamilyRecommendFragment(TabMenu tabMenu) {
        this.tabMenu = tabMenu;
    }

    @Override
    public BaseController getPresenter() {
        // Created lazily here. refreshData does nothing until this has run, while onRefresh and
        // onLoadMore call the presenter without a null check.
        if (presenter == null) {
            presenter = new ListPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.widget_blacklist_cmm);
        super.onCreateContent(savedInstanceState);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // The fragment itself receives both the refresh and the load more events.
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FamiliesAdapter();
        recyclerView.setAdapter(adapter);
        setVisibility(R.id.tv_empty, View.GONE);
    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        refreshData();
    }

    public void refreshData() {
        if (presenter != null) {
            presenter.load(false);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.load(false);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.load(true);
    }

    public void onFamiliesLoaded() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
        // The empty label follows the list after every load, including a failed first load that
        // left the list empty.
        setVisibility(R.id.tv_empty, presenter.families.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * The tab's family list (/api/families/search with the tab code as type), page by page.
     */
    public static class ListPresenter extends BaseAppController {

        public final FamilyRecommendFragment view;
        public FamilyListP page = new FamilyListP();
        public final List<Family> families = new ArrayList<>();

        public ListPresenter(FamilyRecommendFragment view) {
            this.view = view;
        }

        @Override
        public BaseView getView() {
            return view;
        }

        public void load(final boolean more) {
            String type = view.tabMenu == null ? "" : view.tabMenu.getCode();
            // A load more sends the last stored response as the page argument; a refresh sends
            // null instead.
            ApiFactory.getWalletApi().getFamilyRoomList(type, "", more ? page : null, new RequestDataCallback<FamilyListP>(this) {
                @Override
                public void dataCallback(FamilyListP p) {
                    // On a failed or error response the list and page stay as they were, but
                    // onFamiliesLoaded below still runs, so the indicators stop.
                    if (checkCallbackData(p, false) && p.isErrorNone()) {
                        if (!more) {
                            // A refresh clears old rows only after a good response arrives, so a
                            // failed refresh keeps the previous rows visible.
                            families.clear();
                        }
                        if (p.getFamilies() != null) {
                            families.addAll(p.getFamilies());
                        }
                        // The page is replaced only on success, so the next load more continues
                        // from the last good response.
                        page = p;
                    }
                    view.onFamiliesLoaded();
                }
            });
        }
    }

    /**
     * One row per family: its picture, name and member count.
     */
    public class FamiliesAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

        @Override
        public void onHolderCreated(final BaseViewHolder holder) {
            super.onHolderCreated(holder);
            holder.itemView.setOnClickListener(new NormalClickListener() {
                @Override
                public void onNormalClick(View v) {
                    // The position is read at tap time, so it matches the row's current place in
                    // the list.
                    int position = holder.getAdapterPosition();
                    // The range check skips a tap when the holder has no adapter position (-1) or
                    // the list has shrunk since the row was bound.
                    if (position >= 0 && position < presenter.families.size()) {
                        presenter.getRouter().openFamily(String.valueOf(presenter.families.get(position).getId()));
                    }
                }
            });
        }

        @Override
        public void bindItem(BaseViewHolder holder, int position) {
            Family family = presenter.families.get(position);
            holder.loadImageWithPlaceholder(R.id.iv_avatar, family.getAvatar_url(), R.mipmap.icon_default_avatar);
            holder.setText(R.id.tv_nickname, family.getName());
            // The member count is shown with a fixed one-character suffix.
            holder.setText(R.id.tv_role, family.getUser_num() + "人");
        }

        @Override
        public int getDefaultLayout() {
            return R.layout.item_family_member;
        }

        @Override
        public int getItemCount() {
            // Zero rows are reported until the presenter has been created.
            return presenter == null ? 0 : presenter.families.size();
        }
    }
}
