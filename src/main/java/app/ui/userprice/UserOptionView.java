/*
 * View contract for the user option screen: it receives price lists per title, success or failure
 * of video and audio status changes, and the user after a price update.
 */
package app.ui.userprice;

import app.base.view.BaseView;

import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.User;

import java.util.List;

public interface UserOptionView extends BaseView {

    void showPriceOptions(String title, List<UserOptionP.Price> priceList);

    void setVideoStatusSuccess(boolean videoStatus);

    void setVideoStatusFail(boolean videoStatus);

    void setAudioStatusSuccess(boolean audioStatus);

    void setAudioStatusFail(boolean videoStatus);

    void onPriceUpdated(String tag, User user);
}
