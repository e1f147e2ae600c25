package app.dynamic2;

import app.api.ApiFactory;
import app.base.view.BaseView;
import app.dynamic3.DynamicPagePresenter;

import com.app.model.form.UserForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.Like;
import com.app.model.protocol.bean.User;

/**
 * The current user's own dynamics, page by page. The view hears onPlayStateChanged(empty,
 * position): the list is empty or not, and -1 redraws every row, any other position that row.
 */
public class MineDynamicPresenter extends DynamicPagePresenter {

    public PlayStateListener view;
    /**
     * The row whose detail page was opened, refreshed on return; -1 for none.
     */
    public int operatePosition = -1;
    public Dynamic selectedDynamic;

    public MineDynamicPresenter(PlayStateListener view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public DynamicListP getListP() {
        return page;
    }

    public int getOperatePosition() {
        return operatePosition;
    }

    public void setSelectedDynamic(Dynamic dynamic) {
        selectedDynamic = dynamic;
    }

    public void loadNextPage() {
        loadMore();
    }

    @Override
    protected String listUserId() {
        User user = getCurrentUser();
        return user == null ? null : String.valueOf(user.getId());
    }

    @Override
    protected String likeFrom() {
        return "mine";
    }

    /**
     * Tells the view the list changed as a whole.
     */
    public void updateDynamicList() {
        view.onPlayStateChanged(dynamics.isEmpty(), -1);
    }

    @Override
    protected void onListChanged() {
        updateDynamicList();
    }

    /**
     * Reloads the dynamic whose detail page was open, since its likes and comments may have
     * changed there.
     */
    public void refreshOperateItem() {
        final int position = operatePosition;
        operatePosition = -1;
        final Dynamic dynamic = getDynamic(position);
        if (dynamic == null) {
            return;
        }
        ApiFactory.getAccountApi().getDynamicDetail(dynamic.getId(), likeFrom(), new RequestDataCallback<Dynamic>(false, true, this) {
            @Override
            public void dataCallback(Dynamic result) {
                super.dataCallback(result);
                if (result == null || !result.isErrorNone()) {
                    return;
                }
                if (position < dynamics.size() && dynamics.get(position) == dynamic) {
                    dynamics.set(position, result);
                    view.onPlayStateChanged(false, position);
                }
            }
        });
    }

    public void likeDynamic(int position) {
        toggleLike(position);
    }

    @Override
    protected void onLiked(Dynamic dynamic, Like result, int position) {
        view.onPlayStateChanged(false, position);
    }

    /**
     * The detail page is of the dynamic's author; the row is remembered so it is refreshed on
     * return.
     */
    @Override
    protected void prepareDetail(UserForm form, Dynamic dynamic, int position) {
        operatePosition = position;
        if (dynamic.getUser() != null) {
            form.setUserid(dynamic.getUser().getId());
        }
    }

    @Override
    protected void onDeleted(int position) {
        updateDynamicList();
    }

    public void release() {
        cancelRequests();
        dynamics.clear();
    }
}
