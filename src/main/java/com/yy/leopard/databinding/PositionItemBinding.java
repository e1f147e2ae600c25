package com.yy.leopard.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * A {@link ContentItemBinding} that also has the variable "position" (the item's place in the list).
 */
public abstract class PositionItemBinding<T> extends ContentItemBinding<T> {
  @Nullable
  protected int mPosition;

  protected PositionItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }

  public void setPosition(@Nullable int position) {
    this.mPosition = position;
    rebind();
  }

  @Nullable
  public int getPosition() {
    return mPosition;
  }
}
