package app.dynamic3;

import app.api.ApiFactory;
import app.api.PageNavigator;
import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.form.UserForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.Like;

import java.util.ArrayList;
import java.util.List;

/**
 * One user's dynamics on their profile, page by page. The view hears setLikeState(empty, -1)
 * when the list changed, setAudioState(liked, position) when a like went through and
 * setDeleteState(true, position) when a dynamic was deleted.
 */
public class DynamicPresenter extends BaseAppController {

    public DynamicView view;
    /**
     * The user whose dynamics are shown.
     */
    public int userId;
    public DynamicListP pageResult = new DynamicListP();
    public final List<Dynamic> dynamics = new ArrayList<>();
    public Dynamic selectedDynamic;

    public DynamicPresenter(DynamicView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public PageNavigator getNavigator() {
        return getRouter();
    }

    public void setPosition(int userId) {
        this.userId = userId;
    }

    public DynamicListP getPageResult() {
        return pageResult;
    }

    public List<Dynamic> getDynamicList() {
        return dynamics;
    }

    public Dynamic getDynamic(int position) {
        if (position < 0 || position >= dynamics.size()) {
            return null;
        }
        return dynamics.get(position);
    }

    /**
     * Keeps the dynamic whose pictures are opened, for the preview screen's like state.
     */
    public void updateDynamic(Dynamic dynamic) {
        selectedDynamic = dynamic;
    }

    public void loadDynamics() {
        loadPage(null);
    }

    public void loadMoreDynamics() {
        loadPage(pageResult);
    }

    public void loadPage(final DynamicListP page) {
        ApiFactory.getAccountApi().getUserDynamics(page, String.valueOf(userId), new RequestDataCallback<DynamicListP>(false, true, this) {
            @Override
            public void dataCallback(DynamicListP result) {
                super.dataCallback(result);
                if (!checkCallbackData(result, true)) {
                    view.requestDataFinish();
                    return;
                }
                if (!result.isErrorNone()) {
                    view.showToast(result.getError_reason());
                    view.requestDataFinish();
                    return;
                }
                if (page == null) {
                    dynamics.clear();
                }
                if (result.getFeeds() != null) {
                    dynamics.addAll(result.getFeeds());
                }
                pageResult = result;
                refreshData();
            }
        });
    }

    /**
     * Tells the view the list changed as a whole.
     */
    public void refreshData() {
        view.setLikeState(dynamics.isEmpty(), -1);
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
                    view.setAudioState(dynamic.isIs_like(), position);
                } else {
                    view.showToast(result.getError_reason());
                }
            }
        });
    }

    /**
     * Opens the chat with the dynamic's author.
     */
    public void accost(int position) {
        Dynamic dynamic = getDynamic(position);
        if (dynamic == null || dynamic.getUser() == null) {
            return;
        }
        UserForm form = new UserForm();
        form.setUserid(dynamic.getUser().getId());
        getRouter().sendUserForm(form);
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
                    view.setDeleteState(true, position);
                } else {
                    view.showToast(result.getError_reason());
                }
            }
        });
    }
}
