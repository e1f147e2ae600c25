/*
 * Connects the layout R.layout.activity_yy_simple to code. The constructor resolves a navigation
 * bar and one content text from the root. inflate or bind create the binding through
 * ViewDataBinding.
 */
package com.yy.leopard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.yy.leopard.R;
import com.yy.leopard.widget.NavigationBar;

/**
 * The binding of R.layout.activity_yy_simple: each final field holds the view with that id.
 */
public class ActivityYySimpleBinding extends ViewsBinding {
  @NonNull
  public final NavigationBar navBar;

  @NonNull
  public final TextView tvContent;

  /**
   * Both views are looked up once; a layout without these ids leaves the fields null.
   */
  public ActivityYySimpleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.navBar = root.findViewById(R.id.nav_bar);
    this.tvContent = root.findViewById(R.id.tv_content);
  }

  @NonNull
  public static ActivityYySimpleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller places the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityYySimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component from DataBindingUtil.
    return ViewDataBinding.<ActivityYySimpleBinding>inflateInternal(inflater, R.layout.activity_yy_simple, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityYySimpleBinding bind(@NonNull View view) {
    // The cast assumes the view is the root of this layout.
    return (ActivityYySimpleBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_yy_simple);
  }
}
