/*
 * Shows a server-pushed red packet as a dialog that the user can open or discard. The open button
 * calls openRedPacket(), which asks the server to receive the packet. At the same time a short
 * press animation leads into a spin, and the spin's first repeat calls updateStatusView() to show
 * the opened or expired layout. bindData() and updateStatusView() both schedule message 0 on
 * handler after show_seconds, and that message closes the dialog on its own. dismiss() discards an
 * unreceived packet on the server, stops the animation and reports the popup as closed; the
 * opening flag and the animator field are shared by the click handler, the network callback and
 * the animation listeners.
 */
package com.bravatro.kiwi.dialog;

import app.api.ApiProvider;

import app.threadpool.AppExecutors;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.app.dialog.BaseDialog;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.bravatro.kiwi.R;
import com.app.views.HtmlTextView;

import listener.NormalClickListener;

import app.api.ApiFactory;

public class SystemRedPacketDialog extends BaseDialog {

    public HtmlTextView statusView;
    public TextView outsideTitleView;
    public TextView titleView;
    public TextView valueView;
    public TextView unitView;
    public ImageView closeButton;
    public ImageView openButton;
    /**
     * Counts rotation repeats; it starts at 0, so the first repeat already ends the spin.
     */
    public int animRepeatCount;
    /**
     * True from the first open tap until a receive attempt fails, so repeated taps send only one
     * request; bindData() also reads it so the balance is credited only after a receive.
     */
    public boolean opening;
    public View noOpenLayout;
    public View openLayout;
    public View valueLayout;
    public ImageView expiredView;
    /**
     * Holds whichever animation is current, scale first and then rotation, so dismiss() and the
     * receive callbacks can cancel it.
     */
    public ObjectAnimator animator;
    public RedPacket redPacket;
    /**
     * Message 0 is the auto-close timer, scheduled show_seconds * 1000 ms ahead; for example,
     * show_seconds 5 closes the dialog 5000 ms after scheduling.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 0) {
                MLog.i("lumo", "关闭弹窗");
                releaseOnDismiss = false;
                dismiss();
            }
        }
    };
    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.iv_open) {
                if (opening) {
                    return;
                }
                opening = true;
                MLog.i("lumo", "打开红包");
                openRedPacket();
                // The press animation runs alongside the network request, and its end starts the
                // spin that later reveals the result.
                playScaleAnimation(openButton);
            } else if (v.getId() == R.id.iv_close) {
                releaseOnDismiss = false;
                closeRedPacket();
                // Drops any pending auto-close so the timer cannot call dismiss() again after this
                // one.
                handler.removeMessages(0);
                dismiss();
            }
        }
    };

    public SystemRedPacketDialog(Context context, RedPacket redPacket) {
        super(context, R.style.base_dialog);
        // Set true here and cleared by each path in this class that closes the dialog on purpose:
        // the timer, the close button, an id of 0 and a null packet.
        releaseOnDismiss = true;
        setContentView(R.layout.dialog_system_red_packet_layout);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Nothing behind the dialog is dimmed.
        params.dimAmount = 0.0f;
        window.setAttributes(params);

        // Back presses and outside touches are ignored, so only the buttons, the timer or an id-0
        // open end the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // A null packet dismisses the dialog and returns before the views are bound, so
        // bindData() never sees a null redPacket.
        if (redPacket == null) {
            releaseOnDismiss = false;
            if (context != null) {
                MLog.i("pera", "SystemRedPacketDialog: " + context.getClass().getSimpleName());
            }
            MLog.i("pera", "SystemRedPacketDialog: redPacket null");
            dismiss();
            return;
        }
        this.redPacket = redPacket;

        outsideTitleView = findViewById(R.id.tv_red_packet_outside_title);
        titleView = findViewById(R.id.tv_red_packet_title);
        valueView = findViewById(R.id.tv_red_packet_value);
        unitView = findViewById(R.id.tv_red_packet_unit);
        statusView = findViewById(R.id.tv_red_packet_status);
        TextView outsideStatusView = findViewById(R.id.tv_red_packet_outside_status);

        noOpenLayout = findViewById(R.id.rl_no_open);
        openLayout = findViewById(R.id.rl_open);

        openButton = findViewById(R.id.iv_open);
        closeButton = findViewById(R.id.iv_close);
        expiredView = findViewById(R.id.iv_expired);
        valueLayout = findViewById(R.id.rl_value);

        openButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);

        bindData();
    }


    @Override
    public void onDelayedDestroy() {
        // Shows a new dialog for the same packet on whichever activity RuntimeData reports as
        // current; any exception while building or showing it is logged and dropped.
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity != null) {
            try {
                new SystemRedPacketDialog(activity, redPacket).show();
            } catch (Exception e) {
                MLog.d("tarn", "tryOnActivityDestroy  " + e.getMessage());
            }
        }
    }

    @Override
    public synchronized void dismiss() {
        // Runs on every close, so a packet that has a real id and is not yet received (status
        // other than 1) is reported as discarded whichever path closed the dialog.
        closeRedPacket();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        ApiProvider.getPrimaryApi().onPopupClosed("red", 0, null);
        super.dismiss();
    }

    //打开红包接口
    public void openRedPacket() {
        // An id of 0 is never sent to the server; the dialog just closes, and closeRedPacket()
        // skips it too.
        if (redPacket.getId() == 0) {
            releaseOnDismiss = false;
            closeRedPacket();
            handler.removeMessages(0);
            dismiss();
            return;
        }
        ApiFactory.getAuthApi().receiveRedPacket(String.valueOf(redPacket.getId()), new RequestDataCallback<RedPacket>() {
            @Override
            public void dataCallback(RedPacket redPacket) {
                if (redPacket != null) {
                    if (redPacket.isSuccess()) {
                        // The server's copy replaces the local packet, so its new status and
                        // amount drive bindData() and updateStatusView().
                        SystemRedPacketDialog.this.redPacket = redPacket;
                        bindData();
                        // After show_seconds the spin is stopped if still running and the layout
                        // switches; with show_seconds 0 this runs at once.
                        AppExecutors.getInstance().getMainExecutor().executeDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (animator != null) {
                                    animator.cancel();
                                }
                                updateStatusView();
                            }
                        }, SystemRedPacketDialog.this.redPacket.getShow_seconds() * 1000);
                    } else {
                        // Clearing opening lets the user tap open again after a refused receive.
                        opening = false;
                        //领取失败，弹toast
                        showToast(redPacket.getError_reason());
                    }
                } else {
                    opening = false;
                }
            }

            @Override
            public void dataCallback(int status, RedPacket redPacket) {
                super.dataCallback(status, redPacket);
                MLog.e("SystemRedPacketDialog", "openRedPacket status : " + status);
                // Status -1 is handled as a network failure: the spin stops and a retry toast is
                // shown.
                if (status == -1) {
                    //打开失败
                    if (animator != null) {
                        animator.cancel();
                    }
                    showToast("网络出问题，请重新领取");
                }
            }
        });

    }

    //关闭红包接口
    public void closeRedPacket() {
        // Only packets with a real id that are not yet received are discarded, and the response is
        // ignored.
        if (redPacket == null) {
            return;
        }

        if (redPacket.getStatus() == 1) {
            return;
        }

        if (redPacket.getId() == 0) {
            return;
        }

        ApiFactory.getAuthApi().discardRedPacket(String.valueOf(redPacket.getId()), new RequestDataCallback<RedPacket>() {
            @Override
            public void dataCallback(RedPacket redPacket) {
            }
        });
    }

    public void startRotationAnimation() {
        // One turn about the vertical axis takes 700 ms; the large repeat count keeps it spinning
        // until onAnimationRepeat cancels it.
        animator = ObjectAnimator.ofFloat(openButton, "rotationY", 0f, 360f);
        animator.setRepeatCount(1000);
        animator.setDuration(700);
        animator.start();
        // The listener is added after start(), but the first repeat event comes only after a full
        // 700 ms turn, so it is not missed.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // The count reaches 1 on the first repeat, which stops the spin and reveals the
                // result, so the user sees about one full turn.
                animRepeatCount++;
                if (animRepeatCount > 0) {
                    if (animator != null) {
                        animator.cancel();
                    }

                    updateStatusView();
                }
            }
        });

    }

    /**
     * 执行打开按钮的缩放动画
     * @param view 打开按钮
     */
    public void playScaleAnimation(View view) {
        // All three properties share 13 keyframes spread over 200 ms, about 16.7 ms apart: a quick
        // dip to 0.9, a hold, then a climb back to 1.0 in steps of 0.01.
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.9f, 0.9f, 0.91f, 0.92f, 0.93f, 0.94f, 0.95f, 0.96f, 0.97f, 0.98f, 0.99f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.9f, 0.9f, 0.91f, 0.92f, 0.93f, 0.94f, 0.95f, 0.96f, 0.97f, 0.98f, 0.99f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.9f, 0.9f, 0.91f, 0.92f, 0.93f, 0.94f, 0.95f, 0.96f, 0.97f, 0.98f, 0.99f, 1.0f)
        )
                .setDuration(200);

        // Stored in the shared field so a cancel from dismiss() or a callback reaches it;
        // startRotationAnimation() later overwrites the field.
        animator = objectAnimator;
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startRotationAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    //根据红包状态更新布局
    public final void updateStatusView() {
        // Status 1 shows the opened layout with the amount, and status 2 shows it with the amount
        // hidden behind the expired stamp; any other status changes nothing and sets no close
        // timer.
        if (redPacket.getStatus() == 1) {
            noOpenLayout.setVisibility(View.INVISIBLE);
            openLayout.setVisibility(View.VISIBLE);
            if (redPacket.getShow_seconds() > 0) {
                // Removing first keeps a single pending close and restarts the countdown from now.
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, redPacket.getShow_seconds() * 1000);
            }

        } else if (redPacket.getStatus() == 2) {
            //该红包已经过期
            noOpenLayout.setVisibility(View.INVISIBLE);
            openLayout.setVisibility(View.VISIBLE);
            valueLayout.setVisibility(View.INVISIBLE);
            expiredView.setVisibility(View.VISIBLE);
            if (redPacket.getShow_seconds() > 0) {
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, redPacket.getShow_seconds() * 1000);
            }
        }
    }

    //绑定数据
    public final void bindData() {
        // The same name fills both the outside and the inner title, and the message is rendered as
        // HTML.
        outsideTitleView.setText(redPacket.getName());
        titleView.setText(redPacket.getName());
        valueView.setText(redPacket.getAmount());
        unitView.setText(redPacket.getUnit_text());
        statusView.setHtmlText(redPacket.getMessage());

        // Each call adds its own close message, so the constructor call and the post-receive call
        // each schedule one.
        if (redPacket.getShow_seconds() > 0) {
            handler.sendEmptyMessageDelayed(0, redPacket.getShow_seconds() * 1000);
        }

        User user = BaseRuntimeData.getInstance().getUser();
        if (user.getDiamond_info() != null) {
            //增加对应的余额
            if (opening && !TextUtils.isEmpty(redPacket.getAmount()) && TextUtils.equals(redPacket.getUnit_text(), "钻石")) {
                int current = Integer.parseInt(redPacket.getAmount()) + user.getDiamond_info().getAmount();
                user.getDiamond_info().setAmount(current);
            }
        }
    }
}
