/*
 * Supplies the binding for the item_audioroom_family_list layout. All views and any item logic
 * come from AudioroomItemBinding, shared with ItemAudioroomListBinding and
 * ItemFamilyMemberAudioroomBinding; this class only picks the layout id for inflate and bind.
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
 * The binding of R.layout.item_audioroom_family_list: each final field holds the view with that id.
 */
public class ItemAudioroomFamilyListBinding extends AudioroomItemBinding {
  public ItemAudioroomFamilyListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }

  @NonNull
  public static ItemAudioroomFamilyListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the caller adds the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAudioroomFamilyListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates with the global default component; attachToRoot true with a non-null root adds the
    // new view to root.
    return ViewDataBinding.<ItemAudioroomFamilyListBinding>inflateInternal(inflater, R.layout.item_audioroom_family_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAudioroomFamilyListBinding bind(@NonNull View view) {
    return (ItemAudioroomFamilyListBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_audioroom_family_list);
  }
}
