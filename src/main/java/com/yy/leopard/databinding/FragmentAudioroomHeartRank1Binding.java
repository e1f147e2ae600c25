/*
 * Binds R.layout.fragment_audioroom_heart_rank1 to an opened-box text, an open-box view and a rank
 * list, each looked up by id once. The same three ids and types appear in the heart_rank3 binding.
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
import androidx.recyclerview.widget.RecyclerView;
import com.yy.leopard.R;

/**
 * The binding of R.layout.fragment_audioroom_heart_rank1: each final field holds the view with that id.
 */
public class FragmentAudioroomHeartRank1Binding extends ViewsBinding {
  @NonNull
  public final TextView tvOpenedBox;

  /**
   * Typed as TextView, so the view with id btn_open_box may be any TextView subclass, Button
   * included.
   */
  @NonNull
  public final TextView btnOpenBox;

  @NonNull
  public final RecyclerView recyclerRank;

  public FragmentAudioroomHeartRank1Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.tvOpenedBox = root.findViewById(R.id.tv_opened_box);
    this.btnOpenBox = root.findViewById(R.id.btn_open_box);
    this.recyclerRank = root.findViewById(R.id.recycler_rank);
  }

  @NonNull
  public static FragmentAudioroomHeartRank1Binding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: no parent is passed, so the caller adds the returned root to its own
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAudioroomHeartRank1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FragmentAudioroomHeartRank1Binding>inflateInternal(inflater, R.layout.fragment_audioroom_heart_rank1, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAudioroomHeartRank1Binding bind(@NonNull View view) {
    // Casts to this class, so the view must have been inflated from
    // fragment_audioroom_heart_rank1.
    return (FragmentAudioroomHeartRank1Binding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_audioroom_heart_rank1);
  }
}
