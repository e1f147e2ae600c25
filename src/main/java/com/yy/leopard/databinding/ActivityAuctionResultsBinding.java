/*
 * Connects the auction results screen's layout to code. inflate or bind produce the binding, and
 * the constructor resolves the navigation bar, an empty-state layout, a swipe-to-refresh container
 * and the list inside the root view.
 */
package com.yy.leopard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
 * The binding of R.layout.activity_auction_results: each final field holds the view with that id.
 */
public class ActivityAuctionResultsBinding extends ViewsBinding {
  @NonNull
  public final NavigationBar topNavBar;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Each lookup runs once here against root; a missing id leaves the matching field null.
   */
  public ActivityAuctionResultsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.topNavBar = root.findViewById(R.id.top_nav_bar);
    this.layoutEmpty = root.findViewById(R.id.layout_empty);
    this.swipeRefreshLayout = root.findViewById(R.id.swipe_refresh_layout);
    this.recyclerView = root.findViewById(R.id.recycler_view);
  }

  @NonNull
  public static ActivityAuctionResultsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller places the returned root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuctionResultsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component, which is whatever DataBindingUtil holds at the time of
    // the call and is null unless one was set.
    return ViewDataBinding.<ActivityAuctionResultsBinding>inflateInternal(inflater, R.layout.activity_auction_results, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAuctionResultsBinding bind(@NonNull View view) {
    // The cast assumes the view was inflated from this layout.
    return (ActivityAuctionResultsBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_auction_results);
  }
}
