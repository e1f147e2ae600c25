/*
 * Holds typed, final references to the views of the activity_chat layout, so callers reach them
 * without looking them up by id. A concrete subclass finds the views in the inflated tree and
 * hands them in once through the constructor. The static inflate and bind methods are how
 * instances are obtained, and each one routes to the data binding library with the layout fixed to
 * R.layout.activity_chat. The overloads without a component argument supply DataBindingUtil's
 * default component and forward to the deprecated overloads that take one. One field,
 * layoutNoticeGuide, is a binding for an included layout rather than a view.
 */
package com.yy.leopard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.opensource.svgaplayer.SVGAImageView;
import com.sunfusheng.marqueeview.MarqueeView;
import com.yy.leopard.R;
import com.yy.leopard.business.msg.chat.input.ChatInputView;
import com.yy.leopard.widget.SubLottieAnimationView;

/**
 * Abstract because the dirty-flag and rebind logic lives in ActivityChatBindingImpl; this type
 * only exposes the fields and the factory methods.
 */
public abstract class ActivityChatBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView chatGifRecycler;

  @NonNull
  public final FrameLayout flAssistantChat;

  @NonNull
  public final FrameLayout flBottom;

  @NonNull
  public final FrameLayout flEvaluate;

  @NonNull
  public final FrameLayout flFunction;

  @NonNull
  public final FrameLayout flGift;

  @NonNull
  public final FrameLayout flLayoutKmd;

  @NonNull
  public final FrameLayout flLive;

  @NonNull
  public final FrameLayout flVipBanners;

  @NonNull
  public final FrameLayout friendGradeHolder;

  /**
   * A ConstraintLayout Group, not a container: it has no children of its own, and changing its
   * visibility applies to every view it references.
   */
  @NonNull
  public final Group gRisk;

  @NonNull
  public final FrameLayout giftContainer;

  @NonNull
  public final ChatInputView inputView;

  @NonNull
  public final SubLottieAnimationView intimacyLottie;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBottomTips;

  @NonNull
  public final ImageView ivBoyIcon;

  @NonNull
  public final ImageView ivChatMenu;

  @NonNull
  public final ImageView ivCloseFraud;

  @NonNull
  public final ImageView ivFinger;

  @NonNull
  public final ImageView ivGift;

  @NonNull
  public final ImageView ivGirlIcon;

  @NonNull
  public final ImageView ivIntercept;

  @NonNull
  public final ImageView ivLuckyGuy;

  @NonNull
  public final ImageView ivProgressIndicator;

  @NonNull
  public final ImageView ivRiskClose;

  @NonNull
  public final FrameLayout layoutAudioroomGuide;

  @NonNull
  public final ConstraintLayout layoutBarrage;

  @NonNull
  public final ConstraintLayout layoutBottomTips;

  @NonNull
  public final FrameLayout layoutBottomTipsProgress;

  @NonNull
  public final LinearLayout layoutDistanceNickname;

  @NonNull
  public final RelativeLayout layoutFraud;

  @NonNull
  public final ConstraintLayout layoutIntimacy;

  @NonNull
  public final FrameLayout layoutIntimacyFloating;

  @NonNull
  public final FrameLayout layoutLuckyGuy;

  @NonNull
  public final FrameLayout layoutLuckyGuyEnter;

  /**
   * Not a view but the binding of the included notice guide layout. Its views are reached through
   * that binding's own fields, and the implementation registers it as a contained binding.
   */
  @NonNull
  public final LayoutNoticeGuideBinding layoutNoticeGuide;

  @NonNull
  public final FrameLayout layoutSuperrewardContainer;

  @NonNull
  public final LinearLayout llFinger;

  @NonNull
  public final LinearLayout llFlotation;

  @NonNull
  public final RelativeLayout llIntercept;

  @NonNull
  public final LinearLayout llMatch;

  @NonNull
  public final FrameLayout llWallet;

  @NonNull
  public final SubLottieAnimationView lottieLikeYouBg;

  @NonNull
  public final FrameLayout onceInputContainer;

  @NonNull
  public final RecyclerView recycler;

  /**
   * The outermost view of the layout; the implementation fills it from slot 0 of the mapped views,
   * which is the same view passed as the root.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final HorizontalScrollView scrollReplyLayout;

  @NonNull
  public final SVGAImageView svgaGift;

  @NonNull
  public final TextView tvAudioTips;

  @NonNull
  public final TextView tvBarrageValue;

  @NonNull
  public final TextView tvBottomTipsDesc;

  @NonNull
  public final TextView tvBottomTipsTitle;

  @NonNull
  public final TextView tvChatUserDistance;

  @NonNull
  public final TextView tvDistanceNickname;

  @NonNull
  public final TextView tvFinger;

  @NonNull
  public final TextView tvFollowStatus;

  @NonNull
  public final TextView tvFraudGuide;

  @NonNull
  public final TextView tvHoldOut;

  @NonNull
  public final TextView tvIntimacyContent;

  @NonNull
  public final TextView tvKmdNum;

  @NonNull
  public final TextView tvLuckyGuyNum;

  @NonNull
  public final TextView tvMatch;

  @NonNull
  public final TextView tvMatchTip;

  @NonNull
  public final TextView tvMyIntercept;

  @NonNull
  public final TextView tvNickName;

  /**
   * Declared as a MarqueeView, unlike the other tv fields, which are TextView.
   */
  @NonNull
  public final MarqueeView tvPrompt;

  @NonNull
  public final TextView tvRiskNotice;

  @NonNull
  public final View vLine;

  @NonNull
  public final View viewProgress;

  public ActivityChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView chatGifRecycler, FrameLayout flAssistantChat, FrameLayout flBottom,
      FrameLayout flEvaluate, FrameLayout flFunction, FrameLayout flGift, FrameLayout flLayoutKmd,
      FrameLayout flLive, FrameLayout flVipBanners, FrameLayout friendGradeHolder, Group gRisk,
      FrameLayout giftContainer, ChatInputView inputView, SubLottieAnimationView intimacyLottie,
      ImageView ivBack, ImageView ivBottomTips, ImageView ivBoyIcon, ImageView ivChatMenu,
      ImageView ivCloseFraud, ImageView ivFinger, ImageView ivGift, ImageView ivGirlIcon,
      ImageView ivIntercept, ImageView ivLuckyGuy, ImageView ivProgressIndicator,
      ImageView ivRiskClose, FrameLayout layoutAudioroomGuide, ConstraintLayout layoutBarrage,
      ConstraintLayout layoutBottomTips, FrameLayout layoutBottomTipsProgress,
      LinearLayout layoutDistanceNickname, RelativeLayout layoutFraud,
      ConstraintLayout layoutIntimacy, FrameLayout layoutIntimacyFloating,
      FrameLayout layoutLuckyGuy, FrameLayout layoutLuckyGuyEnter,
      LayoutNoticeGuideBinding layoutNoticeGuide, FrameLayout layoutSuperrewardContainer,
      LinearLayout llFinger, LinearLayout llFlotation, RelativeLayout llIntercept,
      LinearLayout llMatch, FrameLayout llWallet, SubLottieAnimationView lottieLikeYouBg,
      FrameLayout onceInputContainer, RecyclerView recycler, RelativeLayout rootLayout,
      HorizontalScrollView scrollReplyLayout, SVGAImageView svgaGift, TextView tvAudioTips,
      TextView tvBarrageValue, TextView tvBottomTipsDesc, TextView tvBottomTipsTitle,
      TextView tvChatUserDistance, TextView tvDistanceNickname, TextView tvFinger,
      TextView tvFollowStatus, TextView tvFraudGuide, TextView tvHoldOut, TextView tvIntimacyContent,
      TextView tvKmdNum, TextView tvLuckyGuyNum, TextView tvMatch, TextView tvMatchTip,
      TextView tvMyIntercept, TextView tvNickName, MarqueeView tvPrompt, TextView tvRiskNotice,
      View vLine, View viewProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatGifRecycler = chatGifRecycler;
    this.flAssistantChat = flAssistantChat;
    this.flBottom = flBottom;
    this.flEvaluate = flEvaluate;
    this.flFunction = flFunction;
    this.flGift = flGift;
    this.flLayoutKmd = flLayoutKmd;
    this.flLive = flLive;
    this.flVipBanners = flVipBanners;
    this.friendGradeHolder = friendGradeHolder;
    this.gRisk = gRisk;
    this.giftContainer = giftContainer;
    this.inputView = inputView;
    this.intimacyLottie = intimacyLottie;
    this.ivBack = ivBack;
    this.ivBottomTips = ivBottomTips;
    this.ivBoyIcon = ivBoyIcon;
    this.ivChatMenu = ivChatMenu;
    this.ivCloseFraud = ivCloseFraud;
    this.ivFinger = ivFinger;
    this.ivGift = ivGift;
    this.ivGirlIcon = ivGirlIcon;
    this.ivIntercept = ivIntercept;
    this.ivLuckyGuy = ivLuckyGuy;
    this.ivProgressIndicator = ivProgressIndicator;
    this.ivRiskClose = ivRiskClose;
    this.layoutAudioroomGuide = layoutAudioroomGuide;
    this.layoutBarrage = layoutBarrage;
    this.layoutBottomTips = layoutBottomTips;
    this.layoutBottomTipsProgress = layoutBottomTipsProgress;
    this.layoutDistanceNickname = layoutDistanceNickname;
    this.layoutFraud = layoutFraud;
    this.layoutIntimacy = layoutIntimacy;
    this.layoutIntimacyFloating = layoutIntimacyFloating;
    this.layoutLuckyGuy = layoutLuckyGuy;
    this.layoutLuckyGuyEnter = layoutLuckyGuyEnter;
    this.layoutNoticeGuide = layoutNoticeGuide;
    this.layoutSuperrewardContainer = layoutSuperrewardContainer;
    this.llFinger = llFinger;
    this.llFlotation = llFlotation;
    this.llIntercept = llIntercept;
    this.llMatch = llMatch;
    this.llWallet = llWallet;
    this.lottieLikeYouBg = lottieLikeYouBg;
    this.onceInputContainer = onceInputContainer;
    this.recycler = recycler;
    this.rootLayout = rootLayout;
    this.scrollReplyLayout = scrollReplyLayout;
    this.svgaGift = svgaGift;
    this.tvAudioTips = tvAudioTips;
    this.tvBarrageValue = tvBarrageValue;
    this.tvBottomTipsDesc = tvBottomTipsDesc;
    this.tvBottomTipsTitle = tvBottomTipsTitle;
    this.tvChatUserDistance = tvChatUserDistance;
    this.tvDistanceNickname = tvDistanceNickname;
    this.tvFinger = tvFinger;
    this.tvFollowStatus = tvFollowStatus;
    this.tvFraudGuide = tvFraudGuide;
    this.tvHoldOut = tvHoldOut;
    this.tvIntimacyContent = tvIntimacyContent;
    this.tvKmdNum = tvKmdNum;
    this.tvLuckyGuyNum = tvLuckyGuyNum;
    this.tvMatch = tvMatch;
    this.tvMatchTip = tvMatchTip;
    this.tvMyIntercept = tvMyIntercept;
    this.tvNickName = tvNickName;
    this.tvPrompt = tvPrompt;
    this.tvRiskNotice = tvRiskNotice;
    this.vLine = vLine;
    this.viewProgress = viewProgress;
  }

  /**
   * Routes through the component overload below, which passes a null root and false. The XML
   * root's layout parameters are therefore not resolved against any parent.
   */
  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use this form when the parent is known, so the root's layout parameters are generated from it;
   * with attachToRoot true the view is also added to root.
   */
  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The single inflation path for this class. inflateInternal inflates R.layout.activity_chat and
   * returns the binding the library creates for it, cast to this type. The component decides which
   * binding adapters the generated code may use.
   */
  @NonNull
  @Deprecated
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityChatBinding>inflateInternal(inflater, R.layout.activity_chat, root, attachToRoot, component);
  }

  /**
   * Same result as the root-aware overload called with a null root and attachToRoot false.
   */
  @NonNull
  @Deprecated
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityChatBinding>inflateInternal(inflater, R.layout.activity_chat, null, false, component);
  }

  /**
   * Binds a view that is already inflated, such as one set by setContentView, by forwarding with
   * the default component.
   */
  public static ActivityChatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Delegates to ViewDataBinding.bind with the layout id fixed and casts the result. The cast
   * holds because that id selects this layout's binding class.
   */
  @Deprecated
  public static ActivityChatBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityChatBinding)bind(component, view, R.layout.activity_chat);
  }
}
