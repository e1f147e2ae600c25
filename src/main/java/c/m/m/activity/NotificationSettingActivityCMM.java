/*
 * Shows two switches for the current user's notification sound and vibration and saves each
 * change. getPresenter builds a PrivacyPresenter once. onAfterCreate sets both switches from the
 * user's status fields without firing events, and only then attaches the shared listener, which
 * saves the changed key through saveVisibility. onVisibilitySet reverts a switch whose save
 * failed; the other PrivacyView callbacks do nothing.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;
import com.kyleduo.switchbutton.SwitchButton;

import app.base.BaseController;
import listener.NormalClickListener;
import profile.privacy.PrivacyPresenter;
import profile.privacy.PrivacyView;

/**
 * 提醒设置: the current user's ring and vibration on calls and gifts (notify_sound_status,
 * notify_vibration_status, 1 on, as VideoChatDialog and RingGiftView read them, which no other page
 * sets), each switch saved through the first commit's PrivacyPresenter.saveVisibility; a failed save
 * puts the switch back.
 */
public class NotificationSettingActivityCMM extends BaseActivity implements PrivacyView {

    public PrivacyPresenter presenter;
    public SwitchButton soundSwitch, vibrationSwitch;

    /**
     * Created on the first call and reused; onAfterCreate and the listener read the field
     * directly.
     */
    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            presenter = new PrivacyPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_notification_setting_cmm);
        super.onCreateContent(savedInstanceState);
        // The switches are looked up after the layout is set, before onAfterCreate reads them.
        soundSwitch = findViewById(R.id.sb_notify_sound);
        vibrationSwitch = findViewById(R.id.sb_notify_vibration);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.notification_setting);
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                finish();
            }
        });
        // A status of exactly 1 shows the switch on; any other value, such as 0, shows it off.
        User user = presenter.getCurrentUser();
        // setCheckedImmediatelyNoEvent calls no listener, and the listeners are attached only
        // after both switches are set, so loading the saved values never sends a save.
        soundSwitch.setCheckedImmediatelyNoEvent(user.getNotify_sound_status() == 1);
        vibrationSwitch.setCheckedImmediatelyNoEvent(user.getNotify_vibration_status() == 1);
        soundSwitch.setOnCheckedChangeListener(checkedChangeListener);
        vibrationSwitch.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * One listener serves both switches: a change on soundSwitch saves notify_sound_status, and a
     * change on any other button saves notify_vibration_status.
     */
    public CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            presenter.saveVisibility(buttonView == soundSwitch ? "notify_sound_status" : "notify_vibration_status", isChecked);
        }
    };

    /**
     * On failure the switch for the key is set to the opposite of the value that was sent, again
     * without an event, so the revert is not saved in turn. For example, turning sound on and
     * failing sets sound back to off. Any key other than the sound key reverts the vibration
     * switch.
     */
    @Override
    public void onVisibilitySet(String key, boolean visible, boolean success) {
        if (!success) {
            ("notify_sound_status".equals(key) ? soundSwitch : vibrationSwitch).setCheckedImmediatelyNoEvent(!visible);
        }
    }

    // The privacy page's own setters: not sent from this page.

    @Override
    public void onFractionSet(boolean visible) {
    }

    @Override
    public void onMedalSet(boolean visible) {
    }

    @Override
    public void onGiftSet(boolean visible) {
    }

    @Override
    public void onMyGuardSet(boolean visible) {
    }

    @Override
    public void onMyGuardSetFailed(boolean visible) {
    }

    @Override
    public void onGiftSetFailed(boolean visible) {
    }

    @Override
    public void onMedalSetFailed(boolean visible) {
    }

    @Override
    public void onFractionSetFailed(boolean visible) {
    }
}
