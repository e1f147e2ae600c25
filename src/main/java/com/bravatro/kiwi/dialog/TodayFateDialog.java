/*
 * Shows the daily-encounter dialog: the users from an InterAction fill a three-column grid through
 * a FateAdapter backed by FatePresenter, which also handles accosting and opens settings. The
 * presenter can close the dialog through closeFate() from FateDialogCallback, and dismiss()
 * releases the presenter and reports the "today_fate" popup as closed.
 */
package com.bravatro.kiwi.dialog;

import app.api.ApiProvider;

import fate.FateDialogCallback;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.InterAction;
import com.bravatro.kiwi.R;

import listener.NormalClickListener;

import app.base.BaseController;

import app.social.FatePresenter;

import app.ui.adapter.FateAdapter;

/**
 * description：每日一遇弹窗
 */
public class TodayFateDialog extends BaseDialog implements FateDialogCallback {

    public RecyclerView recyclerView;
    public FateAdapter adapter;
    public FatePresenter presenter;

    public TodayFateDialog(Context context, InterAction interAction) {
        super(context, R.style.bottom_dialog);
        setContentView(R.layout.dialog_today_fate);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Back presses and outside touches are ignored, so only the close button or the presenter
        // through closeFate() ends the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The presenter gets the user list before the adapter is built on it.
        presenter.setUsers(interAction.getUsers());
        TextView titleView = findViewById(R.id.tv_title);
        TextView subTitleView = findViewById(R.id.tv_sub_title);
        subTitleView.setText(interAction.getSub_title());
        recyclerView = findViewById(R.id.recyclerview);
        adapter = new FateAdapter(presenter);
        recyclerView.setAdapter(adapter);
        // Three users per row.
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(manager);
        findViewById(R.id.iv_close).setOnClickListener(clickListener);
        findViewById(R.id.tv_accost).setOnClickListener(clickListener);
        findViewById(R.id.tv_setting).setOnClickListener(clickListener);
    }

    @Override
    public void closeFate() {
        dismiss();
    }

    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.iv_close) {
                dismiss();
            } else if (v.getId() == R.id.tv_accost) {
                presenter.accost();
            } else if (v.getId() == R.id.tv_setting) {
                presenter.getRouter().openSettings();
            }
        }
    };

    @Override
    public BaseController getHelper() {
        if (presenter == null) {
            presenter = new FatePresenter(this);
        }
        return presenter;
    }


    @Override
    public synchronized void dismiss() {
        // The base dismiss runs first, then the presenter is released and the close is reported.
        super.dismiss();
        presenter.release();
        ApiProvider.getPrimaryApi().onPopupClosed("today_fate", 0, null);
    }


}
