/*
 * Shows member entrance banners one at a time from a FIFO queue: setData enqueues a group and
 * playNext takes the head unless playing is set, which onAnimationEnd and reset clear. Senders
 * above noble level 2 first download an enter effect through EnterSvgaCallback, which on the main
 * executor either binds and animates directly or goes through ShowRunnable into loadEnterEffect,
 * whose successful load starts the banner. bindView picks one of three child layouts per sender.
 * The SVGA views carry an integer tag: 1 while loading, 0 when idle, and 2 after reset.
 */
package com.bravatro.kiwi.view;

import app.base.ImagePresenter;
import nameplate.NameplateLoader;
import svga.SvgaCallback;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.braletia.shape.AnsenImageView;
import com.app.model.BaseRuntimeData;
import com.app.model.CustomerCallback;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.app.util.DownloadUtil;
import com.app.views.LevelView;
import com.bravatro.kiwi.R;

import java.util.LinkedList;

public class MemberComingView extends FrameLayout implements Animation.AnimationListener {

   public ImagePresenter imageLoader = new ImagePresenter(-1);

   public AnsenImageView avatarView;
   public ImageView nobleIcon;

   /**
    * 可能为 layout_member_comming_no_mount ， layout_member_comming ， layout_noble_member_comming
    */
   public View rootView;
   /**
    * These references are reassigned on each bindView call to the views of the layout chosen for
    * the current sender; any may be null when that layout lacks the id.
    */
   public SVGAImageView mountSvga;
   public ImageView mountImage;
   public LevelView levelView;
   public TextView nicknameText, contentText;
   public View infoView;
   public SVGAImageView bgSvga;
   public SVGAImageView nameplateSvga;

   public MemberComingView(Context context) {
      this(context, null);
   }

   public MemberComingView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public MemberComingView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   /**
    * Pending entrances in arrival order; setData appends and playNext polls the head.
    */
   public LinkedList<MemberGroup> queue = new LinkedList<>();
   public boolean playing = false;

   public void setData(MemberGroup group) {
      if (group == null || group.getSender() == null) {
         return;
      }
      queue.offer(group);
      playNext();
   }

   /**
    * 播放下一个坐骑动画.
    */
   public final void playNext() {
      // While a banner is showing, a new group just waits; onAnimationEnd calls playNext again
      // when the queue is not empty.
      if (playing) {
         return;
      }
      playing = true;
      MemberGroup group = queue.poll();
      if (group == null) {
         return;
      }
      User user = group.getSender();
      // Above level 2 nothing is bound until the enter effect download calls back on the main
      // executor; level 2 and below bind and animate at once.
      if (user.getNoble_level() > 2) {
         downloadEnterSvga(user, group);
      } else {
         bindContent(user, group);
         playComingAnimation(user);
      }
   }

   /**
    * 绑定内容.
    */
   public void bindContent(User user, MemberGroup group) {
      bindView(user);
      levelView.setLevel(user.getFortune_level_info());
      nicknameText.setText(user.getNickname());
      // Only the plain layout (no mount, level 2 or below) prefixes the nickname, e.g. nickname N
      // and content joined give N:joined.
      if (user.getMount_info() == null && user.getNoble_level() <= 2) {
         contentText.setText(String.format("%s:%s", user.getNickname(), group.getContent()));
      } else {
         contentText.setText(group.getContent());
      }
   }

   /**
    * 播放进场背景动画.
    */
   public void loadEnterEffect(SVGAImageView bgSvga, String url, User user, MemberGroup group) {
      if (bgSvga == null) {
         return;
      }
      // An empty url only hides the background view; the banner animation is started from here
      // solely by a successful load below.
      if (TextUtils.isEmpty(url)) {
         bgSvga.setVisibility(View.GONE);
         return;
      }

      bgSvga.stopAnimation(true);
      bgSvga.setImageDrawable(null);
      bgSvga.setCallback(new SvgaCallback() {

         @Override
         public void onStep(int frame, double percentage) {

         }

         @Override
         public void onRepeat() {

         }

         @Override
         public void onPause() {

         }

         @Override
         public void onFinished() {
            if (bgSvga == null) {
               return;
            }
            bgSvga.stopAnimation(true);
            bgSvga.setImageDrawable(null);
            bgSvga.setTag(0);
         }
      });
      // Tag 1 marks a load in progress; onFinished and a failed load set 0, and reset sets 2.
      bgSvga.setTag(1);
      bgSvga.loadSvga(url, new CustomerCallback() {

         @Override
         public void customerCallback(int requestCode) {
            if (bgSvga == null) {//已经回收了
               return;
            }
            if (requestCode == -1) {//播放失败，状态置为0
               bgSvga.setTag(0);
            } else {//播放成功，显示并播放进场动画
               bgSvga.setVisibility(VISIBLE);
               playComingAnimation(user);
            }
            if (bgSvga.getTag() != null && (Integer) bgSvga.getTag() == 2) {//已被重置，状态置为0
               bgSvga.stopAnimation(true);
               bgSvga.setImageDrawable(null);
               bgSvga.setTag(0);
            }
         }
      });
   }


