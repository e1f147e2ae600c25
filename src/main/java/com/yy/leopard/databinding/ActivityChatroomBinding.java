/*
 * Holds typed, final references to the views of the activity_chatroom layout, assigned once by the
 * constructor from views that a concrete subclass finds in the inflated tree. The static inflate
 * and bind methods are how instances are obtained. The overloads without a component supply
 * DataBindingUtil's default one and forward to the deprecated overloads, which call the library
 * with R.layout.activity_chatroom fixed. No included layout is exposed, so every field is a plain
 * view.
 */
package com.yy.leopard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.opensource.svgaplayer.SVGAImageView;
import com.stx.xhb.androidx.XBanner;
import com.yy.leopard.R;
import com.yy.leopard.business.msg.chat.input.ChatRoomInputView;
import com.yy.leopard.widget.FallingView;
import com.yy.leopard.widget.HtmlTextView;
import com.yy.leopard.widget.NavigationBar;
import com.yy.leopard.widget.barrage.ui.BarrageView;

public abstract class ActivityChatroomBinding extends ViewDataBinding {
  @NonNull
  public final BarrageView barrageView;

  @NonNull
  public final XBanner banner;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ChatRoomInputView inputView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivGift;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final ImageView ivRed;

  @NonNull
  public final ImageView ivSend;

  @NonNull
  public final FrameLayout layoutSuperrewardContainer;

  @NonNull
  public final RecyclerView refreshRecyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshSwipeRefresh;

  @NonNull
  public final NavigationBar rxTitleBar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ConstraintLayout viewEmotionContainer;

  @NonNull
  public final FallingView viewFallingContainer;

  /**
   * A ConstraintLayout Group: setting its visibility applies to each view it references and can
   * override those views' own visibility settings.
   */
  @NonNull
  public final Group viewFirstGroup;

  /**
   * Also a Group, with the same effect on the views it references.
   */
  @NonNull
  public final Group viewFirstGroupTwo;

  @NonNull
  public final FrameLayout viewFristMenu;

  @NonNull
  public final ImageView viewGuardianshipIcon;

  @NonNull
  public final ImageView viewHotGiftIcon;

  @NonNull
  public final FrameLayout viewHotGiftMenu;

  @NonNull
  public final ConstraintLayout viewMenuContainer;

  @NonNull
  public final ConstraintLayout viewMenuContainerSecond;

  @NonNull
  public final ConstraintLayout viewMenuContainerThird;

  @NonNull
  public final LinearLayout viewMenuLeft;

  @NonNull
  public final LinearLayout viewMenuRightBottom;

  @NonNull
  public final FrameLayout viewOnceInputContainer;

  @NonNull
  public final LinearLayout viewSecondMenu;

  @NonNull
  public final SVGAImageView viewSvga;

  @NonNull
  public final FrameLayout viewSvgaContainer;

  @NonNull
  public final TextView viewTabFirst;

  @NonNull
  public final TextView viewTabSecond;

  @NonNull
  public final TextView viewTabThird;

  @NonNull
  public final TextView viewTabFour;

  @NonNull
  public final TextView viewTabFifth;

  /**
   * Declared as HtmlTextView, unlike the other tab fields, which are plain TextView.
   */
  @NonNull
  public final HtmlTextView viewTabSEffect;

  @NonNull
  public final TextView viewTabSixth;

  @NonNull
  public final TextView viewTabSeventh;

