/*
 * Binds one mic slot of the audio-room PK view from item_audio_room_pk_mic, exposing its image,
 * text and SubLottieAnimationView views as fields. It is created either on its own by inflate, or
 * twice inside ItemAudioRoomPkGroupBinding, which calls bind on each included slot.
 */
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
import com.yy.leopard.widget.SubLottieAnimationView;

/**
 * The binding of R.layout.item_audio_room_pk_mic: each final field holds the view with that id.
 */
public class ItemAudioRoomPkMicBinding extends ViewsBinding {
  @NonNull
  public final TextView tvMicIndex;

  @NonNull
  public final ImageView ivHostHead;

  @NonNull
  public final SubLottieAnimationView lottieVolume;

  @NonNull
  public final ImageView ivMicState;

  @NonNull
  public final ImageView ivSelectMindUser;

  @NonNull
  public final TextView tvHostName;

  @NonNull
  public final TextView tvHostCharmNumber;

  @NonNull
  public final TextView tvOfflineUser;

  public ItemAudioRoomPkMicBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // All eight fields are read once here by id; later changes to the view tree are not reflected
    // in them.
    super(bindingComponent, root, 0);
    this.tvMicIndex = root.findViewById(R.id.tv_mic_index);
    this.ivHostHead = root.findViewById(R.id.iv_host_head);
    // This binding only holds the SubLottieAnimationView reference and never starts or stops it.
    this.lottieVolume = root.findViewById(R.id.lottie_volume);
    this.ivMicState = root.findViewById(R.id.iv_mic_state);
    this.ivSelectMindUser = root.findViewById(R.id.iv_select_mind_user);
    this.tvHostName = root.findViewById(R.id.tv_host_name);
    this.tvHostCharmNumber = root.findViewById(R.id.tv_host_charm_number);
    this.tvOfflineUser = root.findViewById(R.id.tv_offline_user);
  }

  @NonNull
  public static ItemAudioRoomPkMicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAudioRoomPkMicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ItemAudioRoomPkMicBinding>inflateInternal(inflater, R.layout.item_audio_room_pk_mic, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAudioRoomPkMicBinding bind(@NonNull View view) {
    // ItemAudioRoomPkGroupBinding uses this to wrap each included slot; if the binding returned is
    // not this class, the cast throws ClassCastException.
    return (ItemAudioRoomPkMicBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_audio_room_pk_mic);
  }
}
