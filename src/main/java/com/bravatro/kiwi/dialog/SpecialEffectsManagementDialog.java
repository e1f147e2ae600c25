/*
 * Bottom sheet for the user's effect settings: two switches toggle the gift and mount SVGA status,
 * and two text views pick the effects mode, "dim" or "vivid". Taps are handed to a presenter
 * created lazily by getHelper(); the views show state read from the presenter's User, and the
 * SpecialEffectsView callbacks onUserUpdated and onEffectChanged resync them. Switch states are
 * always set through setCheckedNoEvent, so a refresh does not fire switchListener and send an
 * update back.
 */
package com.bravatro.kiwi.dialog;

import app.contract.SpecialEffectsView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.User;
import com.kyleduo.switchbutton.SwitchButton;
import com.bravatro.kiwi.R;

import app.social.SpecialEffectsPresenter;

public class SpecialEffectsManagementDialog extends BaseDialog implements SpecialEffectsView {

    public SwitchButton giftSvgaSwitch;
    public SwitchButton mountSvgaSwitch;
    public SpecialEffectsPresenter presenter;

    public TextView smoothModeView;
    public TextView hdModeView;

    /**
     * Defaults to the bottom_dialog style.
     */
    public SpecialEffectsManagementDialog(Context context) {
        this(context, R.style.bottom_dialog);
    }

    /**
     * Only asks the presenter for the new mode; the selected highlight is moved by onEffectChanged
     * or refreshSwitches, not here.
     */
    public View.OnClickListener modeClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId()==R.id.tv_smooth_mode) {//流畅模式
                presenter.setSpecialEffectsType("dim");
            } else if (v.getId()==R.id.tv_hd_mode){//高清模式
                presenter.setSpecialEffectsType("vivid");
            }
        }
    };

    /**
     * Maps each switch id to its key and forwards the new checked state; other ids are ignored.
     */
    public CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.getId() == R.id.gift_svga_status) {
                presenter.updateSvgaStatus("gift_svga_status", isChecked);
            } else if (buttonView.getId() == R.id.mount_svga_status) {
                presenter.updateSvgaStatus("mount_svga_status", isChecked);
            }
        }
    };

    public SpecialEffectsManagementDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_special_popup_list);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置窗口宽度为充满全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 设置窗口高度为包裹内容
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 将窗口下方中央的一个坐标位置作为参照点
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        // 点击外部可取消
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Both listeners are field initializers, so they are already assigned when these lines
        // wire them.
        giftSvgaSwitch =  findViewById(R.id.gift_svga_status);
        mountSvgaSwitch = findViewById(R.id.mount_svga_status);
        smoothModeView = findViewById(R.id.tv_smooth_mode);
        hdModeView = findViewById(R.id.tv_hd_mode);
        giftSvgaSwitch.setOnCheckedChangeListener(switchListener);
        mountSvgaSwitch.setOnCheckedChangeListener(switchListener);
        smoothModeView.setOnClickListener(modeClickListener);
        hdModeView.setOnClickListener(modeClickListener);
        // refreshSwitches reads presenter directly, so it relies on presenter being set by now;
        // getHelper() is the only shown code that assigns it.
        refreshSwitches();
    }

    /**
     * Being final, it cannot be overridden by a subclass while the constructor calls it. A null
     * user returns early and leaves every control at its layout default.
     */
    public final void refreshSwitches() {
        User user = presenter.getUser();
        if (user == null) return;
        // A switch shows as checked when the matching ShieldingClose flag on the user is true.
        giftSvgaSwitch.setCheckedNoEvent(user.isGiftSpecialEffectShieldingClose());
        mountSvgaSwitch.setCheckedNoEvent(user.isMountSpecialEffectShieldingClose());
        // The constant-first equals copes with a null type, which falls to the last branch.
        if ("vivid".equals(user.getSpecial_effects_type())){//高清模式
            smoothModeView.setSelected(false);
            hdModeView.setSelected(true);
        }
        else if ("dim".equals(user.getSpecial_effects_type())){//流畅模式
            smoothModeView.setSelected(true);
            hdModeView.setSelected(false);
        }
        else {
            // Any type other than "vivid" or "dim", null included, is treated as "vivid": the
            // presenter is told to set it and the HD view is selected, so a user with a null type
            // ends up with setSpecialEffectsType("vivid") called and hdModeView selected.
            presenter.setSpecialEffectsType("vivid");
            smoothModeView.setSelected(false);
            hdModeView.setSelected(true);
        }
    }

    @Override
    public void onUserUpdated(String key, boolean checked, boolean b) {
        // When b is true nothing changes; otherwise both switches are resynced from the
        // presenter's current user rather than from key or checked.
        if (b) {
            return;
        }
        User user = presenter.getUser();
        giftSvgaSwitch.setCheckedNoEvent(user.isGiftSpecialEffectShieldingClose());
        mountSvgaSwitch.setCheckedNoEvent(user.isMountSpecialEffectShieldingClose());
    }

    @Override
    public void onEffectChanged(String key, boolean value) {
        // Only a true value moves the highlight; false, or a key other than "vivid" or "dim",
        // leaves both mode views as they are. key must be non-null because equals is called on it.
        if (value){
            if (key.equals("vivid")){//高清模式
                smoothModeView.setSelected(false);
                hdModeView.setSelected(true);
            }
            else if (key.equals("dim")){//流畅模式
                smoothModeView.setSelected(true);
                hdModeView.setSelected(false);
            }
        }
    }

    @Override
    public SpecialEffectsPresenter getHelper() {
        // Created once on first call and returned afterwards, typed as SpecialEffectsPresenter
        // rather than the base type.
        if (presenter == null) {
            presenter = new SpecialEffectsPresenter(this);
        }
        return presenter;
    }
}
