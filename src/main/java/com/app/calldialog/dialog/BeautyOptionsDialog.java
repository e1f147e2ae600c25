/*
 * Bottom sheet for video beauty settings during a call: a horizontal tab list and a seek bar share
 * one BeautySettingsPresenter. The seek bar starts at the presenter's stored smoothness and sends
 * user drags to the presenter. The presenter answers through this view, either moving the bar with
 * setProgress or reporting three beauty levels, which are passed on to the call's video sources.
 */
package com.app.calldialog.dialog;

import com.warkiz.widget.SeekParams;
import com.warkiz.widget.OnSeekChangeListener;

import app.base.BaseController;
import app.calldialog.presenter.BeautySettingsPresenter;
import rtc.CallStateManager;
import app.calldialog.view.BeautySettingsView;
import adapter.BeautyTabAdapter;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.calldialog.R;
import com.app.dialog.BaseDialog;
import com.warkiz.widget.IndicatorSeekBar;

public class BeautyOptionsDialog  extends BaseDialog implements BeautySettingsView {

    public RecyclerView tabRecycler;
    public IndicatorSeekBar seekBar;
    public BeautySettingsPresenter presenter;

    public BeautyOptionsDialog(@NonNull Context context) {
        this(context, R.style.base_dialog);
    }

    public BeautyOptionsDialog(Context context, int themeResId) {
        super(context, themeResId);

        setContentView(R.layout.dialog_beauty_options);
        Window win = getWindow();
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Zero dim keeps the video behind the sheet at full brightness while values are adjusted.
        lp.dimAmount = 0f;
        win.setAttributes(lp);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        tabRecycler = (RecyclerView) findViewById(R.id.recycleview_tab);
        tabRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        tabRecycler.setAdapter(new BeautyTabAdapter(context, presenter));

        seekBar = (IndicatorSeekBar) findViewById(R.id.seekbar);
        seekBar.setProgress(presenter.loadSmoothness());
        seekBar.setOnSeekChangeListener(seekListener);
    }

    @Override
    public BaseController getHelper() {
        // Creates the presenter on the first call and returns that same instance afterwards.
        if (presenter == null) {
            presenter = new BeautySettingsPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onBeautyValuesChanged(int lightening, int smoothness, int redness) {
        // Lightening, smoothness and redness go, in that order, to the shared call state
        // singleton.
        CallStateManager.getInstance().setVideoSources(lightening, smoothness, redness);
    }

    @Override
    public void setProgress(float progress) {
        seekBar.setProgress(progress);
    }

    public OnSeekChangeListener seekListener = new OnSeekChangeListener() {
        @Override
        public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

        }

        @Override
        public void onSeeking(SeekParams seekParams) {
            // Only drags made by the user reach applySetting. The fromUser check drops progress
            // changes made in code, such as those from setProgress.
            if (seekParams != null && seekParams.fromUser) {
                presenter.applySetting(seekParams.progress);
            }
        }
    };
}
