/*
 * Gives typed access to the notice-guide layout's views and has no variables to show. inflate
 * builds the view tree from R.layout.layout_notice_guide, and bind wraps a view that is already
 * inflated; both use the default binding component.
 */
package com.yy.leopard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.yy.leopard.R;

/**
 * The binding of R.layout.layout_notice_guide: each final field holds the view with that id.
 */
public class LayoutNoticeGuideBinding extends ViewsBinding {
  public LayoutNoticeGuideBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The 0 passed up is the count of observable local fields; this layout has none, so no field
    // change is ever watched.
    super(bindingComponent, root, 0);
  }

  @NonNull
  public static LayoutNoticeGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNoticeGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<LayoutNoticeGuideBinding>inflateInternal(inflater, R.layout.layout_notice_guide, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutNoticeGuideBinding bind(@NonNull View view) {
    return (LayoutNoticeGuideBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_notice_guide);
  }
}
