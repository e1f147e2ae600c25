/*
 * Binds an item_auction_relation_label row: the label name from an AuctionRelationLabelBean goes
 * into the inherited tvContent, and the layout's rv_relation RecyclerView is exposed for the
 * caller to fill. This class sets no adapter or data on that list.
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
import com.yy.leopard.business.audioroom.bean.AuctionRelationLabelBean;

/**
 * The binding of R.layout.item_auction_relation_label: each final field holds the view with that id.
 */
public class ItemAuctionRelationLabelBinding extends ContentItemBinding<AuctionRelationLabelBean> {
  @NonNull
  public final RecyclerView rvRelation;

  public ItemAuctionRelationLabelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    // Found by id once; nothing in this class gives the RecyclerView an adapter or layout manager,
    // so whoever holds the binding must.
    this.rvRelation = root.findViewById(R.id.rv_relation);
  }

  @Override
  protected void executeBindings() {
    mDirtyFlags = 0;
    // With no item set, tvContent keeps whatever text it had, so a reused row is not cleared by
    // this method.
    if (mItem != null) {
      tvContent.setText(mItem.getLabelName());
    }
  }

  @NonNull
  public static ItemAuctionRelationLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAuctionRelationLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ItemAuctionRelationLabelBinding>inflateInternal(inflater, R.layout.item_auction_relation_label, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAuctionRelationLabelBinding bind(@NonNull View view) {
    return (ItemAuctionRelationLabelBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_auction_relation_label);
  }
}
