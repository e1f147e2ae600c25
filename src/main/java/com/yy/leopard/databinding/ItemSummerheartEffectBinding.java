/*
 * Shows a SummerHeartEffectBean's name in the inherited tvContent of an item_summerheart_effect
 * row; the item and text view come from ContentItemBinding, and executeBindings is where the text
 * is written.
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
import com.yy.leopard.business.audioroom.bean.SummerHeartEffectBean;

/**
 * The binding of R.layout.item_summerheart_effect: each final field holds the view with that id.
 */
public class ItemSummerheartEffectBinding extends ContentItemBinding<SummerHeartEffectBean> {
  public ItemSummerheartEffectBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }

  @Override
  protected void executeBindings() {
    // Cleared before the item check, so the flags reset even with no item.
    mDirtyFlags = 0;
    if (mItem != null) {
      // The name is set as is; with no item the earlier text stays in place.
      tvContent.setText(mItem.getName());
    }
  }

  @NonNull
  public static ItemSummerheartEffectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSummerheartEffectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the global default component, which may be null if none was set.
    return ViewDataBinding.<ItemSummerheartEffectBinding>inflateInternal(inflater, R.layout.item_summerheart_effect, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSummerheartEffectBinding bind(@NonNull View view) {
    return (ItemSummerheartEffectBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_summerheart_effect);
  }
}
