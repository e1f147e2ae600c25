/*
 * Bottom sheet that works in one of two layouts: a visitor-mode panel with a switch, or a mic-mode
 * picker with two options plus cancel and confirm. showVisitorMode and showMicMode swap the
 * visible section, the title and the buttons. Toggling the switch reports 1 or 0 to
 * OnMicModeListener at once. A mic-mode choice is kept in selectedMode and reported only on
 * confirm, while cancel and close dismiss without reporting.
 */
package com.module.lantaren.dialog.setting.mode;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.dialog.BaseDialog;
import com.kyleduo.switchbutton.SwitchButton;
import com.module.lantaren.R;

import listener.NormalClickListener;

public class ChangeMicModeDialog extends BaseDialog {

    /** 开启游客模式 */
    public int visitorMode = 1;
    /** 关闭游客模式 */
    public int micMode = 0;
    /** 选中的上麦模式 */
    public String selectedMode = "";

    public TextView titleView, cancelView, confirmView;
    public SwitchButton visitorSwitch;
    public ImageView freeModeIcon, sequenceModeIcon;

    /**
     * Switch changes arrive as 1 (on) or 0 (off), matching visitorMode and micMode. The mic choice
     * arrives as the stored mode string, which is empty if no mode was ever shown or selected.
     */
    public interface OnMicModeListener{

        void onVisitorSwitchChanged(int current);

        void onMicModeConfirmed(String selectedMode);

    }

    /**
     * May be null; every callback site checks it before use.
     */
    public OnMicModeListener listener;

    public ChangeMicModeDialog(Context context, OnMicModeListener listener) {
        super(context, R.style.bottom_dialog);
        this.listener = listener;
        setContentView(R.layout.dialog_voice_room_change_mic_mode);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Wrap content so the sheet only covers its panel at the bottom of the screen.
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0f;
        dialogWindow.setAttributes(lp);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        titleView = findViewById(R.id.tv_title);
        visitorSwitch = findViewById(R.id.visitor_sb_mode);
        freeModeIcon = findViewById(R.id.iv_freedom_mode);
        sequenceModeIcon = findViewById(R.id.iv_number_mode);
        confirmView = findViewById(R.id.tv_confirm);
        cancelView = findViewById(R.id.tv_cancel);

        cancelView.setOnClickListener(clickListener);
        confirmView.setOnClickListener(clickListener);
        findViewById(R.id.tv_close).setOnClickListener(clickListener);
        findViewById(R.id.rl_freedom_mode).setOnClickListener(clickListener);
        findViewById(R.id.rl_number_mode).setOnClickListener(clickListener);

        // The switch callback is registered once here; showVisitorMode sets the initial state
        // without triggering it.
        visitorSwitch.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * 展示游客模式
     */
    public void showVisitorMode(int current){
        // Values other than 0 or 1 are ignored and leave the layout unchanged.
        if(current==visitorMode || current==micMode) {
            titleView.setText("游客模式");
            cancelView.setVisibility(View.GONE);
            // Visitor mode has no confirm step; its changes take effect through the switch.
            confirmView.setVisibility(View.GONE);

            findViewById(R.id.ll_visitor_mode).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_mic_mode).setVisibility(View.GONE);
            // setCheckedNoEvent updates the switch without firing checkedChangeListener, so
            // showing the current state does not report a change back to the listener.
            visitorSwitch.setCheckedNoEvent(current==visitorMode);
        }
    }

    /**
     * 选择上麦模式
     *
     * @param mode：用户选中的模式
     */
    public void selectMode(String mode) {
        // At most one check icon is shown; any string other than mic_free or mic_sequence hides
        // both.
        selectedMode = mode;
        setViewVisible(freeModeIcon, TextUtils.equals("mic_free", selectedMode));
        setViewVisible(sequenceModeIcon, TextUtils.equals("mic_sequence", selectedMode));
    }

    /**
     * 展示上麦模式
     * @param selectedMode 当前的上麦模式
     */
    public void showMicMode(String selectedMode) {
        // Unlike selectMode, this also switches the sheet to the mic-mode section. An unknown mode
        // string shows neither icon but is still sent on confirm if the user picks nothing.
        this.selectedMode = selectedMode;
        titleView.setText("上麦模式");
        cancelView.setVisibility(View.VISIBLE);
        confirmView.setVisibility(View.VISIBLE);

        findViewById(R.id.ll_visitor_mode).setVisibility(View.GONE);
        findViewById(R.id.ll_mic_mode).setVisibility(View.VISIBLE);

        setViewVisible(freeModeIcon, TextUtils.equals("mic_free", this.selectedMode));
        setViewVisible(sequenceModeIcon, TextUtils.equals("mic_sequence", this.selectedMode));
    }

    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View view) {
            if (view.getId() == R.id.tv_cancel || view.getId() == R.id.tv_close) {
                dismiss();
            } else if (view.getId() == R.id.tv_confirm) {
                if (listener != null) {
                    // Reports the stored choice even if the user did not change it.
                    listener.onMicModeConfirmed(selectedMode);
                }
                dismiss();
            } else if (view.getId() == R.id.rl_freedom_mode) { // 完全自由模式
                selectMode("mic_free");
            } else if (view.getId() == R.id.rl_number_mode) { // 排序模式
                selectMode("mic_sequence");
            }
        }
    };

    public CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (compoundButton.getId() == R.id.visitor_sb_mode) { // 游客模式切换
                if(listener!=null){
                    // b true gives 1 (visitorMode), false gives 0 (micMode).
                    listener.onVisitorSwitchChanged(b ? 1 : 0);
                }
            }
        }
    };

}
