/*
 * Connects the video square screen's layout to code. The constructor resolves a swipe-to-refresh
 * container and a list from the root. inflate or bind create the binding from
 * R.layout.activity_video_square through ViewDataBinding.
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

/**
 * The binding of R.layout.activity_video_square: each final field holds the view with that id.
 */
public class ActivityVideoSquareBinding extends ViewsBinding {
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Both lookups run once against root; without these ids in the layout the fields hold null.
   */
  public ActivityVideoSquareBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.refreshLayout = root.findViewById(R.id.refresh_layout);
    this.recyclerView = root.findViewById(R.id.recycler_view);
  }

  @NonNull
  public static ActivityVideoSquareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoSquareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, null unless one has been set on DataBindingUtil.
    return ViewDataBinding.<ActivityVideoSquareBinding>inflateInternal(inflater, R.layout.activity_video_square, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityVideoSquareBinding bind(@NonNull View view) {
    // Casts, so the view must be this layout's root.
    return (ActivityVideoSquareBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_video_square);
  }
}
