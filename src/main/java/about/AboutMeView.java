package about;

import app.base.view.BaseView;

import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.ProductChannels;
import com.app.model.protocol.bean.User;

/**
 * View contract of the about screen.
 */
public interface AboutMeView extends BaseView {

    /** the customer service time and phone arrived */
    void onChannelsLoaded(ProductChannels productChannels);

    void onUpdateChecked(UpdateP update);

    /** the user searched for by id was found */
    void onUserSelected(User user);
}
