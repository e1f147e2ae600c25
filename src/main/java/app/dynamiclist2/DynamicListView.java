/*
 * Receives the dynamic list response that DynamicListPresenter fetches.
 */
package app.dynamiclist2;

import app.base.view.BaseView;

import com.app.model.protocol.DynamicListP;

public interface DynamicListView extends BaseView {
    void showDynamicList(DynamicListP p);
}
