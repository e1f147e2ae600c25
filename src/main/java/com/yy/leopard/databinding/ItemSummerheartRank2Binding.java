package com.yy.leopard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.yy.leopard.R;
import com.yy.leopard.business.audioroom.bean.SummerHeartAudioroomRankBean;

/**
 * The binding of R.layout.item_summerheart_rank2: each final field holds the view with that id.
 */
public class ItemSummerheartRank2Binding extends ViewDataBinding {
  @NonNull
  public final TextView tvContent;

  @NonNull
  public final LinearLayout itemLayout;

  @Nullable
  protected SummerHeartAudioroomRankBean mItem;

  @Nullable
  protected int mPosition;

  public ItemSummerheartRank2Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.tvContent = root.findViewById(R.id.tv_content);
    this.itemLayout = root.findViewById(R.id.item_layout);
  }

  public void setItem(@Nullable SummerHeartAudioroomRankBean item) {
    this.mItem = item;
    mDirtyFlags = 1L;
    requestRebind();
  }

  @Nullable
  public SummerHeartAudioroomRankBean getItem() {
    return mItem;
  }

  public void setPosition(@Nullable int position) {
    this.mPosition = position;
    mDirtyFlags = 1L;
    requestRebind();
  }

  @Nullable
  public int getPosition() {
    return mPosition;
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
      tvContent.setText(mItem.getRoomName() == null ? "虚位以待" : (mPosition + 1) + "  " + mItem.getRoomName() + "  " + mItem.getHeartValue());
    }
  }

  @NonNull
  public static ItemSummerheartRank2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSummerheartRank2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ItemSummerheartRank2Binding>inflateInternal(inflater, R.layout.item_summerheart_rank2, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSummerheartRank2Binding bind(@NonNull View view) {
    return (ItemSummerheartRank2Binding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_summerheart_rank2);
  }
}
