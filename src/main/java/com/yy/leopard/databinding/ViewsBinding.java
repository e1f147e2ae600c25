package com.yy.leopard.databinding;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import android.view.View;

/**
 * A binding that only finds its layout's views: it has no variables, so there is nothing to bind.
 */
public abstract class ViewsBinding extends ViewDataBinding {

  protected ViewsBinding(@Nullable Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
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
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