  /**
   * Assigns the arguments in order, with no checks. Callers must keep to the parameter order,
   * because many parameters share a type (TextView, ImageView, FrameLayout) and a swapped pair
   * would still compile.
   */
  public ActivityChatroomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BarrageView barrageView, XBanner banner, RecyclerView recyclerView, FrameLayout frameContainer,
      ChatRoomInputView inputView, ImageView ivClose, ImageView ivGift, ImageView ivMenu,
      ImageView ivRed, ImageView ivSend, FrameLayout layoutSuperrewardContainer,
      RecyclerView refreshRecyclerView, SwipeRefreshLayout refreshSwipeRefresh,
      NavigationBar rxTitleBar, TextView tvTitle, ConstraintLayout viewEmotionContainer,
      FallingView viewFallingContainer, Group viewFirstGroup, Group viewFirstGroupTwo,
      FrameLayout viewFristMenu, ImageView viewGuardianshipIcon, ImageView viewHotGiftIcon,
      FrameLayout viewHotGiftMenu, ConstraintLayout viewMenuContainer,
      ConstraintLayout viewMenuContainerSecond, ConstraintLayout viewMenuContainerThird,
      LinearLayout viewMenuLeft, LinearLayout viewMenuRightBottom,
      FrameLayout viewOnceInputContainer, LinearLayout viewSecondMenu, SVGAImageView viewSvga,
      FrameLayout viewSvgaContainer, TextView viewTabFirst, TextView viewTabSecond,
      TextView viewTabThird, TextView viewTabFour, TextView viewTabFifth,
      HtmlTextView viewTabSEffect, TextView viewTabSixth, TextView viewTabSeventh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrageView = barrageView;
    this.banner = banner;
    this.recyclerView = recyclerView;
    this.frameContainer = frameContainer;
    this.inputView = inputView;
    this.ivClose = ivClose;
    this.ivGift = ivGift;
    this.ivMenu = ivMenu;
    this.ivRed = ivRed;
    this.ivSend = ivSend;
    this.layoutSuperrewardContainer = layoutSuperrewardContainer;
    this.refreshRecyclerView = refreshRecyclerView;
    this.refreshSwipeRefresh = refreshSwipeRefresh;
    this.rxTitleBar = rxTitleBar;
    this.tvTitle = tvTitle;
    this.viewEmotionContainer = viewEmotionContainer;
    this.viewFallingContainer = viewFallingContainer;
    this.viewFirstGroup = viewFirstGroup;
    this.viewFirstGroupTwo = viewFirstGroupTwo;
    this.viewFristMenu = viewFristMenu;
    this.viewGuardianshipIcon = viewGuardianshipIcon;
    this.viewHotGiftIcon = viewHotGiftIcon;
    this.viewHotGiftMenu = viewHotGiftMenu;
    this.viewMenuContainer = viewMenuContainer;
    this.viewMenuContainerSecond = viewMenuContainerSecond;
    this.viewMenuContainerThird = viewMenuContainerThird;
    this.viewMenuLeft = viewMenuLeft;
    this.viewMenuRightBottom = viewMenuRightBottom;
    this.viewOnceInputContainer = viewOnceInputContainer;
    this.viewSecondMenu = viewSecondMenu;
    this.viewSvga = viewSvga;
    this.viewSvgaContainer = viewSvgaContainer;
    this.viewTabFirst = viewTabFirst;
    this.viewTabSecond = viewTabSecond;
    this.viewTabThird = viewTabThird;
    this.viewTabFour = viewTabFour;
    this.viewTabFifth = viewTabFifth;
    this.viewTabSEffect = viewTabSEffect;
    this.viewTabSixth = viewTabSixth;
    this.viewTabSeventh = viewTabSeventh;
  }

  /**
   * Goes through the component overload, which inflates with no parent and without attaching, so
   * the root's XML layout parameters are not applied against a parent.
   */
  @NonNull
  public static ActivityChatroomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Pass the parent when it is known, so the root's layout parameters are generated from it;
   * attachToRoot true also adds the view to that parent.
   */
  @NonNull
  public static ActivityChatroomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChatroomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here. inflateInternal inflates R.layout.activity_chatroom with
    // the given component and returns the binding the library builds for that layout, cast to this
    // type.
    return ViewDataBinding.<ActivityChatroomBinding>inflateInternal(inflater, R.layout.activity_chatroom, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityChatroomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the root-aware overload called with a null root and attachToRoot false.
    return ViewDataBinding.<ActivityChatroomBinding>inflateInternal(inflater, R.layout.activity_chatroom, null, false, component);
  }

  /**
   * Binds a view that is already inflated, using the default component.
   */
  public static ActivityChatroomBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChatroomBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to ViewDataBinding.bind with the layout id fixed; the cast holds because that id
    // selects this layout's binding class.
    return (ActivityChatroomBinding)bind(component, view, R.layout.activity_chatroom);
  }
}
