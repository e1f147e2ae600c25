/*
 * Binds the item_audio_room_pk_group layout, which holds a score text, a marquee text and two
 * copies of the item_audio_room_pk_mic layout. Each copy gets its own ItemAudioRoomPkMicBinding,
 * so one mic slot's views are reached as layoutPkGroup1.tvHostName and so on.
 */
package com.yy.leopard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.yy.leopard.R;

/**
 * The binding of R.layout.item_audio_room_pk_group: each final field holds the view with that id.
 */
public class ItemAudioRoomPkGroupBinding extends ViewsBinding {
  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvMarquee;

  @NonNull
  public final ItemAudioRoomPkMicBinding layoutPkGroup1;

  @NonNull
  public final ItemAudioRoomPkMicBinding layoutPkGroup2;

  public ItemAudioRoomPkGroupBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.tvScore = root.findViewById(R.id.tv_score);
    this.tvMarquee = root.findViewById(R.id.tv_marquee);
    // The nested bindings wrap the already-inflated include roots through
    // ItemAudioRoomPkMicBinding.bind rather than inflating new views; this relies on
    // layout_pk_group_1 and layout_pk_group_2 being roots built from item_audio_room_pk_mic.
    this.layoutPkGroup1 = ItemAudioRoomPkMicBinding.bind(root.findViewById(R.id.layout_pk_group_1));
    this.layoutPkGroup2 = ItemAudioRoomPkMicBinding.bind(root.findViewById(R.id.layout_pk_group_2));
  }

  @NonNull
  public static ItemAudioRoomPkGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAudioRoomPkGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The nested bindings are created inside the constructor, so inflating this layout also builds
    // both mic bindings.
    return ViewDataBinding.<ItemAudioRoomPkGroupBinding>inflateInternal(inflater, R.layout.item_audio_room_pk_group, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAudioRoomPkGroupBinding bind(@NonNull View view) {
    return (ItemAudioRoomPkGroupBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_audio_room_pk_group);
  }
}
