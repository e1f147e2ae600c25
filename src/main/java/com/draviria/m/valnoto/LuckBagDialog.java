/*
 * Bottom-sheet dialog for sending a lucky bag: a one-column list of bags, a horizontal list of
 * grab times and, when the form allows it, a row for choosing who may grab. Choices are written
 * into the presenter's LuckyBagForm (rob_limit, rob_seconds, scene, scene_id), which the presenter
 * holds when submit calls openBag. show loads bags only when none are held, and the presenter
 * reports back through setEmptyState, showGrabTime and onOpenSucceeded; the last one closes the
 * dialog. robLimit mirrors the chosen range so the label and form can be restored after a reload.
 */
package com.draviria.m.valnoto;

import app.base.BaseController;
import app.valnoto.GrabTimeAdapter;
import app.valnoto.ValnoToAdapter;
import app.valnoto.ValnoToPresenter;
import app.valnoto.ValnoToView;

import listener.NormalClickListener;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dialog.BaseDialog;
import com.app.model.protocol.ValnoToListP;
import com.app.model.protocol.form.LuckyBagForm;
import com.app.util.SpaceItemDecoration;
import com.app.util.Util;
import com.app.views.WGridLayoutManager;

public class LuckBagDialog extends BaseDialog implements ValnoToView {

    public ValnoToPresenter presenter;
    // 红包列表RecyclerView
    public RecyclerView valnoToRecyclerView;
    public ValnoToAdapter valnoToAdapter;
    // 抢红包时间RecyclerView
    public RecyclerView grabRecyclerView;
    public GrabTimeAdapter grabAdapter;
    // 抢红包人 选择标签
    public TextView chooseContentText;
    // 当前选中的抢红包范围
    public int robLimit = 1;
    // 红包列表样式
    public GridLayoutManager gridLayoutManager;

    public LuckBagDialog(Context context, LuckyBagForm form) {
        this(context, R.style.base_bottom_dialog, form);
    }

    public LuckBagDialog(Context context, int themeResId, LuckyBagForm form) {
        super(context, themeResId);

        // The form goes to the presenter before any view is built, because initViews reads it
        // through updateChooseUserVisibility.
        presenter.setForm(form);

        setContentView(R.layout.dialog_lucky_bag_send);
        Window window = getWindow();
        // Anchors the window to the bottom of the screen at full width, with its height following
        // the content.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        initViews();

        // A tap on the root view closes the dialog just like the close icon; see clickListener.
        setOnClickListenerById(R.id.root, clickListener);
        setOnClickListenerById(R.id.iv_close, clickListener);
        setOnClickListenerById(R.id.iv_lucky_bag_question, clickListener);
        setOnClickListenerById(R.id.ll_choose_user, clickListener);
        setOnClickListenerById(R.id.tv_submmit, clickListener);

    }

