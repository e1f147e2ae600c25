/*
 * Concrete binding for activity_chat: it finds every view once, hands them to the abstract parent,
 * and keeps one dirty-flag word for its single included layout. The static tables sIncludes and
 * sViewsWithIds tell mapBindings which slot of a 70-slot array each view goes into. The
 * constructor casts those slots into the parent's fields, registers the included notice guide
 * binding, tags the root and schedules a first rebind. After that, invalidateAll, onFieldChange
 * and executeBindings change mDirtyFlags under a lock on this object. Every rebind step is
 * forwarded to the included binding, because this layout writes no values to its own views.
 */
package com.yy.leopard.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yy.leopard.R;

public class ActivityChatBindingImpl extends ActivityChatBinding  {

    /**
     * Records that slot 0, the root, directly includes layout_notice_guide and that its binding
     * belongs in slot 1. 70 is the total slot count and must match the size passed to mapBindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(70);
        sIncludes.setIncludes(0, 
            new String[] {"layout_notice_guide"},
            new int[] {1},
            new int[] {R.layout.layout_notice_guide});
        // Maps view ids to slots 2 through 69; slots 0 and 1 are taken by the root and the
        // include. Any slot that no entry fills stays null in the mapped array.
        sViewsWithIds = new android.util.SparseIntArray();
        // Example: the view with id tv_nick_name lands in slot 2, which the private constructor
        // casts to TextView and passes as the tvNickName argument.
        sViewsWithIds.put(R.id.tv_nick_name, 2);
        sViewsWithIds.put(R.id.layout_distance_nickname, 3);
        sViewsWithIds.put(R.id.tv_distance_nickname, 4);
        sViewsWithIds.put(R.id.tv_chat_user_distance, 5);
        sViewsWithIds.put(R.id.layout_intimacy, 6);
        sViewsWithIds.put(R.id.intimacy_lottie, 7);
        sViewsWithIds.put(R.id.iv_girl_icon, 8);
        sViewsWithIds.put(R.id.iv_boy_icon, 9);
        sViewsWithIds.put(R.id.tv_intimacy_content, 10);
        sViewsWithIds.put(R.id.iv_back, 11);
        sViewsWithIds.put(R.id.iv_chat_menu, 12);
        sViewsWithIds.put(R.id.tv_follow_status, 13);
        sViewsWithIds.put(R.id.input_view, 14);
        sViewsWithIds.put(R.id.recycler, 15);
        sViewsWithIds.put(R.id.tv_hold_out, 16);
        sViewsWithIds.put(R.id.fl_function, 17);
        sViewsWithIds.put(R.id.fl_evaluate, 18);
        sViewsWithIds.put(R.id.fl_assistant_chat, 19);
        sViewsWithIds.put(R.id.tv_risk_notice, 20);
        sViewsWithIds.put(R.id.v_line, 21);
        sViewsWithIds.put(R.id.iv_risk_close, 22);
        sViewsWithIds.put(R.id.g_risk, 23);
        sViewsWithIds.put(R.id.layout_fraud, 24);
        sViewsWithIds.put(R.id.tv_prompt, 25);
        sViewsWithIds.put(R.id.iv_close_fraud, 26);
        sViewsWithIds.put(R.id.tv_fraud_guide, 27);
        sViewsWithIds.put(R.id.layout_audioroom_guide, 28);
        sViewsWithIds.put(R.id.ll_finger, 29);
        sViewsWithIds.put(R.id.iv_finger, 30);
        sViewsWithIds.put(R.id.tv_finger, 31);
        sViewsWithIds.put(R.id.fl_vip_banners, 32);
        sViewsWithIds.put(R.id.ll_match, 33);
        sViewsWithIds.put(R.id.tv_match_tip, 34);
        sViewsWithIds.put(R.id.tv_match, 35);
        sViewsWithIds.put(R.id.ll_flotation, 36);
        sViewsWithIds.put(R.id.fl_layout_kmd, 37);
        sViewsWithIds.put(R.id.tv_kmd_num, 38);
        sViewsWithIds.put(R.id.layout_lucky_guy_enter, 39);
        sViewsWithIds.put(R.id.iv_lucky_guy, 40);
        sViewsWithIds.put(R.id.tv_lucky_guy_num, 41);
        sViewsWithIds.put(R.id.ll_wallet, 42);
        sViewsWithIds.put(R.id.layout_bottom_tips_progress, 43);
        sViewsWithIds.put(R.id.iv_progress_indicator, 44);
        sViewsWithIds.put(R.id.view_progress, 45);
        sViewsWithIds.put(R.id.layout_bottom_tips, 46);
        sViewsWithIds.put(R.id.iv_bottom_tips, 47);
        sViewsWithIds.put(R.id.tv_bottom_tips_title, 48);
        sViewsWithIds.put(R.id.tv_bottom_tips_desc, 49);
        sViewsWithIds.put(R.id.scroll_reply_layout, 50);
        sViewsWithIds.put(R.id.chat_gif_recycler, 51);
        sViewsWithIds.put(R.id.tv_audio_tips, 52);
        sViewsWithIds.put(R.id.ll_intercept, 53);
        sViewsWithIds.put(R.id.iv_intercept, 54);
        sViewsWithIds.put(R.id.tv_my_intercept, 55);
        sViewsWithIds.put(R.id.fl_bottom, 56);
        sViewsWithIds.put(R.id.lottie_like_you_bg, 57);
        sViewsWithIds.put(R.id.friendGradeHolder, 58);
        sViewsWithIds.put(R.id.layout_lucky_guy, 59);
        sViewsWithIds.put(R.id.gift_container, 60);
        sViewsWithIds.put(R.id.once_input_container, 61);
        sViewsWithIds.put(R.id.layout_superreward_container, 62);
        sViewsWithIds.put(R.id.fl_live, 63);
        sViewsWithIds.put(R.id.layout_intimacy_floating, 64);
        sViewsWithIds.put(R.id.svga_gift, 65);
        sViewsWithIds.put(R.id.iv_gift, 66);
        sViewsWithIds.put(R.id.fl_gift, 67);
        sViewsWithIds.put(R.id.layout_barrage, 68);
        sViewsWithIds.put(R.id.tv_barrage_value, 69);
    }

    /**
     * mapBindings walks the view tree under root once, guided by the two tables, and returns the
     * filled 70-element array that the private constructor consumes.
     */
    public ActivityChatBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 70, sIncludes, sViewsWithIds));
    }
    /**
     * Arguments follow the parent constructor's parameter order, not slot order. A slot paired
     * with the wrong parameter fails at the cast, or silently swaps two views of the same type.
     * The 1 reserves one observable local field, id 0, which onFieldChange uses for the included
     * binding.
     */
    private ActivityChatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[51]
            , (android.widget.FrameLayout) bindings[19]
            , (android.widget.FrameLayout) bindings[56]
            , (android.widget.FrameLayout) bindings[18]
            , (android.widget.FrameLayout) bindings[17]
            , (android.widget.FrameLayout) bindings[67]
            , (android.widget.FrameLayout) bindings[37]
            , (android.widget.FrameLayout) bindings[63]
            , (android.widget.FrameLayout) bindings[32]
            , (android.widget.FrameLayout) bindings[58]
            , (androidx.constraintlayout.widget.Group) bindings[23]
            , (android.widget.FrameLayout) bindings[60]
            , (com.yy.leopard.business.msg.chat.input.ChatInputView) bindings[14]
            , (com.yy.leopard.widget.SubLottieAnimationView) bindings[7]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[47]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ImageView) bindings[66]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[54]
            , (android.widget.ImageView) bindings[40]
            , (android.widget.ImageView) bindings[44]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.FrameLayout) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[68]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[46]
            , (android.widget.FrameLayout) bindings[43]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[64]
            , (android.widget.FrameLayout) bindings[59]
            , (android.widget.FrameLayout) bindings[39]
            , (com.yy.leopard.databinding.LayoutNoticeGuideBinding) bindings[1]
            , (android.widget.FrameLayout) bindings[62]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.RelativeLayout) bindings[53]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.FrameLayout) bindings[42]
            , (com.yy.leopard.widget.SubLottieAnimationView) bindings[57]
            , (android.widget.FrameLayout) bindings[61]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.HorizontalScrollView) bindings[50]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[65]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[69]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[2]
            , (com.sunfusheng.marqueeview.MarqueeView) bindings[25]
            , (android.widget.TextView) bindings[20]
            , (android.view.View) bindings[21]
            , (android.view.View) bindings[45]
            );
        // Makes this binding the container of the included one, so a rebind that the child
        // requests goes through this binding instead of being scheduled on its own.
        setContainedBinding(this.layoutNoticeGuide);
        // Drops the layout tag that inflation put on the root view; binding has already consumed
        // it.
        this.rootLayout.setTag(null);
        // Stores this binding on the root view, so the library can later return it for that view
        // instead of binding it again.
        setRootTag(root);
        // Runs last, after every field is assigned, because it uses layoutNoticeGuide and
        // schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing: bit 1 on its own marks a full rebind, and it covers
                // any earlier bit 0.
                mDirtyFlags = 0x2L;
        }
        // Passes the full invalidation down, so the included layout also rebinds everything on the
        // next pass.
        layoutNoticeGuide.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock covers only the local read; the child is queried afterwards, without holding
        // it.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutNoticeGuide.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the included layout the same owner, so its LiveData observations follow the same
        // lifecycle.
        layoutNoticeGuide.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the included binding registered at construction, is observed; any
        // other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutNoticeGuide((com.yy.leopard.databinding.LayoutNoticeGuideBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Example: starting from 0x2 after invalidateAll, a whole-binding change from the child sets
     * bit 0, giving 0x3, and returning true tells the library a rebind is needed. A change to a
     * specific field of the child returns false and does not rebind this binding.
     */
    private boolean onChangeLayoutNoticeGuide(com.yy.leopard.databinding.LayoutNoticeGuideBinding LayoutNoticeGuide, int fieldId) {
        // 0 stands for a change of the whole included binding
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Clears the flags first, under the lock, so a change that arrives while the bindings run
        // sets a fresh bit and triggers another pass instead of being wiped.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs only the included binding's pending work; no view of this layout is written here.
        executeBindingsOn(layoutNoticeGuide);
    }
    // bit 0: included notice guide changed, bit 1: full rebind requested
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
