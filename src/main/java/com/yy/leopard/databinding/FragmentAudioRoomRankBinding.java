/*
 * Binds R.layout.fragment_audio_room_rank to a FrameLayout head container and a RecyclerView,
 * found by id once in the constructor. The binding holds no data and runs no binding logic of its
 * own.
 */
package com.yy.leopard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.yy.leopard.R;

/**
 * The binding of R.layout.fragment_audio_room_rank: each final field holds the view with that id.
 */
public class FragmentAudioRoomRankBinding extends ViewsBinding {
  @NonNull
  public final FrameLayout layoutHead;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentAudioRoomRankBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.layoutHead = root.findViewById(R.id.layout_head);
    // This binding sets neither an adapter nor a layout manager on the RecyclerView; whatever uses
    // it supplies them.
    this.recyclerView = root.findViewById(R.id.recycler_view);
  }

  @NonNull
  public static FragmentAudioRoomRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAudioRoomRankBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the layout id and the default component to ViewDataBinding.inflateInternal, which
    // inflates the layout and returns its binding typed as this class.
    return ViewDataBinding.<FragmentAudioRoomRankBinding>inflateInternal(inflater, R.layout.fragment_audio_room_rank, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAudioRoomRankBinding bind(@NonNull View view) {
    return (FragmentAudioRoomRankBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_audio_room_rank);
  }
}
