/*
 * Gives access to the views of the holder_fast_qa_image layout, either by inflating that layout or
 * by wrapping a view already inflated from it. The view fields live in FastQaImageHolderBinding,
 * so the only thing this class fixes is which layout id is used.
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
 * The binding of R.layout.holder_fast_qa_image: each final field holds the view with that id.
 */
public class HolderFastQaImageBinding extends FastQaImageHolderBinding {
  public HolderFastQaImageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }

  @NonNull
  public static HolderFastQaImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and attachToRoot false, so the new root view comes back detached for the
    // caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderFastQaImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<HolderFastQaImageBinding>inflateInternal(inflater, R.layout.holder_fast_qa_image, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderFastQaImageBinding bind(@NonNull View view) {
    return (HolderFastQaImageBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.holder_fast_qa_image);
  }
}
