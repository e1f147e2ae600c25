/*
 * Renders one AuctionResultBean into the inherited tvContent as nickname, relation name and price
 * followed by the literal suffix 钻, joined by double spaces. The text is rebuilt every time
 * executeBindings runs with an item present.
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
import com.yy.leopard.business.audioroom.bean.kt.AuctionResultBean;

/**
 * The binding of R.layout.item_auction_results: each final field holds the view with that id.
 */
public class ItemAuctionResultsBinding extends ContentItemBinding<AuctionResultBean> {
  public ItemAuctionResultsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }

  @Override
  protected void executeBindings() {
    mDirtyFlags = 0;
    if (mItem != null) {
      // Example: nickname N, relation R and price 520 give "N  R  520钻"; the price is appended by
      // string concatenation, so no number formatting is applied.
      tvContent.setText(mItem.getNickName() + "  " + mItem.getRelationName() + "  " + mItem.getPrice() + "钻");
    }
  }

  @NonNull
  public static ItemAuctionResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAuctionResultsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ItemAuctionResultsBinding>inflateInternal(inflater, R.layout.item_auction_results, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAuctionResultsBinding bind(@NonNull View view) {
    // Cast fails with ClassCastException if the view's binding is another class.
    return (ItemAuctionResultsBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_auction_results);
  }
}
