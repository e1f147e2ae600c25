package feature.family.widgets.apply;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.base.R;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import app.api.ApiFactory;
import app.api.FamilyChatApi;
import app.base.BaseAppController;
import app.base.BaseController;
import app.base.view.BaseView;

/**
 * 家族申请审核: the join requests of a family (the screen's param is the family id), each
 * agreed to or refused in place.
 */
public class FamilyApplyWidget extends BaseWidget {

    public ApplyPresenter presenter;
    public RecyclerView recyclerView;
    public ApplyAdapter adapter;

    public FamilyApplyWidget(Context context) {
        super(context);
    }

    public FamilyApplyWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FamilyApplyWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            presenter = new ApplyPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_blacklist_cmm);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        setVisibility(R.id.tv_empty, false);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        presenter.familyId = getParamStr();
        adapter = new ApplyAdapter();
        recyclerView.setAdapter(adapter);
        presenter.refresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.refresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.loadMore();
    }

    public void onDataLoaded() {
        setVisibility(R.id.tv_empty, presenter.users.isEmpty());
        requestDataFinish(presenter.page.isLastPaged());
        adapter.notifyDataSetChanged();
    }

    public static class ApplyPresenter extends BaseAppController {
        public FamilyApplyWidget view;
        public FamilyChatApi api = ApiFactory.getWalletApi();
        public String familyId;
        public UserListP page = new UserListP();
        public List<User> users = new ArrayList<>();

        public ApplyPresenter(FamilyApplyWidget view) {
            this.view = view;
        }

        @Override
        public BaseView getView() {
            return view;
        }

        public void refresh() {
            page.setUsers(null);
            api.getApplyList(familyId, page, listCallback);
        }

        public void loadMore() {
            if (page.isLastPaged()) {
                view.requestDataFinish(true);
                return;
            }
            api.getApplyList(familyId, page, listCallback);
        }

        public RequestDataCallback<UserListP> listCallback = new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP data) {
                view.requestDataFinish();
                if (!checkCallbackData(data, true)) {
                    return;
                }
                if (data.isErrorNone()) {
                    if (page.getUsers() == null) {
                        users.clear();
                    }
                    page = data;
                    if (data.getUsers() != null) {
                        users.addAll(data.getUsers());
                    }
                    view.onDataLoaded();
                } else {
                    view.showToast(data.getError_reason());
                }
            }
        };

        /** agree: true to let the user in, false to refuse; the request leaves the list either way */
        public void review(final User user, boolean agree) {
            if (TextUtils.isEmpty(familyId)) {
                return;
            }
            RequestDataCallback<BaseProtocol> callback = new RequestDataCallback<BaseProtocol>() {
                @Override
                public void dataCallback(BaseProtocol p) {
                    if (!checkCallbackData(p, true)) {
                        return;
                    }
                    if (p.isErrorNone()) {
                        users.remove(user);
                        view.onDataLoaded();
                    }
                    if (!TextUtils.isEmpty(p.getError_reason())) {
                        view.showToast(p.getError_reason());
                    }
                }
            };
            if (agree) {
                api.agreeApply(Integer.parseInt(familyId), user.getId(), callback);
            } else {
                api.rejectApply(Integer.parseInt(familyId), user.getId(), callback);
            }
        }
    }

    public class ApplyAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

        @Override
        public int getItemCount() {
            return presenter.users.size();
        }

        @Override
        public int getDefaultLayout() {
            return R.layout.item_user_action_others;
        }

        @Override
        public void bindItem(BaseViewHolder holder, int position) {
            final User user = presenter.users.get(position);
            holder.loadImage(R.id.iv_avatar, user.getAvatar_url(), -1);
            holder.setText(R.id.tv_nickname, user.getNickname());
            holder.setText(R.id.tv_action, getContext().getString(R.string.family_apply_agree_others));
            holder.setText(R.id.tv_action2, getContext().getString(R.string.family_apply_refuse_others));
            holder.setClickListener(R.id.tv_action, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.review(user, true);
                }
            }, false);
            holder.setClickListener(R.id.tv_action2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.review(user, false);
                }
            }, false);
        }
    }
}
