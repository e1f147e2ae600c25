package app.dynamic2;

import app.api.ApiFactory;
import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.form.UserForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.Like;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The current user's own dynamics, page by page. The view hears onPlayStateChanged(empty,
 * position): the list is empty or not, and -1 redraws every row, any other position that row.
 */
public class MineDynamicPresenter extends BaseAppController {

    public PlayStateListener view;
    public DynamicListP listP = new DynamicListP();
    public final List<Dynamic> dynamics = new ArrayList<>();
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
        return listP;
    }

    public List<Dynamic> getDynamics() {
        return dynamics;
    }

    public Dynamic getDynamic(int position) {
        if (position < 0 || position >= dynamics.size()) {
            return null;
        }
        return dynamics.get(position);
    }

    public int getOperatePosition() {
        return operatePosition;
    }

    public void setSelectedDynamic(Dynamic dynamic) {
        selectedDynamic = dynamic;
    }

    public void loadFirstPage() {
        loadPage(null);
    }

    public void loadNextPage() {
        loadPage(listP);
    }

    /**
     * A null page asks for the first one and replaces the list; otherwise the next page is added.
     */
    public void loadPage(final DynamicListP page) {
        User user = getCurrentUser();
        if (user == null) {
            return;
        }
        ApiFactory.getAccountApi().getUserDynamics(page, String.valueOf(user.getId()), new RequestDataCallback<DynamicListP>(false, true, this) {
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
                listP = result;
                updateDynamicList();
            }
        });
    }

    /**
     * Tells the view the list changed as a whole.
     */
    public void updateDynamicList() {
        view.onPlayStateChanged(dynamics.isEmpty(), -1);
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
        ApiFactory.getAccountApi().getDynamicDetail(dynamic.getId(), "mine", new RequestDataCallback<Dynamic>(false, true, this) {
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

    public void likeDynamic(final int position) {
        final Dynamic dynamic = getDynamic(position);
        if (dynamic == null) {
            return;
        }
        ApiFactory.getAccountApi().likeDynamic(dynamic.getId(), "mine", new RequestDataCallback<Like>(false, true, this) {
            @Override
            public void dataCallback(Like result) {
                super.dataCallback(result);
                if (!checkCallbackData(result, true)) {
                    return;
                }
                if (result.isSuccess()) {
                    dynamic.setIs_like(!dynamic.isIs_like());
                    view.onPlayStateChanged(false, position);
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
     * Opens the dynamic's detail page (showComment: at its comments), remembering the row so it
     * is refreshed on return.
     */
    public void openDetail(int position, boolean showComment) {
        Dynamic dynamic = getDynamic(position);
        if (dynamic == null) {
            return;
        }
        operatePosition = position;
        UserForm form = new UserForm();
        if (dynamic.getUser() != null) {
            form.setUserid(dynamic.getUser().getId());
        }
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
                    updateDynamicList();
                } else {
                    view.showToast(result.getError_reason());
                }
            }
        });
    }

    public void release() {
        cancelRequests();
        dynamics.clear();
    }
}
