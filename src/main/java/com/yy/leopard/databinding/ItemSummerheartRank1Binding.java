/*
 * Renders one ranking row of item_summerheart_rank1 from a SummerHeartRankBean and the inherited
 * list position. A bean without a nickname shows the fixed text 虚位以待 instead of a ranked line.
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
import com.yy.leopard.business.audioroom.bean.SummerHeartRankBean;

/**
 * The binding of R.layout.item_summerheart_rank1: each final field holds the view with that id.
 */
public class ItemSummerheartRank1Binding extends PositionItemBinding<SummerHeartRankBean> {
  public ItemSummerheartRank1Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }

  @Override
  protected void executeBindings() {
    mDirtyFlags = 0;
    if (mItem != null) {
      // Otherwise the zero-based mPosition is shown plus one, then the nickname, the optional
      // prefix and the heart value; mPosition 2, nickname N, prefix null and heart value 99 give
      // "3  N  99", because a null prefix becomes an empty string instead of the text null.
      tvContent.setText(mItem.getNickName() == null ? "虚位以待" : (mPosition + 1) + "  " + mItem.getNickName() + "  " + (mItem.getValPre() == null ? "" : mItem.getValPre()) + mItem.getHeartValue());
    }
  }

  @NonNull
  public static ItemSummerheartRank1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSummerheartRank1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ItemSummerheartRank1Binding>inflateInternal(inflater, R.layout.item_summerheart_rank1, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSummerheartRank1Binding bind(@NonNull View view) {
    return (ItemSummerheartRank1Binding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_summerheart_rank1);
  }
}
