/*
 * Shows a centred daily sign-in dialog that back presses and outside taps cannot close, with a
 * grid of sign-in items, an HTML tip and a sign button. A presenter, created lazily by getHelper()
 * with this dialog as its view, loads the list and performs the sign-in; this dialog takes the
 * results through its SignInView methods, showSignInList and onSignInSucceed. Every dismissal
 * releases the presenter and posts a "daily_bonus" event, and a successful sign-in replaces this
 * dialog with a SignInSucceedDialog.
 */
package com.bravatro.kiwi.dialog;

import app.api.ApiProvider;

import app.contract.SignInView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dialog.BaseDialog;
import com.app.model.BaseRuntimeData;
import com.app.model.protocol.SignInListP;
import com.app.model.protocol.bean.SignIn;
import com.app.views.HtmlTextView;
import com.bravatro.kiwi.R;

import listener.NormalClickListener;

import app.base.BaseController;

import app.social.SignInPresenter;

import app.ui.adapter.SignInAdapter;

public class SignInDialog extends BaseDialog implements SignInView {

    public RecyclerView recyclerView;
    public TextView signButton;
    public HtmlTextView topTipView;
    public SignInAdapter adapter;
    public SignInPresenter presenter;

    /**
     * Routes taps by view id: the close icon dismisses, the sign button asks the presenter to sign
     * in, and any other id is ignored.
     */
    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.iv_close) {
                dismiss();
            } else if (v.getId() == R.id.iv_sign) {
                presenter.signIn();
            }
        }
    };


    public SignInDialog(Context context) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_sign_in_layout);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // With back and outside taps disabled, the close icon is the user's way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The adapter gets presenter as it stands at this point; getHelper() is the only shown
        // code that assigns presenter.
        adapter = new SignInAdapter(presenter);
        recyclerView = findViewById(R.id.recyclerview);
        signButton = findViewById(R.id.iv_sign);
        topTipView = findViewById(R.id.tv_top_tip);
        recyclerView.setAdapter(adapter);
        // Twelve spans per row let both the 3-span and the 6-span widths divide a row evenly.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 12);
        // The first six items take a quarter of a row, the rest half a row
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions 0 to 3 fill row one (4 × 3 = 12), positions 4 and 5 use half of row
                // two, and position 6, at 6 spans, fills the rest of that row; from then on items
                // sit two per row.
                if (position <= 5) {
                    return 3;
                }
                return 6;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        findViewById(R.id.iv_close).setOnClickListener(clickListener);
        signButton.setOnClickListener(clickListener);
        // The load starts once the views are wired; the data is shown when showSignInList is
        // called.
        presenter.loadSignInList();
    }


    @Override
    public void showSignInList(SignInListP p) {
        // A null list leaves every view as it was.
        if (p==null) return;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Only the lowercase literal "#ffffff" in the HTML title is swapped for "#974B4B", because
        // replace is case-sensitive.
        topTipView.setHtmlText(p.getTitle().replace("#ffffff","#974B4B"));
        // Once signed in, the button is selected and disabled so it cannot be tapped again;
        // otherwise it is enabled and shows the prompt label.
        signButton.setSelected(presenter.isSignedIn());
        signButton.setEnabled(!presenter.isSignedIn());
        signButton.setText(presenter.isSignedIn() ? "已签到" : "点我签到");
    }

    @Override
    public void onSignInSucceed(SignIn signIn) {
        // Dismissing first releases the presenter and posts the event before the success dialog
        // opens.
        dismiss();
        // The success dialog uses the current activity rather than this dialog's context and is
        // skipped if there is none; this dialog is passed as its parent so the invite action can
        // close it.
        AppCompatActivity a = BaseRuntimeData.getInstance().getCurrentActivity();
        if (a != null){
            new SignInSucceedDialog(a, signIn, this).show();
        }
        presenter.loadSignInList();
    }

    @Override
    public synchronized void dismiss() {
        super.dismiss();
        presenter.release();
        ApiProvider.getPrimaryApi()
                .notifyEvent("daily_bonus",0,null);

    }

    @Override
    public BaseController getHelper() {
        // Created on first call and reused afterwards.
        if (presenter==null){
            presenter=new SignInPresenter(this);
        }
        return presenter;
    }
}
