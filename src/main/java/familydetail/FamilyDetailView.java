package familydetail;

import app.base.view.BaseView;

import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.MemberGroup;

/**
 * The family detail page as its presenter drives it.
 */
public interface FamilyDetailView extends BaseView {

    /**
     * isLocalData: the family shown is the cached one, the server's answer follows.
     */
    void showFamilyInfo(Family family, boolean isLocalData);

    void onSignInSuccess(Family family);

    void onFamilyUpdated(Family family);

    void onQuitFamily();

    /**
     * A member event of this family (kicked, disbanded, renamed) arrived.
     */
    void onMemberGroupChanged(MemberGroup group);

    void onPageHidden();
}
