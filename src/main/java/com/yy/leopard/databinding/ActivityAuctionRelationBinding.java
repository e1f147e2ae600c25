/*
 * Connects the auction relation screen's layout to code. Both inflate methods end in
 * ViewDataBinding.inflateInternal with R.layout.activity_auction_relation, and bind wraps a view
 * already inflated from it. The constructor resolves the navigation bar and the list once by id.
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
import com.yy.leopard.R;
import com.yy.leopard.widget.NavigationBar;

/**
 * The binding of R.layout.activity_auction_relation: each final field holds the view with that id.
 */
public class ActivityAuctionRelationBinding extends ViewsBinding {
  @NonNull
  public final NavigationBar topNavBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Looks each view up under root only once; if the layout lacks an id, findViewById gives null
   * and the field stays null despite its annotation.
   */
  public ActivityAuctionRelationBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.topNavBar = root.findViewById(R.id.top_nav_bar);
    this.recyclerView = root.findViewById(R.id.recycler_view);
  }

  @NonNull
  public static ActivityAuctionRelationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false yields a detached view whose root layout params from
    // the XML are not resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuctionRelationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityAuctionRelationBinding>inflateInternal(inflater, R.layout.activity_auction_relation, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAuctionRelationBinding bind(@NonNull View view) {
    return (ActivityAuctionRelationBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_auction_relation);
  }
}
