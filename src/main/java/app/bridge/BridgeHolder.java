/*
 * Controller that only keeps a BridgeView and returns it from getView for its base class.
 */
package app.bridge;

import app.base.BaseAppController;
import app.base.view.BaseView;

public class BridgeHolder extends BaseAppController {
    BridgeView view;

    public BridgeHolder(BridgeView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
