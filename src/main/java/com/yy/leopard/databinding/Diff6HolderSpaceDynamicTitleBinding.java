/*
 * Binds R.layout.diff6_holder_space_dynamic_title to a FrameLayout around the banner area, an
 * XBanner carousel and a title text. Each is looked up by id once in the constructor and kept in a
 * final field, and the binding sets no values on them.
 */
package com.yy.leopard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.stx.xhb.androidx.XBanner;
import com.yy.leopard.R;

/**
 * The binding of R.layout.diff6_holder_space_dynamic_title: each final field holds the view with that id.
 */
public class Diff6HolderSpaceDynamicTitleBinding extends ViewsBinding {
  @NonNull
  public final FrameLayout bannerLayout;

  @NonNull
  public final XBanner banner;

  @NonNull
  public final TextView tvTitle;

  public Diff6HolderSpaceDynamicTitleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // findViewById is generic, so each result is cast to the field's type on assignment; a view of
    // a different type under the same id throws ClassCastException here.
    this.bannerLayout = root.findViewById(R.id.banner_layout);
    this.banner = root.findViewById(R.id.banner);
    this.tvTitle = root.findViewById(R.id.tv_title);
  }

  @NonNull
  public static Diff6HolderSpaceDynamicTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the returned root detached until the caller adds it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Diff6HolderSpaceDynamicTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<Diff6HolderSpaceDynamicTitleBinding>inflateInternal(inflater, R.layout.diff6_holder_space_dynamic_title, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static Diff6HolderSpaceDynamicTitleBinding bind(@NonNull View view) {
    return (Diff6HolderSpaceDynamicTitleBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.diff6_holder_space_dynamic_title);
  }
}
