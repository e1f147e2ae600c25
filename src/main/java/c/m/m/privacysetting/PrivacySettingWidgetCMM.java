/*
 * Shows a privacy settings panel whose switches mirror flags on the presenter's current user, plus
 * one per-user stored preference. onCreateContent inflates the layout and binds the six switch
 * fields, onAfterCreate seeds their states, and addViewAction attaches the shared listeners, so
 * the other two rely on onCreateContent having run first. A toggle is routed by view id to a
 * presenter setter, except the recommendation switch, which writes straight to SPManager. The
 * presenter answers through the PrivacyView callbacks, where each failure silently puts its switch
 * back. The presenter field is only created in getPresenter, so every method that reads it assumes
 * that call already happened.
 */
package c.m.m.privacysetting;

import profile.privacy.PrivacyPresenter;
import profile.privacy.PrivacyView;

import app.base.BaseController;

import app.api.ApiFactory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import c.m.m.mysetting.R;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;
import com.kyleduo.switchbutton.SwitchButton;

import listener.NormalClickListener;

public class PrivacySettingWidgetCMM extends BaseWidget implements PrivacyView {

    /**
     * Null until onCreateContent binds them from the layout.
     */
    public SwitchButton hideCharmSwitch, hideGiftSwitch, hideMedalSwitch, hideMyGuardSwitch, hideCupidSwitch, closeRecommendSwitch;

    /**
     * Created lazily in getPresenter and used directly by every other method and listener.
     */
    public PrivacyPresenter presenter;

    public PrivacySettingWidgetCMM(Context context) {
        super(context);
    }

    public PrivacySettingWidgetCMM(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrivacySettingWidgetCMM(Context context, AttributeSet attrs, int defstyle) {
        super(context, attrs, defstyle);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The NoEvent setter changes the state without notifying checkedChangeListener, so seeding
        // does not send the existing values back to the presenter.
        hideCharmSwitch.setCheckedImmediatelyNoEvent(presenter.getCurrentUser().isHiddenFraction());
        hideGiftSwitch.setCheckedImmediatelyNoEvent(presenter.getCurrentUser().isHiddenGift());
        hideMedalSwitch.setCheckedImmediatelyNoEvent(presenter.getCurrentUser().isHiddenMedal());
        hideMyGuardSwitch.setCheckedImmediatelyNoEvent(presenter.getCurrentUser().isHiddenMyGuard());
        // The flag is an int and counts as on only when it equals exactly 1; a 0 or any other
        // value leaves the switch off.
        hideCupidSwitch.setCheckedImmediatelyNoEvent(presenter.getCurrentUser().getClose_chat_matching() == 1);
        // Inverted: the switch means recommendations are on, so a user with no stored value
        // (default false) sees it checked.
        closeRecommendSwitch.setCheckedImmediatelyNoEvent(!SPManager.getInstance().getUserIdBoolean("IS_CLOSE_RECOMMEND",false));

        // The whole hide-cupid row appears only for users whose isIs_free_close_matching flag is
        // true.
        if (presenter.getCurrentUser().isIs_free_close_matching()) {
            setVisibility(R.id.rl_hide_cupid, View.VISIBLE);
        } else {
            setVisibility(R.id.rl_hide_cupid, View.GONE);
        }

        // The explanation text is visible while the guard is not hidden, the same rule
        // onMyGuardSet applies later.
        if (!presenter.getCurrentUser().isHiddenMyGuard()) {
            findViewById(R.id.tv_hide_my_guard_content).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_hide_my_guard_content).setVisibility(View.GONE);
        }

    }

