package familymembers;

import com.app.model.RuntimeData;
import com.app.model.protocol.ClientConfigP;

import app.base.BaseAppController;
import app.base.view.BaseView;

/**
 * Presenter of the family members screen: whether the guest tab is offered.
 */
public class FamilyMembersPresenter extends BaseAppController {

    public FamilyMembersView view;

    public FamilyMembersPresenter(FamilyMembersView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * The client config says whether families take guests (tourists).
     */
    public boolean isFamilyTouristSupported() {
        ClientConfigP config = getClientConfig();
        return config != null && config.isIs_support_family_tourist();
    }
}
