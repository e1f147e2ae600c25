/*
 * Binds R.layout.fragment_audioroom_heart_rank2 to two RecyclerViews, one with id recycler_effect
 * and one with id recycler_rank, found once in the constructor. Unlike the rank1 and rank3
 * bindings, it has no opened-box text or open-box view.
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
import androidx.recyclerview.widget.RecyclerView;
import com.yy.leopard.R;

/**
 * The binding of R.layout.fragment_audioroom_heart_rank2: each final field holds the view with that id.
 */
public class FragmentAudioroomHeartRank2Binding extends ViewsBinding {
  @NonNull
  public final RecyclerView recyclerEffect;

  @NonNull
  public final RecyclerView recyclerRank;

  public FragmentAudioroomHeartRank2Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Both fields share the RecyclerView type, so swapping the two ids would still compile; each
    // must be looked up by its own id, as done here.
    this.recyclerEffect = root.findViewById(R.id.recycler_effect);
    this.recyclerRank = root.findViewById(R.id.recycler_rank);
  }

  @NonNull
  public static FragmentAudioroomHeartRank2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, returning a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAudioroomHeartRank2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FragmentAudioroomHeartRank2Binding>inflateInternal(inflater, R.layout.fragment_audioroom_heart_rank2, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAudioroomHeartRank2Binding bind(@NonNull View view) {
    return (FragmentAudioroomHeartRank2Binding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_audioroom_heart_rank2);
  }
}
