/*
 * Binds one auction-relation row of a user card: a set item's nickname and relation name are shown
 * together as one line of text in tvContent, and the static inflate and bind methods create this
 * binding for R.layout.item_usercard_auction_relation through the data-binding runtime with the
 * default binding component.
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
import com.yy.leopard.business.audioroom.bean.kt.AuctionRelationBean;

/**
 * The binding of R.layout.item_usercard_auction_relation: each final field holds the view with that id.
 */
public class ItemUsercardAuctionRelationBinding extends PositionItemBinding<AuctionRelationBean> {
  public ItemUsercardAuctionRelationBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }

  @Override
  protected void executeBindings() {
    // The dirty mark is cleared first, so this pass counts as done even when no item is set, in
    // which case the text is left as it was.
    mDirtyFlags = 0;
    if (mItem != null) {
      // Two spaces separate the parts, e.g. nickname A and relation B are shown as "A  B".
      tvContent.setText(mItem.getNickName() + "  " + mItem.getRelationName());
    }
  }

  @NonNull
  public static ItemUsercardAuctionRelationBinding inflate(@NonNull LayoutInflater inflater) {
    // The view is built with no parent and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUsercardAuctionRelationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ItemUsercardAuctionRelationBinding>inflateInternal(inflater, R.layout.item_usercard_auction_relation, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemUsercardAuctionRelationBinding bind(@NonNull View view) {
    return (ItemUsercardAuctionRelationBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_usercard_auction_relation);
  }
}
