package permissionsetting;

import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.RuntimeData;
import oto.ndqt.hzlqbq.R;

/**
 * Presenter of the permission-setting screen: hands the screen the list of settings it walks the
 * user through.
 */
public class PermissionPresenter extends BaseAppController {

    public PermissionView view;

    public PermissionPresenter(PermissionView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void loadData() {
        view.setItems(RuntimeData.getInstance().getContext().getResources().getStringArray(R.array.permission_setting_items));
    }
}
