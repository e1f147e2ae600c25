/*
 * Binds R.layout.fragment_pk_match_success to a Lottie animation view, a LinearLayout content area
 * and two avatar-and-name pairs, one on the left and one on the right, each looked up once by id
 * in the constructor. The binding starts no animation and sets no text. Callers drive the
 * LottieAnimationView and fill the four avatar and name views through the public fields.
 */
package com.yy.leopard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.yy.leopard.R;

/**
 * The binding of R.layout.fragment_pk_match_success: each final field holds the view with that id.
 */
public class FragmentPkMatchSuccessBinding extends ViewsBinding {
  @NonNull
  public final LottieAnimationView lottieMatchSuccess;

  @NonNull
  public final LinearLayout layoutMatchContent;

  @NonNull
  public final ImageView ivLeftAvatar;

  @NonNull
  public final TextView tvLeftName;

  @NonNull
  public final ImageView ivRightAvatar;

  @NonNull
  public final TextView tvRightName;

  public FragmentPkMatchSuccessBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // LottieAnimationView is the Lottie library's view type; a view of any other type under
    // lottie_match_success fails the implicit cast here.
    this.lottieMatchSuccess = root.findViewById(R.id.lottie_match_success);
    this.layoutMatchContent = root.findViewById(R.id.layout_match_content);
    this.ivLeftAvatar = root.findViewById(R.id.iv_left_avatar);
    this.tvLeftName = root.findViewById(R.id.tv_left_name);
    this.ivRightAvatar = root.findViewById(R.id.iv_right_avatar);
    this.tvRightName = root.findViewById(R.id.tv_right_name);
  }

  @NonNull
  public static FragmentPkMatchSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root with no parent and no layout params from one, so the caller attaches it where
    // the match result should show.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPkMatchSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FragmentPkMatchSuccessBinding>inflateInternal(inflater, R.layout.fragment_pk_match_success, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPkMatchSuccessBinding bind(@NonNull View view) {
    return (FragmentPkMatchSuccessBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_pk_match_success);
  }
}