    public final void initViews() {
        chooseContentText = findViewById(R.id.tv_choose_content);
        updateChooseUserVisibility();
        // 红包列表
        valnoToRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_lucky_bags);
        valnoToRecyclerView.setItemAnimator(null);
        // A grid with a span count of one, so the bags are laid out one per row.
        gridLayoutManager = new WGridLayoutManager(getContext(), 1);
        valnoToRecyclerView.setLayoutManager(gridLayoutManager);
        // 8 dp, converted to pixels, is passed as the first spacing value, and the other three are
        // zero.
        valnoToRecyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(8), 0, 0, 0));
        valnoToAdapter = new ValnoToAdapter(presenter);
        valnoToRecyclerView.setAdapter(valnoToAdapter);

        // 抢红包时间
        grabRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_grab);
        grabRecyclerView.setItemAnimator(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        grabRecyclerView.setLayoutManager(layoutManager);
        grabAdapter = new GrabTimeAdapter(presenter);
        grabRecyclerView.setAdapter(grabAdapter);
    }

    /**
     * Ignores a null form. Only scene and scene_id are copied into the form the presenter already
     * holds, so a rob_limit or rob_seconds chosen earlier is kept. With no form held, nothing is
     * copied, but the row's visibility is still recomputed.
     */
    public void setForm(LuckyBagForm form) {
        if (form == null) {
            return;
        }
        if (presenter.getForm() != null) {
            presenter.getForm().scene = form.scene;
            presenter.getForm().scene_id = form.scene_id;
        }

        updateChooseUserVisibility();
    }

    @Override
    public BaseController getHelper() {
        if (presenter == null) {
            presenter = new ValnoToPresenter(this);
        }
        return presenter;
    }

    /**
     * 事件点击处理
     */
    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.iv_close) {
                dismiss();
            } else if (v.getId() == R.id.root) {
                dismiss();
            } else if (v.getId() == R.id.iv_lucky_bag_question) {
                // Nothing happens until a response with a non-empty rule URL has been loaded.
                if (presenter.getLastResponse() == null || TextUtils.isEmpty(presenter.getLastResponse().getRule_url())) {
                    return;
                }
                presenter.openUrl(presenter.getLastResponse().getRule_url());
            } else if (v.getId() == R.id.ll_choose_user) {
                // 选择发送对象
                showChoosePopup();
            } else if (v.getId() == R.id.tv_submmit) {
                submit();
            }
        }
    };

    @Override
    public void setEmptyState(boolean isEmpty) {
        // The bag list is redrawn even when it is empty. An empty result shows tv_empty and
        // returns before the label or the form is touched.
        if (valnoToAdapter != null) {
            valnoToAdapter.notifyDataSetChanged();
        }
        setViewVisibilityById(R.id.tv_empty, isEmpty ? View.VISIBLE : View.GONE);
        if (isEmpty) {
            return;
        }
        // Rewrites the label and the form from robLimit after every non-empty load. For example,
        // after the user picked family only (robLimit 0), a reload still shows 仅家族可抢 and sets
        // rob_limit to 0.
        if (robLimit == 1) {// 所有人
            chooseContentText.setText("所有人可抢");
        } else {// 仅家族
            chooseContentText.setText("仅家族可抢");
        }
        presenter.getForm().rob_limit = robLimit;

        if (grabAdapter != null) {
            grabAdapter.notifyDataSetChanged();
        }
    }

    public final void updateChooseUserVisibility() {
        // The row shows only when a form exists and its showFamilyChoose returns true.
        if (presenter.getForm() != null && presenter.getForm().showFamilyChoose()) {
            setViewVisibilityById(R.id.ll_choose_user, View.VISIBLE);
        } else {
            setViewVisibilityById(R.id.ll_choose_user, View.GONE);
        }
    }

    // 选中后点击确定，发送红包
    public final void submit() {
        // Until the bags have loaded, submitting only shows a loading toast.
        if (presenter.isBagsEmpty()) {
            showToast("福袋正在加载中…");
            return;
        }
        presenter.openBag();
    }

    @Override
    public void showGrabTime(ValnoToListP.RobSecondsInfo robSeconds) {
        if (presenter.getForm() != null) {
            // Has no effect when the presenter holds no form.
            presenter.getForm().rob_seconds = robSeconds.getSeconds();
        }
    }

    @Override
    public synchronized void show() {
        // Loads bags only when none are held, so reopening the same dialog keeps the list already
        // fetched.
        if (presenter.isBagsEmpty()) {
            presenter.loadLuckyBags();
        }
        super.show();
    }

    @Override
    public void onOpenSucceeded() {
        dismiss();
    }

    // 请选择抢红包人范围弹窗
    public final void showChoosePopup() {
        // A new popup is built on each tap. robLimit 1 means anyone may grab and 0 means family
        // only, matching the labels. The form field and robLimit change only when a form exists,
        // while the label changes in every case.
        ValnoToChoosePopupwindow choosePopupwindow = new ValnoToChoosePopupwindow(getContext());
        choosePopupwindow.setListener(new ValnoToChoosePopupwindow.OnChooseListener() {
            @Override
            public void selectAll() {
                if (presenter.getForm() != null) {
                    presenter.getForm().rob_limit = 1;
                    robLimit = 1;
                }
                chooseContentText.setText("所有人可抢");
            }

            @Override
            public void selectFamily() {
                // 仅家族可抢
                if (presenter.getForm() != null) {
                    presenter.getForm().rob_limit = 0;
                    robLimit = 0;
                }
                chooseContentText.setText("仅家族可抢");
            }

            @Override
            public void dismiss() {

            }
        });
        // Opens below the label that shows the chosen range.
        choosePopupwindow.showAt(chooseContentText);
    }
}
