package app.dynamic3;

import app.api.ApiFactory;
import app.base.BaseAppController;

import com.app.model.form.UserForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.Like;

import java.util.ArrayList;
import java.util.List;

/**
 * One user's dynamics, page by page, as the profile pages and the own-dynamics page show them:
 * loading, liking, accosting the author, opening a detail page and deleting. Each subclass tells
 * its own view what changed.
 */
public abstract class DynamicPagePresenter extends BaseAppController {

    /**
     * The user whose dynamics are shown.
     */
    public int userId;
    public DynamicListP page = new DynamicListP();
    public final List<Dynamic> dynamics = new ArrayList<>();

    /**
     * The list changed as a whole.
     */
    protected abstract void onListChanged();

    /**
     * A like on the row at position went through (the dynamic's like flag is already toggled).
     */
    protected abstract void onLiked(Dynamic dynamic, Like result, int position);

    /**
     * The dynamic at position was deleted (and removed from the list).
     */
    protected abstract void onDeleted(int position);

    /**
     * The user id the list is asked for; null asks for nothing.
     */
    protected String listUserId() {
        return String.valueOf(userId);
    }

    /**
     * Where the like requests say they come from.
     */
    protected String likeFrom() {
        return "user_dynamic";
    }

    /**
     * The answer to a page request arrived, whatever it holds.
     */
    protected void onPageAnswered() {
    }

    protected void onAccosted(int position) {
    }

    /**
     * Fills the detail page's form with the user it belongs to.
     */
    protected void prepareDetail(UserForm form, Dynamic dynamic, int position) {
        form.setUserid(userId);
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
        if (page != null && page.isLastPaged()) {
            getView().requestDataFinish();
            return;
        }
        loadPage(page);
    }

    /**
     * A null page asks for the first one and replaces the list; otherwise the next page is added.
     */
    public void loadPage(final DynamicListP current) {
        String id = listUserId();
        if (id == null) {
            return;
        }
        ApiFactory.getAccountApi().getUserDynamics(current, id, new RequestDataCallback<DynamicListP>(false, true, this) {
            @Override
            public void dataCallback(DynamicListP result) {
                super.dataCallback(result);
                onPageAnswered();
                if (!checkCallbackData(result, true)) {
                    getView().requestDataFinish();
                    return;
                }
                if (!result.isErrorNone()) {
                    getView().showToast(result.getError_reason());
                    getView().requestDataFinish();
                    return;
                }
                if (current == null) {
                    dynamics.clear();
                }
                if (result.getFeeds() != null) {
                    dynamics.addAll(result.getFeeds());
                }
                page = result;
                onListChanged();
            }
        });
    }

    public void toggleLike(final int position) {
        final Dynamic dynamic = getDynamic(position);
        if (dynamic == null) {
            return;
        }
        ApiFactory.getAccountApi().toggleLike(dynamic, likeFrom(), new RequestDataCallback<Like>(false, true, this) {
            @Override
            public void dataCallback(Like result) {
                super.dataCallback(result);
                if (!checkCallbackData(result, true)) {
                    return;
                }
                if (result.isSuccess()) {
                    dynamic.setIs_like(!dynamic.isIs_like());
                    onLiked(dynamic, result, position);
                } else {
                    getView().showToast(result.getError_reason());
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
        onAccosted(position);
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
        prepareDetail(form, dynamic, position);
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
                        page.setTotal_entries(page.getTotal_entries() - 1);
                    }
                    onDeleted(position);
                } else {
                    getView().showToast(result.getError_reason());
                }
            }
        });
    }
}
