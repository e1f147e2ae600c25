package app.userdetail.dynamic;

import app.api.ApiFactory;
import app.base.BaseAppController;
import app.base.view.BaseView;
import dynamic.UserDynamicView;

import com.app.model.form.UserForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.Like;

import java.util.ArrayList;
import java.util.List;

/**
 * One user's dynamics on their profile, page by page, for DynamicAdapter's rows. The view hears
 * onDataLoaded(empty, -1) when the list changed, updateLikeState(true, position) when a like went
 * through, showAccostAnimation(true, position) after an accost, onDynamicAction(dynamic) for a
 * row's more button and onDynamicClick(dynamic) for its gift button.
 */
public class DynamicRepository extends BaseAppController {

    public UserDynamicView view;
    /**
     * The user whose dynamics are shown.
     */
    public int userId;
    public DynamicListP page = new DynamicListP();
    public final List<Dynamic> dynamics = new ArrayList<>();

    public DynamicRepository(UserDynamicView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public DynamicListP getPage() {
        return page;
    }

    public List<Dynamic> getDynamics() {
        return dynamics;
    }

    /**
     * Null for a position outside the list (RecyclerView.NO_POSITION included).
     */
    public Dynamic getDynamic(int position) {
        if (position < 0 || position >= dynamics.size()) {
            return null;
        }
        return dynamics.get(position);
    }

    public void loadFirstPage() {
        loadPage(null);
    }

    public void loadMore() {
        loadPage(page);
    }

    /**
     * A dynamic was published or deleted elsewhere: the list is read again.
     */
    public void updateDynamics() {
        loadFirstPage();
    }

    public void loadPage(final DynamicListP current) {
        ApiFactory.getAccountApi().getUserDynamics(current, String.valueOf(userId), new RequestDataCallback<DynamicListP>(false, true, this) {
            @Override
            public void dataCallback(DynamicListP result) {
                super.dataCallback(result);
                view.onRequestFinished();
                if (!checkCallbackData(result, true)) {
                    view.requestDataFinish();
                    return;
                }
                if (!result.isErrorNone()) {
                    view.showToast(result.getError_reason());
                    view.requestDataFinish();
                    return;
                }
                if (current == null) {
                    dynamics.clear();
                }
                if (result.getFeeds() != null) {
                    dynamics.addAll(result.getFeeds());
                }
                page = result;
                view.onDataLoaded(dynamics.isEmpty(), -1);
            }
        });
    }

    public void toggleLike(final int position) {
        final Dynamic dynamic = getDynamic(position);
        if (dynamic == null) {
            return;
        }
        ApiFactory.getAccountApi().likeDynamic(dynamic.getId(), "user_dynamic", new RequestDataCallback<Like>(false, true, this) {
            @Override
            public void dataCallback(Like result) {
                super.dataCallback(result);
                if (!checkCallbackData(result, true)) {
                    return;
                }
                if (result.isSuccess()) {
                    dynamic.setIs_like(!dynamic.isIs_like());
                    if (result.getLike_num() != null) {
                        dynamic.setLike_num(result.getLike_num());
                    }
                    view.updateLikeState(true, position);
                } else {
                    view.showToast(result.getError_reason());
                }
            }
        });
    }

    /**
     * Greets the dynamic's author through the router, and the row plays its accost animation.
     */
    public void accost(int position) {
        Dynamic dynamic = getDynamic(position);
        if (dynamic == null || dynamic.getUser() == null) {
            return;
        }
        UserForm form = new UserForm();
        form.setUserid(dynamic.getUser().getId());
        getRouter().sendUserForm(form);
        view.showAccostAnimation(true, position);
    }

    /**
     * Opens the dynamic's detail page (showComment: at its comments).
     */
    public void openDetail(int position, boolean showComment) {
        Dynamic dynamic = getDynamic(position);
        if (dynamic == null) {
            return;
        }
        UserForm form = new UserForm();
        form.setUserid(userId);
        form.dynamicid = dynamic.getId();
        form.action = showComment ? "comment" : "";
        getRouter().openDynamicDetail(form);
    }

    public void showMore(int position) {
        Dynamic dynamic = getDynamic(position);
        if (dynamic != null) {
            view.onDynamicAction(dynamic);
        }
    }

    public void sendGift(int position) {
        Dynamic dynamic = getDynamic(position);
        if (dynamic != null) {
            view.onDynamicClick(dynamic);
        }
    }

    public void deleteDynamic(String id, final int position) {
        ApiFactory.getAccountApi().deleteDynamic(id, new RequestDataCallback<BaseProtocol>(false, true, this) {
            @Override
            public void dataCallback(BaseProtocol result) {
                super.dataCallback(result);
                if (!checkCallbackData(result, true)) {
                    return;
                }
                if (result.isErrorNone()) {
                    if (position >= 0 && position < dynamics.size()) {
                        dynamics.remove(position);
                    }
                    view.onDataLoaded(dynamics.isEmpty(), -1);
                } else {
                    view.showToast(result.getError_reason());
                }
            }
        });
    }
}
