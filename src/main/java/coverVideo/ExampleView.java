/*
 * Callbacks ExamplePresenter uses to show an example, the option record, a cover tip and upload
 * completion.
 */
package coverVideo;

import app.base.view.BaseView;

import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.TipPopup;

public interface ExampleView extends BaseView {
    void showExample(int position);

    void showUserOption(UserOptionP p);

    void onCoverUploaded();

    void showCoverTip(TipPopup tip);
}
