/*
 * Renders one room ranking row of item_summerheart_rank2 from a SummerHeartAudioroomRankBean and
 * the inherited position, and also exposes the row's item_layout LinearLayout for the caller. A
 * bean with no room name shows the fixed text 虚位以待.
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
import com.yy.leopard.R;
import com.yy.leopard.business.audioroom.bean.SummerHeartAudioroomRankBean;

/**
 * The binding of R.layout.item_summerheart_rank2: each final field holds the view with that id.
 */
public class ItemSummerheartRank2Binding extends PositionItemBinding<SummerHeartAudioroomRankBean> {
  @NonNull
  public final LinearLayout itemLayout;

  public ItemSummerheartRank2Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    // Found once after the base constructor; nothing here styles or changes itemLayout.
    this.itemLayout = root.findViewById(R.id.item_layout);
  }

  @Override
  protected void executeBindings() {
    mDirtyFlags = 0;
    if (mItem != null) {
      // For a named room the text is position plus one, room name and heart value; mPosition 0,
      // room R and heart value 12 give "1  R  12". Unlike the rank1 row there is no prefix field.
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
