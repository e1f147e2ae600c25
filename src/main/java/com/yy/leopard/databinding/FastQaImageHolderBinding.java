/*
 * Holds the six views shared by the fast QA image holder layouts, each looked up once by id: a
 * title, a choose-image icon and text, the image, a video tag icon and a send-image text.
 */
package com.yy.leopard.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.yy.leopard.R;

/**
 * The fast QA image holder bindings (holder_fast_qa_image, holder_fast_qa_task_image,
 * holder_fast_qa_task_collect_image): each layout has the same views.
 */
public abstract class FastQaImageHolderBinding extends ViewsBinding {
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

  /**
   * Protected because the class is abstract: subclasses pass the root of one of the three layouts,
   * and that root must contain all six ids, because every field is looked up from it.
   */
  protected FastQaImageHolderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.tvTitle = root.findViewById(R.id.tv_title);
    this.ivChooseImage = root.findViewById(R.id.iv_choose_image);
    this.ivImage = root.findViewById(R.id.iv_image);
    this.ivVideoTag = root.findViewById(R.id.iv_video_tag);
    this.tvChooseImage = root.findViewById(R.id.tv_choose_image);
    this.tvSendImage = root.findViewById(R.id.tv_send_image);
  }
}
