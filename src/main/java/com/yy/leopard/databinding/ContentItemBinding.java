package com.yy.leopard.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.yy.leopard.R;

/**
 * A list item binding whose layout shows its item (the variable "item", of type T) in tv_content.
 */
public abstract class ContentItemBinding<T> extends VariablesBinding {
  @NonNull
  public final TextView tvContent;

  @Nullable
  protected T mItem;

  protected ContentItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.tvContent = root.findViewById(R.id.tv_content);
  }

  public void setItem(@Nullable T item) {
    this.mItem = item;
    rebind();
  }

  @Nullable
  public T getItem() {
    return mItem;
  }
}
