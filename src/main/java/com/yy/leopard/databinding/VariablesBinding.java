package com.yy.leopard.databinding;

import androidx.annotation.Nullable;

import android.view.View;

/**
 * A binding with variables: setting one marks it dirty and asks for a rebind; executeBindings
 * (of the subclass) clears the mark and shows the variables in the views.
 */
public abstract class VariablesBinding extends ViewsBinding {
  protected long mDirtyFlags = 1L;

  protected VariablesBinding(@Nullable Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  /** Marks the binding dirty and asks for a rebind (a variable changed). */
  protected void rebind() {
    mDirtyFlags = 1L;
    requestRebind();
  }

  @Override
  public void invalidateAll() {
    rebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return mDirtyFlags != 0;
  }
}
