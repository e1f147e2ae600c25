/*
 * Full-screen overlay announcing a successful PK match, showing two users' avatars and names. The
 * Lottie animation drives the timing: when it starts, an AnimatorSet scales the content card in
 * and then moves the root view. When Lottie ends, the set is cancelled and the dialog closes, so
 * the overlay lasts exactly as long as the Lottie animation. The back key, outside touches and
 * cancel are all blocked until then.
 */
package com.yy.leopard.business.audioroom.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import com.youyuan.engine.core.base.BaseDialog;
import com.yy.leopard.R;
import com.yy.leopard.bizutils.UIUtils;
import com.yy.leopard.business.msg.favor.swpie.AnimationUtils;
import com.yy.leopard.databinding.FragmentPkMatchSuccessBinding;

import imageloader.ImageLoader;

public class ShowPKMatchSuccessDialog extends BaseDialog<FragmentPkMatchSuccessBinding> {
    /**
     * The first user is stored under "userIcon"/"userName" and shown on the left. The second user
     * is stored under "userIcon1"/"userName1" and shown on the right. The style is set before the
     * arguments, while the fragment is not yet shown.
     */
    public static final ShowPKMatchSuccessDialog newInstance(String userIcon1, String userName1, String userIcon2, String userName2) {
        Bundle bundle = new Bundle();
        bundle.putString("userIcon", userIcon1);
        bundle.putString("userName", userName1);
        bundle.putString("userIcon1", userIcon2);
        bundle.putString("userName1", userName2);
        ShowPKMatchSuccessDialog pkMatchSuccessDialog = new ShowPKMatchSuccessDialog();
        pkMatchSuccessDialog.setStyle(STYLE_NORMAL, R.style.DialogHideStatusBar);
        pkMatchSuccessDialog.setArguments(bundle);
        return pkMatchSuccessDialog;
    }

    @Override
    public void initViews() {
        Bundle arguments = getArguments();
        // Missing arguments close the dialog before any animation is set up.
        if (arguments == null) {
            dismiss();
            return;
        }
        String userIcon = arguments.getString("userIcon");
        String userName = arguments.getString("userName");
        String userIcon1 = arguments.getString("userIcon1");
        String userName1 = arguments.getString("userName1");
        ImageLoader.getInstance().loadImage(getActivity(), userIcon, mBinding.ivLeftAvatar, 0, 0);
        ImageLoader.getInstance().loadImage(getActivity(), userIcon1, mBinding.ivRightAvatar, 0, 0);
        mBinding.tvLeftName.setText(userName);
        mBinding.tvRightName.setText(userName1);
        // An overshooting pop, 0 → 1.15 → 0.95 → 1.05 → 0.98 → 1, runs on both axes over 618 ms
        // (360 + 258).
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mBinding.layoutMatchContent, "scaleX", 0.0F, 1.15F, 0.95F, 1.05F, 0.98F, 1.0F).setDuration(360 + 258);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mBinding.layoutMatchContent, "scaleY", 0.0F, 1.15F, 0.95F, 1.05F, 0.98F, 1.0F).setDuration(360 + 258);
        float translationY = mBinding.getRoot().getTranslationY();
        // Moves linearly from the current offset up 20dp, then to 7dp below the start, over 2000
        // ms.
        ObjectAnimator transitionY = ObjectAnimator.ofFloat(mBinding.getRoot(), "translationY", translationY, translationY - UIUtils.dp2px(20), translationY + UIUtils.dp2px(7)).setDuration(2000);
        transitionY.setInterpolator(new LinearInterpolator());
        mBinding.lottieMatchSuccess.setImageAssetsFolder("tryst_pk_match_success_images");
        mBinding.lottieMatchSuccess.setAnimation("tryst_pk_match_success.json");
        AnimatorSet animatorSet = new AnimatorSet();
        // Both scales run together, and the translation starts only when they finish, giving 618 +
        // 2000 = 2618 ms unless Lottie ends first.
        animatorSet.play(scaleX).with(scaleY).before(transitionY);
        animatorSet.addListener(new AnimationUtils.AnimationEndListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The card is made visible only when the scale animation begins at 0, so it pops
                // in from nothing.
                mBinding.layoutMatchContent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }
        });
        mBinding.lottieMatchSuccess.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                // Tying the set's start to Lottie's start keeps the card animation in step with
                // the Lottie effect.
                animatorSet.start();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Cancelling first stops any translation that is still running before the dialog
                // closes.
                animatorSet.cancel();
                dismiss();
            }
        });
        mBinding.lottieMatchSuccess.playAnimation();
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void setDialogStyle() {
        super.setDialogStyle();
        // Together with the key listener below, this keeps the overlay up until the animation
        // closes it.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming only the back key blocks back-press dismissal. All other keys pass
                // through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = UIUtils.getScreenWidth();
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        // No dimming is drawn behind the full-screen overlay.
        layoutParams.dimAmount = 0.0f;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_pk_match_success;
    }
}
