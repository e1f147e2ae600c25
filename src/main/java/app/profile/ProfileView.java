/*
 * Callbacks ProfilePresenter uses to push loaded data into the profile screen, alongside the
 * progress and toast methods inherited from BaseView.
 */
package app.profile;

import app.base.view.BaseView;

import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.bean.User;

public interface ProfileView extends BaseView {

	void showRing();

	void showAudioLikeCount(String audio_like_num);

	void showDefaultGreet(String default_greet);

	void showDynamicStatus(int status);


    void showUser(User user);

	void showAbilities(AbilitiesP abilities);

	void openGifts();

	void onFollowChanged(User user);

	void onRemarkChanged(User mUser);
}
