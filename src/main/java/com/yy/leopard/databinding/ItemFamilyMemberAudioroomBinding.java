/*
 * Produces the binding for the item_family_member_audioroom layout; like the other audio-room list
 * items it inherits all views from AudioroomItemBinding and differs only in the layout id passed
 * to inflate and bind.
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
 * The binding of R.layout.item_family_member_audioroom: each final field holds the view with that id.
 */
public class ItemFamilyMemberAudioroomBinding extends AudioroomItemBinding {
  public ItemFamilyMemberAudioroomBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }

  @NonNull
  public static ItemFamilyMemberAudioroomBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the returned root is detached and its root layout_ attributes are
    // not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFamilyMemberAudioroomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ItemFamilyMemberAudioroomBinding>inflateInternal(inflater, R.layout.item_family_member_audioroom, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemFamilyMemberAudioroomBinding bind(@NonNull View view) {
    // Wraps an already-inflated view; a binding of another class makes the cast throw
    // ClassCastException.
    return (ItemFamilyMemberAudioroomBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_family_member_audioroom);
  }
}
