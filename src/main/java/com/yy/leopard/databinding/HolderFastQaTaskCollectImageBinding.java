/*
 * Inflates or binds the holder_fast_qa_task_collect_image layout and returns it typed as this
 * class. The views are reached through fields inherited from FastQaImageHolderBinding, which it
 * shares with the other fast QA image holders.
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
 * The binding of R.layout.holder_fast_qa_task_collect_image: each final field holds the view with that id.
 */
public class HolderFastQaTaskCollectImageBinding extends FastQaImageHolderBinding {
  public HolderFastQaTaskCollectImageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }

  @NonNull
  public static HolderFastQaTaskCollectImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderFastQaTaskCollectImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When root is given and attachToRoot is true, the inflated view is added to root; with
    // attachToRoot false, root only supplies layout parameters.
    return ViewDataBinding.<HolderFastQaTaskCollectImageBinding>inflateInternal(inflater, R.layout.holder_fast_qa_task_collect_image, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderFastQaTaskCollectImageBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout; the cast throws ClassCastException if the
    // binding obtained for it is another class.
    return (HolderFastQaTaskCollectImageBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.holder_fast_qa_task_collect_image);
  }
}
