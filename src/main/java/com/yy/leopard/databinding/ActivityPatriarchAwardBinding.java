/*
 * Connects the patriarch award screen's layout to code. The constructor resolves a diamond text,
 * an award condition layout and text, and a list from the root. inflate and bind create the
 * binding from R.layout.activity_patriarch_award.
 */
package com.yy.leopard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.yy.leopard.R;

/**
 * The binding of R.layout.activity_patriarch_award: each final field holds the view with that id.
 */
public class ActivityPatriarchAwardBinding extends ViewsBinding {
  @NonNull
  public final TextView tvDiamond;

  /**
   * Held as its own field next to tvAwardCondition, so the layout and the text can be changed
   * independently.
   */
  @NonNull
  public final LinearLayout layoutAwardCondition;

  @NonNull
  public final TextView tvAwardCondition;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Finds the four views once; a missing id gives a null field.
   */
  public ActivityPatriarchAwardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.tvDiamond = root.findViewById(R.id.tv_diamond);
    this.layoutAwardCondition = root.findViewById(R.id.layout_award_condition);
    this.tvAwardCondition = root.findViewById(R.id.tv_award_condition);
    this.recyclerView = root.findViewById(R.id.recycler_view);
  }

  @NonNull
  public static ActivityPatriarchAwardBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and attachToRoot false: the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPatriarchAwardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityPatriarchAwardBinding>inflateInternal(inflater, R.layout.activity_patriarch_award, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPatriarchAwardBinding bind(@NonNull View view) {
    // The cast requires the view to be the root of this layout.
    return (ActivityPatriarchAwardBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_patriarch_award);
  }
}
