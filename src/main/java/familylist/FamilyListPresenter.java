/*
 * Loads the family square's data and hands each answer to FamilyListView: tab lists, banners of a
 * given type, and the user's own family, which stays in the family field for the card and
 * FamilyAvatarAdapter. Search by id opens the found family or toasts a reason; creating a family
 * only navigates.
 */
package familylist;

import app.api.ApiFactory;
import app.api.FamilyChatApi;
import app.api.PageNavigator;
import app.base.BaseAppController;
import app.base.view.BaseView;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BannerListP;
import com.app.model.protocol.FamilyListP;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The family square page: the tabs of family lists (/api/families/recommend answers them), the
 * page's banners, the user's own family (/api/users/families), the family search by id, and
 * creating a family. In the limited (audit) mode search and create are not offered.
 */
public class FamilyListPresenter extends BaseAppController {

    public FamilyListView view;
    public FamilyChatApi familyApi = ApiFactory.getWalletApi();
    public Family family;

    public FamilyListPresenter(FamilyListView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public PageNavigator getNavigator() {
        return getRouter();
    }

    public Family getFamily() {
        return family;
    }

    public List<User> getMembers() {
        // Returns a fresh empty list instead of null when there is no family or no member list, so
        // the avatar adapter can size and index it directly.
        if (family == null || family.getMembers() == null) {
            return new ArrayList<>();
        }
        return family.getMembers();
    }

    public boolean isLimitedMode() {
        return getRouter().isAuditMode();
    }

    public void loadTabs() {
        familyApi.getFamilyList(new FamilyListP(), new RequestDataCallback<FamilyListP>(this) {
            @Override
            public void dataCallback(FamilyListP p) {
                if (checkCallbackData(p, true) && p.isErrorNone()) {
                    view.showFamilyList(p);
                }
            }
        });
    }

    public void loadBanners(String type) {
        ApiFactory.getAuthApi().fetchBannerListByType(type, new RequestDataCallback<BannerListP>(this) {
            @Override
            public void dataCallback(BannerListP p) {
                if (checkCallbackData(p, false) && p.isErrorNone()) {
                    view.showBanners(p.getBanners(), "");
                }
            }
        });
    }

    public void loadMyFamily() {
        // Puts the view into its loading state before the request; requestDataFinish in the
        // callback ends it whatever the answer.
        view.refreshViewState();
        familyApi.getMyFamily(new RequestDataCallback<Family>(this) {
            @Override
            public void dataCallback(Family p) {
                view.requestDataFinish();
                // Only an error-free answer with a positive id is kept as the family; anything
                // else, including an answer with id 0, clears the field, and the view then gets
                // null, which it reads as no family.
                if (checkCallbackData(p, false) && p.isErrorNone() && p.getId() > 0) {
                    family = p;
                } else {
                    family = null;
                }
                view.showFamilyInfo(family);
            }
        });
    }

    /**
     * Finds a family by its id and opens it.
     */
    public void searchFamily(String keyword) {
        // A null or empty keyword sends nothing; otherwise the keyword is trimmed before the
        // lookup.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        familyApi.getFamilyByCode(keyword.trim(), new RequestDataCallback<Family>(this) {
            @Override
            public void dataCallback(Family p) {
                if (checkCallbackData(p, true)) {
                    if (p.isErrorNone() && p.getId() > 0) {
                        // A found family opens by its numeric id as a string; a miss or error
                        // shows the server's reason, or a fixed fallback text when that reason is
                        // empty.
                        getRouter().openFamily(String.valueOf(p.getId()));
                    } else {
                        view.showToast(TextUtils.isEmpty(p.getError_reason()) ? "没有找到该家族" : p.getError_reason());
                    }
                }
            }
        });
    }

    public void createFamily() {
        getNavigator().openCreateFamily();
    }
}