    @Override
    public void addViewAction() {
        // All three rows share clickListener, which tells them apart by view id.
        setViewOnClick(R.id.rl_about_me, clickListener);
        setViewOnClick(R.id.tv_logout, clickListener);
        setViewOnClick(R.id.rl_permission_manager, clickListener);

        // All six switches share one listener that dispatches on the button's id.
        hideCharmSwitch.setOnCheckedChangeListener(checkedChangeListener);
        hideGiftSwitch.setOnCheckedChangeListener(checkedChangeListener);
        hideMedalSwitch.setOnCheckedChangeListener(checkedChangeListener);
        hideMyGuardSwitch.setOnCheckedChangeListener(checkedChangeListener);
        hideCupidSwitch.setOnCheckedChangeListener(checkedChangeListener);
        closeRecommendSwitch.setOnCheckedChangeListener(checkedChangeListener);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_privacy_setting_cmm);
        hideCharmSwitch = (SwitchButton) findViewById(R.id.sb_hide_charm);
        hideGiftSwitch = (SwitchButton) findViewById(R.id.sb_hide_gift);
        hideMedalSwitch = (SwitchButton) findViewById(R.id.sb_hide_medal);
        hideMyGuardSwitch = (SwitchButton) findViewById(R.id.sb_hide_my_guard);
        hideCupidSwitch = (SwitchButton) findViewById(R.id.sb_hide_cupid);
        closeRecommendSwitch=(SwitchButton)findViewById(R.id.sb_close_recommend);

    }

    @Override
    public BaseController getPresenter() {
        if (presenter == null)
            presenter = new PrivacyPresenter(this);
        return presenter;
    }


    /**
     * Each branch handles exactly one switch id, and ids that match no branch are ignored.
     */
    public CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.getId() == R.id.sb_hide_charm)
                presenter.setHiddenFraction(isChecked);
            else if (buttonView.getId() == R.id.sb_hide_gift)
                presenter.setHiddenGift(isChecked);
            else if (buttonView.getId() == R.id.sb_hide_medal)
                presenter.setHiddenMedal(isChecked);
            else if (buttonView.getId() == R.id.sb_hide_my_guard)
                presenter.setHiddenMyGuard(isChecked);
            else if (buttonView.getId() == R.id.sb_hide_cupid) {
                // The cupid switch goes through the generic saveVisibility call with a key string,
                // and its outcome arrives in onVisibilitySet.
                presenter.saveVisibility("close_chat_matching", isChecked);
            } else if (buttonView.getId() == R.id.sb_close_recommend) {
                // Stores the inverse of the switch: turning it on writes false for
                // IS_CLOSE_RECOMMEND, and turning it off writes true.
                SPManager.getInstance().putUserIdBoolean("IS_CLOSE_RECOMMEND", !isChecked);
            }
        }
    };

    /**
     * Success for charm, gift and medal needs no work because the switch already shows the new
     * state.
     */
    @Override
    public void onFractionSet(boolean result) {

    }

    /**
     * isChecked is the value that was attempted, so setting !isChecked restores the previous
     * state, and the NoEvent setter keeps the revert from triggering another save.
     */
    @Override
    public void onFractionSetFailed(boolean isChecked) {
        hideCharmSwitch.setCheckedImmediatelyNoEvent(!isChecked);
    }

    @Override
    public void onGiftSet(boolean result) {

    }

    @Override
    public void onGiftSetFailed(boolean isChecked) {
        hideGiftSwitch.setCheckedImmediatelyNoEvent(!isChecked);
    }

    @Override
    public void onMedalSet(boolean result) {

    }

    @Override
    public void onMedalSetFailed(boolean isChecked) {
        hideMedalSwitch.setCheckedImmediatelyNoEvent(!isChecked);
    }

    @Override
    public void onMyGuardSet(boolean result) {
        // A result of true (guard hidden) hides the explanation text and false shows it, matching
        // onAfterCreate.
        setVisibility(R.id.tv_hide_my_guard_content, result ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onMyGuardSetFailed(boolean isChecked) {
        hideMyGuardSwitch.setCheckedImmediatelyNoEvent(!isChecked);
    }

    @Override
    public void onVisibilitySet(String key, boolean result, boolean isFailed) {
        if (isFailed)
            return;
        User user = presenter.getCurrentUser();
        hideCupidSwitch.setCheckedImmediatelyNoEvent(user.getClose_chat_matching() == 1);
    }

    /**
     * Dispatches row clicks by view id; logout calls the account API with a null argument and then
     * immediately asks the router to log out.
     */
    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.rl_about_me) {
                presenter.getRouter().openAboutMe();
            } else if (v.getId() == R.id.tv_logout) {
                ApiFactory.getAccountApi().logout(null);
                presenter.getRouter().logout();
            } else if (v.getId() == R.id.rl_permission_manager) {
                presenter.getRouter().openPermissionManager();
            }
        }
    };


}
