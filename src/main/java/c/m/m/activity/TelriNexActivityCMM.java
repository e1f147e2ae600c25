/*
 * Runs a quick match of the type the opener passes as the page's string parameter, on a
 * TelriNexPresenter, and shows the server's replies. onCreateContent gives the type to the
 * presenter and wires the start button; onAfterCreate loads the match state. Messages the router
 * dispatches go to TelriNexViewDispatcher with this page as the view. Results and errors show
 * their reason in tv_result or a toast, tip popups open TelriNexTipDialog, and onGotoBeautySuccess
 * shows GotoBeautyTipDialog unless the presenter already holds the mark. onDestroy releases the
 * presenter's router before the base teardown.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.Button;
import com.app.model.protocol.bean.TelriNex;
import com.app.model.protocol.bean.TipPopup;
import com.bravatro.assemble.R;

import app.api.ApiFactory;
import app.base.BaseController;
import app.gift.WebLoginActivityBase;
import app.telrinex.TelriNexPresenter;
import app.telrinex.TelriNexView;
import app.telrinex.TelriNexViewDispatcher;
import c.m.m.module.telrinex.GotoBeautyTipDialog;
import c.m.m.module.telrinex.TelriNexTipDialog;
import listener.NormalClickListener;

/**
 * 速配: the quick match of the type ChatNavigator.showTelriNex passes, on the first commit's
 * TelriNexPresenter: what the server answers for the match (its reason, its tip in
 * TelriNexTipDialog, its recharge), the start of a match and, once started, the beauty tip
 * (GotoBeautyTipDialog).
 */
public class TelriNexActivityCMM extends BaseActivity implements TelriNexView {

    /**
     * The text ChatNavigator.showTelriNex passes.
     */
    public String text;
    public TelriNexPresenter presenter;

    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            presenter = new TelriNexPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_telrinex_cmm);
        super.onCreateContent(savedInstanceState);
        // The type is handed to the presenter before the start button exists and before
        // loadTelriNex runs.
        text = getParamStr();
        presenter.setTelriNexType(text);
        findViewById(R.id.tv_start).setOnClickListener(new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                presenter.startTelriNex();
            }
        });
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.telrinex);
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                finish();
            }
        });
        // Loading starts once the page is set up; its outcome comes back through the view
        // callbacks below.
        presenter.loadTelriNex();
    }

    @Override
    public void onDestroy() {
        // The presenter set itself as the router's listener; it goes with the page.
        presenter.getRouter().release();
        super.onDestroy();
    }

    /**
     * Each message the router consumed is passed to TelriNexViewDispatcher together with this
     * page.
     */
    @Override
    public void onMessageDispatched(Object object) {
        TelriNexViewDispatcher.dispatch(this, object);
    }

    @Override
    public void onMessageReceived(Object message) {
        // handed on when the router consumes it (onMessageDispatched)
    }

    /**
     * Returns without a dialog when hasSpeedGotoBeauty is true. Both dialog buttons call
     * markSpeedGotoBeauty, so closing and confirming are recorded alike.
     */
    @Override
    public void onGotoBeautySuccess(TelriNex telriNex) {
        if (presenter.hasSpeedGotoBeauty()) {
            return;
        }
        GotoBeautyTipDialog dialog = new GotoBeautyTipDialog(this);
        dialog.setListener(new GotoBeautyTipDialog.BeautyTipListener() {
            @Override
            public void onClose() {
                presenter.markSpeedGotoBeauty();
            }

            @Override
            public void onConfirm() {
                presenter.markSpeedGotoBeauty();
                // the beauty settings
                if (presenter.getRouter() instanceof WebLoginActivityBase) {
                    ((WebLoginActivityBase) presenter.getRouter()).showPolicy();
                }
            }
        });
        dialog.show();
    }

    /**
     * Once the plugin update is done, the match starts without another tap on tv_start.
     */
    @Override
    public void onPluginUpdateDone() {
        presenter.startTelriNex();
    }

    /**
     * Both this and showDatingResult write the reply's reason into tv_result, replacing any
     * earlier text.
     */
    @Override
    public void onDatingUpdated(TelriNex telriNex) {
        setText(R.id.tv_result, telriNex.getError_reason());
    }

    @Override
    public void onGeneralError(TelriNex telriNex) {
        showToast(telriNex.getError_reason());
    }

    @Override
    public void showTipPopup(TipPopup popup) {
        // The confirm button's link goes with the dialog and opens on confirm.
        String url = null;
        // A popup with no buttons leaves url null. If several buttons have the background style,
        // the link of the last one is used.
        if (popup.getButtons() != null) {
            for (Button button : popup.getButtons()) {
                if (TipPopup.BUTTON_BACKGROUND.equals(button.getStyle())) {
                    url = button.getClient_url();
                }
            }
        }
        TelriNexTipDialog dialog = new TelriNexTipDialog(this);
        dialog.setTipInfo(popup, url);
        dialog.setListener(new TelriNexTipDialog.TelriNexTipListener() {
            @Override
            public void onCancel(String extraData) {
                // the dialog closes itself
            }

            @Override
            public void onConfirm(String extraData) {
                // Only a non-empty link is opened; null or empty extra data does nothing.
                if (extraData != null && !extraData.isEmpty()) {
                    ApiFactory.getConfigStore().openUrl(extraData);
                }
            }
        });
        dialog.show();
    }

    /**
     * Limit popups are handed to the router's showTipPopup rather than to this page's tip dialog.
     */
    @Override
    public void showLimitPopup(TipPopup popup) {
        presenter.getRouter().showTipPopup(popup);
    }

    @Override
    public void showDatingResult(TelriNex telriNex) {
        setText(R.id.tv_result, telriNex.getError_reason());
    }
}
