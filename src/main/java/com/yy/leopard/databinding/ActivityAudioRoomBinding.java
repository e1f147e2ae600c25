/*
 * Connects the voice room screen's layout to code. The constructor resolves a navigation bar and
 * four text views from the root once. The inflate and bind factories produce instances through
 * ViewDataBinding with R.layout.activity_audio_room.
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
import com.yy.leopard.widget.NavigationBar;

/**
 * The binding of R.layout.activity_audio_room: each final field holds the view with that id.
 */
public class ActivityAudioRoomBinding extends ViewsBinding {
  @NonNull
  public final NavigationBar navBar;

  @NonNull
  public final TextView tvRoomInfo;

  @NonNull
  public final TextView tvRank;

  @NonNull
  public final TextView tvSummerHeart;

  @NonNull
  public final TextView tvMore;

  /**
   * Lookups happen only here, so replacing a view under root later does not update these final
   * fields.
   */
  public ActivityAudioRoomBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.navBar = root.findViewById(R.id.nav_bar);
    this.tvRoomInfo = root.findViewById(R.id.tv_room_info);
    this.tvRank = root.findViewById(R.id.tv_rank);
    this.tvSummerHeart = root.findViewById(R.id.tv_summer_heart);
    this.tvMore = root.findViewById(R.id.tv_more);
  }

  @NonNull
  public static ActivityAudioRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflation: null parent, attachToRoot false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityAudioRoomBinding>inflateInternal(inflater, R.layout.activity_audio_room, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAudioRoomBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout; the result is cast, so the view must come
    // from R.layout.activity_audio_room.
    return (ActivityAudioRoomBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_audio_room);
  }
}
