/*
 * Connects the welfare screen's layout to code. The constructor resolves a title layout, a back
 * image, a title text, a swipe-to-refresh container and a list from the root. inflate or bind
 * create the binding from R.layout.activity_welfare.
 */
package com.yy.leopard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.yy.leopard.R;

/**
 * The binding of R.layout.activity_welfare: each final field holds the view with that id.
 */
public class ActivityWelfareBinding extends ViewsBinding {
  /**
   * The title area is built from plain views rather than a NavigationBar, so click handling and
   * title text go through ivBack and tvTitle.
   */
  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The five lookups run once against root; absent ids leave null fields.
   */
  public ActivityWelfareBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.titleLayout = root.findViewById(R.id.title_layout);
    this.ivBack = root.findViewById(R.id.iv_back);
    this.tvTitle = root.findViewById(R.id.tv_title);
    this.refreshLayout = root.findViewById(R.id.refresh_layout);
    this.recyclerView = root.findViewById(R.id.recycler_view);
  }

  @NonNull
  public static ActivityWelfareBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelfareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityWelfareBinding>inflateInternal(inflater, R.layout.activity_welfare, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityWelfareBinding bind(@NonNull View view) {
    // Cast to this type, so the view must be this layout's root.
    return (ActivityWelfareBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_welfare);
  }
}
