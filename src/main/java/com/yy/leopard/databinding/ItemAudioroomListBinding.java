/*
 * Inflates or binds the item_audioroom_list layout, returning it typed as this class so callers
 * keep the AudioroomItemBinding fields it inherits; it adds no fields or binding logic of its own.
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

/**
 * The binding of R.layout.item_audioroom_list: each final field holds the view with that id.
 */
public class ItemAudioroomListBinding extends AudioroomItemBinding {
  public ItemAudioroomListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }

  @NonNull
  public static ItemAudioroomListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and attachToRoot false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAudioroomListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ItemAudioroomListBinding>inflateInternal(inflater, R.layout.item_audioroom_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAudioroomListBinding bind(@NonNull View view) {
    // The cast throws ClassCastException when the binding for the view is another class.
    return (ItemAudioroomListBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_audioroom_list);
  }
}
