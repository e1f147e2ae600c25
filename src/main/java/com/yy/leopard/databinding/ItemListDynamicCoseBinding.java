/*
 * Binds the item_list_dynamic_cose layout and exposes its single RCImageView, image_view, as
 * imageView. There are no data variables here; the caller fills the image after creating the
 * binding.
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
import com.yy.leopard.widget.rcLayout.RCImageView;

/**
 * The binding of R.layout.item_list_dynamic_cose: each final field holds the view with that id.
 */
public class ItemListDynamicCoseBinding extends ViewsBinding {
  @NonNull
  public final RCImageView imageView;

  public ItemListDynamicCoseBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // The only lookup; findViewById searches root and its children, and returns null if image_view
    // is missing.
    this.imageView = root.findViewById(R.id.image_view);
  }

  @NonNull
  public static ItemListDynamicCoseBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached view, since no parent is passed and attachToRoot is false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListDynamicCoseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ItemListDynamicCoseBinding>inflateInternal(inflater, R.layout.item_list_dynamic_cose, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemListDynamicCoseBinding bind(@NonNull View view) {
    // ClassCastException results if the binding obtained for the view is not this class.
    return (ItemListDynamicCoseBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_list_dynamic_cose);
  }
}