   /**
    * Animates the info block with this view as listener, so its end advances the queue; bindView
    * must have set infoView and rootView first.
    */
   public void playComingAnimation(User user) {
      int animId = R.anim.vip_message_anim;
      // Uses the same mount test as bindView's mount effect, except that the viewer's effect
      // setting is not checked here.
      if (user.getMount_info() != null && user.getMount_info().getFull_svga_url() != null) {
         animId = R.anim.vip_message_anim_with_mount;
      }
      Animation animation = AnimationUtils.loadAnimation(getContext(), animId);
      animation.setAnimationListener(this);
      infoView.startAnimation(animation);
      rootView.setVisibility(VISIBLE);
      setVisibility(VISIBLE);
   }

   //动画完成回调
   @Override
   public void onAnimationEnd(Animation animation) {
      // Hiding comes before playNext, so an empty queue leaves the view invisible until
      // playComingAnimation shows the next one.
      setVisibility(INVISIBLE);
      playing = false;
      if (queue.size() > 0) {
         playNext();
      }
   }

   public final void downloadEnterSvga(User user, MemberGroup group) {
      // The callback runs bindContent and the background effect once the download ends; with no
      // file it shows the entrance without the effect.
      DownloadUtil.load(user.getEnter_svga_url(), new EnterSvgaCallback(this, user, group));
   }

   @Override
   public void onAnimationRepeat(Animation animation) {

   }


   @Override
   public void onAnimationStart(Animation animation) {
      setVisibility(VISIBLE);
   }

   /**
    * 播放坐骑动画.
    */
   public void playMountSvga(SVGAImageView mountSvga, User user) {
      // Stops any previous mount effect and plays the new one a single time, so onFinished fires
      // after one pass and clears the frames.
      mountSvga.stopAnimation(true);
      mountSvga.setImageDrawable(null);
      mountSvga.setLoops(1);

      mountSvga.setCallback(new SvgaCallback() {

         @Override
         public void onStep(int frame, double percentage) {

         }

         @Override
         public void onRepeat() {

         }

         @Override
         public void onPause() {

         }

         @Override
         public void onFinished() {
            if (mountSvga == null) {
               return;
            }
            mountSvga.setTag(0);
            mountSvga.stopAnimation(true);
            mountSvga.setImageDrawable(null);
         }
      });
      // Follows the same tag states as loadEnterEffect; the view stays GONE from bindView until
      // the load succeeds.
      mountSvga.setTag(1);
      mountSvga.loadSvgaUrl(user.getMount_info().getFull_svga_url(), new CustomerCallback() {

         @Override
         public void customerCallback(int requestCode) {
            if (mountSvga == null) {//已经回收了
               return;
            }
            if (requestCode == -1) {//播放失败，状态置为0
               mountSvga.setTag(0);
            } else {//播放成功，显示
               mountSvga.setVisibility(VISIBLE);
            }
            if (mountSvga.getTag() != null && (Integer) mountSvga.getTag() == 2) {//已被重置，状态置为0
               mountSvga.stopAnimation(true);
               mountSvga.setImageDrawable(null);
               mountSvga.setTag(0);
            }
         }
      });

   }

