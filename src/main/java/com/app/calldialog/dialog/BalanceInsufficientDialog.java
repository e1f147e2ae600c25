/*
 * Dialog that warns the balance is running low and counts down the seconds reported in a
 * ReportHeart before closing itself. The constructor builds the view and a CountDownTimer but does
 * not start it. show starts the timer, and dismiss cancels it and drops the reference, so the
 * countdown runs only while the dialog is up. The pay button closes the dialog and opens recharge
 * with the report's recharge data.
 */
package com.app.calldialog.dialog;

import app.api.ApiFactory;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.calldialog.R;
import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.ReportHeart;

import listener.NormalClickListener;

/**
 * 余额不足弹窗
 */
public class BalanceInsufficientDialog  extends BaseDialog {

    public ReportHeart reportHeart;
    public CountDownTimer countDownTimer;
    public TextView secondsText;
    public TextView contentText;
    public TextView gotoPayText;

    public BalanceInsufficientDialog(Context context, ReportHeart reportHeart) {
        super(context, R.style.base_dialog);
        this.reportHeart = reportHeart;
        // Without recharge data there is nothing to show, so the dialog is dismissed before the
        // layout is set, and the view fields stay null.
        if (reportHeart == null || reportHeart.getRecharge() == null){
            dismiss();
            return;
        }
        setContentView(R.layout.dialog_balance_insufficient);

        Window win = getWindow();
        win.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        secondsText = (TextView) findViewById(R.id.tv_time_second);
        contentText = (TextView) findViewById(R.id.tv_content);
        gotoPayText = (TextView) findViewById(R.id.tv_goto_pay);

        secondsText.setText(String.format("%ds", this.reportHeart.getSeconds()));
        contentText.setText(Html.fromHtml(this.reportHeart.getRecharge().getContent()));
        gotoPayText.setOnClickListener(clickListener);

        // Only a missing timer gets one built here. A value below 1 second leaves no timer, so
        // show starts no countdown.
        if (countDownTimer == null) {
            if (this.reportHeart.getSeconds() < 1){
                dismiss();
                return;
            }else {
                // Total time is seconds × 1000 ms with one tick per second, so 10 seconds gives a
                // 10000 ms timer. The tick text truncates: 9400 ms left shows "9s".
                countDownTimer = new CountDownTimer(reportHeart.getSeconds() * 1000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (secondsText != null) {
                            secondsText.setText(String.format("%ds", millisUntilFinished / 1000));
                        }
                        // Each tick re-reads the recharge flags. The balance-remind flag hides the
                        // seconds; otherwise the countdown flag shows them. With neither flag set,
                        // the visibility stays as it was.
                        if (reportHeart.getRecharge().isDialogBalanceRemind()){
                            secondsText.setVisibility(View.GONE);
                        }else if (reportHeart.getRecharge().isDialogCountDown()){
                            secondsText.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (secondsText != null) {
                            secondsText.setText("0s");
                        }
                        dismiss();
                    }
                };
            }
        }
    }

    @Override
    public synchronized void dismiss() {
        super.dismiss();
        // Clearing the field means a dialog shown again after dismissal runs no countdown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public synchronized void show() {
        super.show();
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_goto_pay){
                // Dismissing first cancels the timer before recharge opens.
                BalanceInsufficientDialog.this.dismiss();
                if (reportHeart != null && reportHeart.getRecharge() != null){
                    ApiFactory.getConfigStore().openRecharge(reportHeart.getRecharge());
                }
            }
        }
    };
}
