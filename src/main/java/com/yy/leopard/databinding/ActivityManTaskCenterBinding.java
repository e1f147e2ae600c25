/*
 * Connects the task center screen's layout to code. The constructor resolves a navigation bar used
 * as title bar, a swipe-to-refresh container and a list. inflate or bind produce the binding from
 * R.layout.activity_man_task_center.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.yy.leopard.R;
import com.yy.leopard.widget.NavigationBar;

/**
 * The binding of R.layout.activity_man_task_center: each final field holds the view with that id.
 */
public class ActivityManTaskCenterBinding extends ViewsBinding {
  @NonNull
  public final NavigationBar titleBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Each field is looked up once from root, so callers reach the views without repeated searches.
   */
  public ActivityManTaskCenterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.titleBar = root.findViewById(R.id.title_bar);
    this.swipeRefreshLayout = root.findViewById(R.id.swipe_refresh_layout);
    this.recyclerView = root.findViewById(R.id.recycler_view);
  }

  @NonNull
  public static ActivityManTaskCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent; the caller adds the returned root where it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManTaskCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the same layout id as bind, so both factories yield bindings of the same layout.
    return ViewDataBinding.<ActivityManTaskCenterBinding>inflateInternal(inflater, R.layout.activity_man_task_center, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityManTaskCenterBinding bind(@NonNull View view) {
    return (ActivityManTaskCenterBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_man_task_center);
  }
}
