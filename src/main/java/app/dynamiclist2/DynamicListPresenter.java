/*
 * Loads the dynamic list in a single request through the gift API. A loading progress shows while
 * it runs, and the callback ends the loading state before handing the response to the view.
 */
package app.dynamiclist2;

import app.api.ApiFactory;
import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.DynamicListP;
import com.module.dynamiclist.R;

public class DynamicListPresenter extends BaseAppController {
    public DynamicListView view;

    public DynamicListPresenter(DynamicListView v) {
        view = v;
        ApiFactory.getAuthApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void loadDynamicList() {
        view.showProgress(R.string.loading, false, true);
        ApiFactory.getGiftApi().fetchDynamicList(new RequestDataCallback<DynamicListP>(false, true, this) {
            @Override
            public void dataCallback(DynamicListP dynamicListP) {
                super.dataCallback(dynamicListP);
                view.requestDataFinish();
                view.showDynamicList(dynamicListP);
            }
        });
    }
}
