package feature.family.widgets.apply;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.base.R;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import adapter.BaseViewHolder;
import app.api.ApiFactory;
import app.api.FamilyChatApi;
import app.base.BaseController;
import module.widget.RefreshListWidget;
import module.widget.UserActionAdapter;
import module.widget.UserListController;

/**
 * 家族申请审核: the join requests of a family (the screen's param is the family id), each
 * agreed to or refused in place.
 */
public class FamilyApplyWidget extends RefreshListWidget {

    public ApplyPresenter presenter;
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
    protected RecyclerView.Adapter<?> createAdapter() {
        presenter.familyId = getParamStr();
        return adapter = new ApplyAdapter();
    }

    @Override
    protected void refresh() {
        presenter.refresh();
    }

    @Override
    protected void loadMore() {
        presenter.loadMore();
    }

    public static class ApplyPresenter extends UserListController<FamilyApplyWidget> {
        public FamilyChatApi api = ApiFactory.getWalletApi();
        public String familyId;

        public ApplyPresenter(FamilyApplyWidget view) {
            super(view);
        }

        @Override
        protected void fetch(UserListP page, RequestDataCallback<UserListP> callback) {
            api.getApplyList(familyId, page, callback);
        }

        /** agree: true to let the user in, false to refuse; the request leaves the list either way */
        public void review(final User user, boolean agree) {
            if (TextUtils.isEmpty(familyId)) {
                return;
            }
            RequestDataCallback<BaseProtocol> callback = dropWhenDone(user);
            if (agree) {
                api.agreeApply(Integer.parseInt(familyId), user.getId(), callback);
            } else {
                api.rejectApply(Integer.parseInt(familyId), user.getId(), callback);
            }
        }
    }

    public class ApplyAdapter extends UserActionAdapter {

        public ApplyAdapter() {
            super(FamilyApplyWidget.this.presenter);
        }

        @Override
        protected void bindActions(BaseViewHolder holder, final User user) {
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
