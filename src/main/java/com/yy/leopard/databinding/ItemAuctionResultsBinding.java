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
import com.yy.leopard.business.audioroom.bean.kt.AuctionResultBean;

/**
 * The binding of R.layout.item_auction_results: each final field holds the view with that id.
 */
public class ItemAuctionResultsBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvContent;

  @Nullable
  protected AuctionResultBean mItem;

  public ItemAuctionResultsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.tvContent = root.findViewById(R.id.tv_content);
  }

  public void setItem(@Nullable AuctionResultBean item) {
    this.mItem = item;
    mDirtyFlags = 1L;
    requestRebind();
  }

  @Nullable
  public AuctionResultBean getItem() {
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
    return (ItemAuctionResultsBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_auction_results);
  }
}