   public final void bindView(User user) {
      // The previous entrance's layout is hidden before switching, since added layouts stay
      // attached as children.
      if (rootView != null) {
         rootView.setVisibility(GONE);
      }
      // Layouts already added are looked up by id first, so a later sender of the same kind reuses
      // them instead of inflating again.
      rootView = findViewById(R.id.cl_comming_no_mount);
      int id = R.layout.layout_member_comming_no_mount;
      // Noble level wins over mount: a level 3 sender with a mount still gets the noble layout.
      if (user.getNoble_level() > 2) {
         id = R.layout.layout_noble_member_comming;
         rootView = findViewById(R.id.cl_noble_member_comming);
      } else if (user.getMount_info() != null) {
         id = R.layout.layout_member_comming;
         rootView = findViewById(R.id.cl_member_comming);
      }
      if (rootView == null) {
         // With a null parent, the root's layout_ attributes are not applied, so addView below
         // gives it FrameLayout's default params.
         rootView = LayoutInflater.from(getContext()).inflate(id, null);
      }
      rootView.setVisibility(GONE);

      infoView = rootView.findViewById(R.id.rl_info);
      mountSvga = rootView.findViewById(R.id.iv_mount_svga);
      levelView = rootView.findViewById(R.id.lv_level);
      nicknameText = rootView.findViewById(R.id.tv_nickname);
      contentText = rootView.findViewById(R.id.tv_content);
      nobleIcon = rootView.findViewById(R.id.iv_noble);
      mountImage = rootView.findViewById(R.id.iv_mount);
      avatarView = rootView.findViewById(R.id.iv_avatar);
      imageLoader.loadImageDefault(user.getAvatar_url(), avatarView);
      imageLoader.loadImageDefault(user.getNoble_icon_url(), nobleIcon);
      bgSvga = rootView.findViewById(R.id.iv_coming_bg_svga);

      if (!TextUtils.isEmpty(user.getNoble_icon_url())) {
         nobleIcon.setVisibility(VISIBLE);
      } else {
         nobleIcon.setVisibility(GONE);
      }

      nameplateSvga = rootView.findViewById(R.id.svga_nameplate_tag);
      if (nameplateSvga != null) {
         NameplateLoader.loadNameplate(nameplateSvga, user.getNameplate_url());
      }

      // The full-screen mount effect plays only when the viewer's
      // isMountSpecialEffectShieldingClose() is false and the sender has a full SVGA URL;
      // otherwise the effect and the mount image are hidden.
      if (!BaseRuntimeData.getInstance().getUser().isMountSpecialEffectShieldingClose() && mountSvga != null && user.getMount_info() != null && user.getMount_info()
              .getFull_svga_url() != null) {
         ViewGroup.MarginLayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
         layoutParams.width = DisplayHelper.getWidthPixels();
         layoutParams.height = DisplayHelper.getHeightPixels();
         mountSvga.setLayoutParams(layoutParams);
         mountSvga.setVisibility(GONE);

         if (mountImage != null) {
            mountImage.setVisibility(VISIBLE);
         }
         imageLoader.loadImageDefault(user.getMount_info().getImage_url(), mountImage);
         playMountSvga(mountSvga, user);
      } else {
         if (mountSvga != null) {
            mountSvga.setVisibility(GONE);
            mountSvga.stopAnimation(true);
            if (mountImage != null) {
               mountImage.setVisibility(GONE);
            }
         }
      }

      // A freshly inflated layout has no parent and is added here; a layout found by id is already
      // a child.
      if (rootView.getParent() == null) {
         addView(rootView);
      }

   }

   /**
    * Releases both effect views, whereas reset only stops them and marks tag 2.
    */
   public void stopEffects() {
      if (mountSvga != null) {
         mountSvga.release();
      }
      if (bgSvga != null) {
         bgSvga.release();
      }
   }

   /**
    * 重置.
    */
   public void reset() {
      clearAnimation();
      if (queue != null) {
         queue.clear();
      }
      // The listener is detached before clearAnimation, so onAnimationEnd, which would clear
      // playing and call playNext, does not run as part of the reset.
      if (infoView != null) {
         Animation running = infoView.getAnimation();
         if (running != null) {
            running.setAnimationListener(null);
         }
         infoView.clearAnimation();
      }
      playing = false;
      if (mountSvga != null) {
         mountSvga.stopAnimation(true);
         mountSvga.setAnimation(null);
         mountSvga.setImageDrawable(null);
         // Tag 2 tells a load callback still in flight to drop its frames; after 100 ms the tag
         // returns to 0, set through getMountSvga on whichever view bindView has assigned by then.
         mountSvga.setTag(2);
         mountSvga.setVisibility(GONE);
         mountSvga.postDelayed(new Runnable() {
            @Override
            public void run() {
               if (getMountSvga(MemberComingView.this) == null) {
                  return;
               }
               getMountSvga(MemberComingView.this).setTag(0);
            }
         }, 100);
      }
      if (bgSvga != null) {
         bgSvga.stopAnimation(true);
         bgSvga.setAnimation(null);
         bgSvga.setImageDrawable(null);
         bgSvga.setTag(2);
         bgSvga.setVisibility(GONE);
         bgSvga.postDelayed(new Runnable() {
            @Override
            public void run() {
               if (getBgSvga(MemberComingView.this) == null) {
                  return;
               }
               getBgSvga(MemberComingView.this).setTag(0);
            }
         }, 100);
      }
      if (rootView != null) {
         rootView.setVisibility(GONE);
      }
      // The queue is cleared and playing is reset here.
      setVisibility(GONE);

   }

   /**
    * These static accessors let ShowRunnable and the delayed reset runnables read the current
    * fields.
    */
   public static ImageView getNobleIcon(MemberComingView view) {
      return view.nobleIcon;
   }

   public static SVGAImageView getBgSvga(MemberComingView view) {
      return view.bgSvga;
   }

   public static SVGAImageView getMountSvga(MemberComingView view) {
      return view.mountSvga;
   }

}
