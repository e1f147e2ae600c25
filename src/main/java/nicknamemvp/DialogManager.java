package nicknamemvp;

import app.base.BaseAppController;
import app.base.view.BaseView;

/**
 * Presenter of the nickname editing screen: the widget returns the name itself, so this only
 * holds the view.
 */
public class DialogManager extends BaseAppController {

    public NicknameView view;

    public DialogManager(NicknameView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
