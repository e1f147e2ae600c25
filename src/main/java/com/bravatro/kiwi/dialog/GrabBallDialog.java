/*
 * Shows an incoming interaction with an avatar, title and content text, and lets the user accept
 * or close it. Accepting passes the dialog id and "accept" to the presenter; any other click
 * dismisses. The dialog cannot be cancelled by back or by an outside touch, so it closes through
 * these buttons, the countdown started in show, or onDismiss.
 */
package com.bravatro.kiwi.dialog;

import views.GrabBallView;

import app.base.BaseController;
import app.base.ImagePresenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import presenters.GrabBallPresenter;

import com.braletia.shape.AnsenImageView;
import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.InterAction;
import com.bravatro.kiwi.R;

public class GrabBallDialog extends BaseDialog implements GrabBallView {
    public View responseView;
    public AnsenImageView avatarView;
    public TextView priceView;
    public TextView titleView;
    public View closeView;
    public InterAction action;
    public GrabBallPresenter presenter;
    public CountDownTimer countDownTimer;

    /**
     * Created only in getHelper, so init relies on getHelper having run before it.
     */
    public ImagePresenter imageLoader;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The response view and the close view share this listener, so every click other than
            // on ll_response dismisses.
            if (v.getId() == R.id.ll_response) {
                presenter.respond(action.getDialog_id(), "accept");
            } else {
                dismiss();
            }
        }
    };

    public GrabBallDialog(@NonNull Context context, InterAction action) {
        super(context, R.style.base_dialog);
        init(context, action);
    }

    public final void init(@NonNull Context context, @NonNull InterAction action) {
        setContentView(R.layout.dialog_brab_ball);
        // With a null action the dialog dismisses at once, and no views or listeners are set up.
        if (action == null) {
            dismiss();
            return;
        }
        this.action = action;
        responseView = findViewById(R.id.ll_response);
        avatarView = findViewById(R.id.iv_avatar);
        priceView = findViewById(R.id.tv_dialog_price);
        titleView = findViewById(R.id.tv_title);
        closeView = findViewById(R.id.iv_close);
        Window window = getWindow();
        // Without a window the method returns before the click listeners and texts are set.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setClickListener(responseView, clickListener);
        setClickListener(closeView, clickListener);
        titleView.setText(action.getTitle());
        priceView.setText(action.getContent());
        imageLoader.loadImageWithPlaceholder(action.getAvatar_url(), avatarView, R.mipmap.icon_default_avatar);
    }

    @Override
    public void onDismiss() {
        this.dismiss();
    }

    @Override
    public synchronized void dismiss() {
        super.dismiss();
    }

    @Override
    public synchronized void show() {
        super.show();
        // Duration is in seconds. A value of 15 gives a 15000 ms countdown whose ticks do nothing
        // and whose finish dismisses the dialog. Each call to show starts a new timer.
        int duration = action.getDuration();
        countDownTimer = new CountDownTimer(duration * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                dismiss();
            }
        };
        countDownTimer.start();
    }

    @Override
    public BaseController getHelper() {
        if (presenter == null) {
            presenter = new GrabBallPresenter(this);
        }
        imageLoader = new ImagePresenter();
        return presenter;
    }
}
