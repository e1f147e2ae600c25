package com.yy.leopard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.yy.leopard.R;

/**
 * The binding of R.layout.holder_fast_qa_task_collect_image: each final field holds the view with that id.
 */
public class HolderFastQaTaskCollectImageBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView ivChooseImage;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivVideoTag;

  @NonNull
  public final TextView tvChooseImage;

  @NonNull
  public final TextView tvSendImage;

  public HolderFastQaTaskCollectImageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.tvTitle = root.findViewById(R.id.tv_title);
    this.ivChooseImage = root.findViewById(R.id.iv_choose_image);
    this.ivImage = root.findViewById(R.id.iv_image);
    this.ivVideoTag = root.findViewById(R.id.iv_video_tag);
    this.tvChooseImage = root.findViewById(R.id.tv_choose_image);
    this.tvSendImage = root.findViewById(R.id.tv_send_image);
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

  @NonNull
  public static HolderFastQaTaskCollectImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderFastQaTaskCollectImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<HolderFastQaTaskCollectImageBinding>inflateInternal(inflater, R.layout.holder_fast_qa_task_collect_image, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderFastQaTaskCollectImageBinding bind(@NonNull View view) {
    return (HolderFastQaTaskCollectImageBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.holder_fast_qa_task_collect_image);
  }
}
