/*
 * Binds R.layout.diff6_holder_friends_member to a countdown text, four portrait image views
 * numbered 0 to 3 and an XBanner carousel, all found once by id in the constructor. Callers reach
 * the views through the public final fields after creating the binding with inflate or bind.
 */
package com.yy.leopard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.stx.xhb.androidx.XBanner;
import com.yy.leopard.R;

/**
 * The binding of R.layout.diff6_holder_friends_member: each final field holds the view with that id.
 */
public class Diff6HolderFriendsMemberBinding extends ViewsBinding {
  @NonNull
  public final TextView tvCountdown;

  /**
   * The four portraits are separate fields rather than an array, so code that fills them by index
   * has to pick the field for each of 0 through 3 itself.
   */
  @NonNull
  public final ImageView protraitImage0;

  @NonNull
  public final ImageView protraitImage1;

  @NonNull
  public final ImageView protraitImage2;

  @NonNull
  public final ImageView protraitImage3;

  @NonNull
  public final XBanner banner;

  public Diff6HolderFriendsMemberBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.tvCountdown = root.findViewById(R.id.tv_countdown);
    this.protraitImage0 = root.findViewById(R.id.protrait_image0);
    this.protraitImage1 = root.findViewById(R.id.protrait_image1);
    this.protraitImage2 = root.findViewById(R.id.protrait_image2);
    this.protraitImage3 = root.findViewById(R.id.protrait_image3);
    // The banner field has the XBanner library type, so the view with id banner in this layout
    // must be an XBanner, or the implicit cast on this assignment fails at run time.
    this.banner = root.findViewById(R.id.banner);
  }

  @NonNull
  public static Diff6HolderFriendsMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Diff6HolderFriendsMemberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<Diff6HolderFriendsMemberBinding>inflateInternal(inflater, R.layout.diff6_holder_friends_member, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static Diff6HolderFriendsMemberBinding bind(@NonNull View view) {
    return (Diff6HolderFriendsMemberBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.diff6_holder_friends_member);
  }
}
