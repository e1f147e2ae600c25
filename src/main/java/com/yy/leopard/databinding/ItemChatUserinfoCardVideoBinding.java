/*
 * Binds the item_chat_userinfo_card_video layout and holds its one RCImageView, found by the id
 * image_view. The binding sets no image or data itself; callers load content into imageView after
 * inflate or bind.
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
import com.yy.leopard.widget.rcLayout.RCImageView;

/**
 * The binding of R.layout.item_chat_userinfo_card_video: each final field holds the view with that id.
 */
public class ItemChatUserinfoCardVideoBinding extends ViewsBinding {
  @NonNull
  public final RCImageView imageView;

  public ItemChatUserinfoCardVideoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Looked up once in the constructor; a layout without image_view leaves the field null despite
    // the annotation.
    this.imageView = root.findViewById(R.id.image_view);
  }

  @NonNull
  public static ItemChatUserinfoCardVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatUserinfoCardVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Parent and attach flag are passed through unchanged, with the default component from
    // DataBindingUtil.
    return ViewDataBinding.<ItemChatUserinfoCardVideoBinding>inflateInternal(inflater, R.layout.item_chat_userinfo_card_video, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemChatUserinfoCardVideoBinding bind(@NonNull View view) {
    // Cast throws ClassCastException if the returned binding is another class.
    return (ItemChatUserinfoCardVideoBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_chat_userinfo_card_video);
  }
}
