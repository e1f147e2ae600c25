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
import androidx.recyclerview.widget.RecyclerView;
import com.yy.leopard.R;
import com.yy.leopard.business.audioroom.bean.AuctionRelationLabelBean;

/**
 * The binding of R.layout.item_auction_relation_label: each final field holds the view with that id.
 */
public class ItemAuctionRelationLabelBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvContent;

  @NonNull
  public final RecyclerView rvRelation;

  @Nullable
  protected AuctionRelationLabelBean mItem;

  public ItemAuctionRelationLabelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.tvContent = root.findViewById(R.id.tv_content);
    this.rvRelation = root.findViewById(R.id.rv_relation);
  }

  public void setItem(@Nullable AuctionRelationLabelBean item) {
    this.mItem = item;
    mDirtyFlags = 1L;
    requestRebind();
  }

  @Nullable
  public AuctionRelationLabelBean getItem() {
    return mItem;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void invalidateAll() {
    mDirtyFlags = 1L;
    requestRebind();
  }

  private long mDirtyFlags = 1L;

  @Override
  public boolean hasPendingBindings() {
    return mDirtyFlags != 0;
  }

  @Override
  protected void executeBindings() {
    mDirtyFlags = 0;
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
