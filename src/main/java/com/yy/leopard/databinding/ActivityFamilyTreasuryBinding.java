/*
 * Connects the family treasury screen's layout to code. The constructor resolves nine views from
 * the root: seven text views, an empty view and a list. The inflate and bind factories create the
 * binding from R.layout.activity_family_treasury via ViewDataBinding.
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
 * The binding of R.layout.activity_family_treasury: each final field holds the view with that id.
 */
public class ActivityFamilyTreasuryBinding extends ViewsBinding {
  @NonNull
  public final TextView tvBoxsNums;

  @NonNull
  public final TextView tvGoldBoxDiamond;

  @NonNull
  public final TextView tvSilverBoxDiamond;

  @NonNull
  public final TextView tvApplyJoinFamily;

  @NonNull
  public final TextView tvTodayRank;

  @NonNull
  public final TextView tvYestodayRank;

  @NonNull
  public final TextView tvMyRank;

  /**
   * A TextView here, unlike the LinearLayout empty states of the auction results and visitor
   * screens.
   */
  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Runs the nine lookups once against root; an id absent from the layout leaves its field null.
   */
  public ActivityFamilyTreasuryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.tvBoxsNums = root.findViewById(R.id.tv_boxs_nums);
    this.tvGoldBoxDiamond = root.findViewById(R.id.tv_gold_box_diamond);
    this.tvSilverBoxDiamond = root.findViewById(R.id.tv_silver_box_diamond);
    this.tvApplyJoinFamily = root.findViewById(R.id.tv_apply_join_family);
    this.tvTodayRank = root.findViewById(R.id.tv_today_rank);
    this.tvYestodayRank = root.findViewById(R.id.tv_yestoday_rank);
    this.tvMyRank = root.findViewById(R.id.tv_my_rank);
    this.emptyView = root.findViewById(R.id.empty_view);
    this.recyclerView = root.findViewById(R.id.recycler_view);
  }

  @NonNull
  public static ActivityFamilyTreasuryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToRoot false, so the returned root is not added to
    // any view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFamilyTreasuryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null unless one was set.
    return ViewDataBinding.<ActivityFamilyTreasuryBinding>inflateInternal(inflater, R.layout.activity_family_treasury, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityFamilyTreasuryBinding bind(@NonNull View view) {
    // Casts the binding made for an already inflated view; the view must be the root of this
    // layout.
    return (ActivityFamilyTreasuryBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_family_treasury);
  }
}
