/*
 * Renders one chat message as a banner at the top of the chat: avatar with frame, noble icon, role
 * tag, nickname, age, send time, HTML content, an optional top SVGA animation with a background
 * fallback, and an optional tag image or SVGA. setData stores the chat, but the children are only
 * redrawn while active is true; show sets active and redraws, hide clears it. A long press on the
 * root layout builds a menu from the chat's sender and type and shows it in a PopupTipList,
 * passing the chosen key to the listener inside TopViewParams. Avatar taps go to the
 * AvatarClickListener, and release stops and drops both SVGA views.
 */
package com.bravatro.kiwi.view;

import app.base.ImagePresenter;
import listener.NormalClickListener;
import menu.ChatMenuItem;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.braletia.shape.AnsenTextView;
import com.app.model.CustomerCallback;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.TagInfo;
import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;
import com.app.util.EmoticonUtil;
import com.app.util.PopupTipList;
import com.app.views.FrameAvatarView;
import com.app.views.HtmlTextView;
import com.bravatro.kiwi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部飘屏消息控件
 */
public class TopMessageView extends ConstraintLayout implements View.OnLongClickListener {
    public FrameAvatarView avatarView;
    public HtmlTextView contentView;
    public ImageView nobleIconView;
    public AnsenTextView nameView;//名称
    public AnsenTextView timeView;//时间
    public AnsenTextView ageView;
    public AnsenTextView roleTagView;
    public SVGAImageView topSvgaView, tagSvgaView;//svga动画
    public View backgroundView;//svga动画背景
    public ConstraintLayout root;//整体根布局

    /**
     * Bound message, read by update, the avatar listener, the menu builder and the popup click
     * callback, so a later setData also changes which chat a menu click reports.
     */
    public Chat chat;
    public ImagePresenter imageLoader;
    public PopupTipList popupList;
    /**
     * Cancelled and set to null by both hide and release.
     */
    public CountDownTimer hideTimer;
    /**
     * Reused across long presses and cleared before each rebuild, so items never pile up.
     */
    public List<ChatMenuItem> tipMenuList;// 菜单列表

    /**
     * Supplies the menu listener; while this is null, showMenu returns before building any menu.
     */
    public TopViewParams topViewParams;
    /**
     * Gates update: setData always stores the chat but only redraws while this is true.
     */
    public boolean active;// chat view 处于活跃状态
    public AvatarClickListener callback;// 头像点击回调


    public TopMessageView(Context context) {
        super(context);
        initView();
    }

    public TopMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TopMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates chat_top_message with this view as parent and attachToRoot true, so the lookups
     * below search this view's own tree. Every constructor calls it, so the children and their
     * listeners exist before any public method runs.
     */
    public final void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.chat_top_message, this, true);
        imageLoader = new ImagePresenter();
        avatarView = view.findViewById(R.id.aiv_avatar);
        contentView = view.findViewById(R.id.htv_content);
        nameView = view.findViewById(R.id.atv_name);
        timeView = view.findViewById(R.id.atv_time);
        ageView = view.findViewById(R.id.atv_age);
        avatarView.setOnClickListener(avatarClickListener);
        // The emoticon map is set once here, ahead of any content that update passes in.
        contentView.setEmoticonMap(EmoticonUtil.getEmoticonMap(getContext()));
        nobleIconView = view.findViewById(R.id.iv_noble);
        tagSvgaView = view.findViewById(R.id.svga_tag);
        root = view.findViewById(R.id.cl_root);
        topSvgaView = view.findViewById(R.id.svga);
        backgroundView = view.findViewById(R.id.view_bg);
        roleTagView = view.findViewById(R.id.tv_role_tag);
        // A long press anywhere on the root reaches onLongClick and then showMenu.
        root.setOnLongClickListener(this);

    }

    /**
     * After this, topSvgaView is null, so any later update takes the early-return path and hides
     * the whole banner instead of drawing it.
     */
    public void release() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        if (topSvgaView != null) {
            topSvgaView.stopAnimation(true);
            topSvgaView.release();
            topSvgaView = null;
        }
        if (tagSvgaView != null) {
            tagSvgaView.stopAnimation(true);
            tagSvgaView.release();
            tagSvgaView = null;
        }
    }

    /**
     * Redraws every child from chat. If the chat, its sender or its content is missing, or a
     * required child or the image loader is gone, the banner is set GONE and nothing else runs;
     * otherwise a GONE banner is made visible again.
     */
    private void update() {
        if (chat == null || chat.getSender() == null || TextUtils.isEmpty(chat.getContent())
                || imageLoader == null || ageView == null || contentView == null || topSvgaView == null) {
            setVisibility(GONE);
            return;
        }
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
        }
        User sender = chat.getSender();
        avatarView.setAvatarFrameInfo(sender.getAvatar_url(), BaseUtil.getDefaultAvatar(sender.getSex()), sender.getAvatar_frame_info(), false);
        if (TextUtils.isEmpty(sender.getNoble_icon_url())) {
            nobleIconView.setVisibility(GONE);
        } else {
            nobleIconView.setVisibility(View.VISIBLE);
            // The SVGA noble icon URL wins when present; otherwise the static icon URL is used,
            // and both go through the image loader.
            imageLoader.loadImageDefault(TextUtils.isEmpty(sender.getNoble_icon_svga_url()) ?
                    sender.getNoble_icon_url() : sender.getNoble_icon_svga_url(), nobleIconView);
        }
        //update role tag
        updateRoleTag(sender);
        setTextOrHide(nameView, sender.getNickname());
        setTextOrHide(ageView, sender.getAge());
        // With no content object the text is cleared, so the previous message's text is not left
        // behind.
        if (chat.getContentObject() == null) {
            contentView.setText("");
        } else {
            String content = chat.getContentObject().getContent();
            contentView.setHtmlText(content);
        }
        // An empty formatted time hides the time view through setTextOrHide.
        setTextOrHide(timeView, BaseUtil.getP2PChatTime(chat.getCreated_at(), getContext()));
        ageView.setSelected(sender.isMan(), true);
        // The view's tag holds the last URL loaded, so the animation reloads only when the chat's
        // top SVGA URL differs; two updates with the same URL load once. A null tag always enters
        // this branch.
        if (topSvgaView.getTag() == null || (!TextUtils.equals((String) topSvgaView.getTag(), chat.getTop_svga_url()))) {
            if (!TextUtils.isEmpty(chat.getTop_svga_url())) {
                topSvgaView.setTag(chat.getTop_svga_url());
                // The old frame is cleared and the old animation stopped before the download
                // starts; the background only gives way to the animation once svgaCallback reports
                // status 0.
                topSvgaView.setImageDrawable(null);
                topSvgaView.stopAnimation(true);
                topSvgaView.loadSvgaUrl(chat.getTop_svga_url(), svgaCallback);
            } else {
                topSvgaView.setTag(null);
                if (backgroundView != null) {
                    backgroundView.setVisibility(VISIBLE);
                }
                topSvgaView.setVisibility(INVISIBLE);
            }
        }

        // A tag of type svga is played as an animation; any other type is loaded as a still image
        // into the same view.
        TagInfo tag = chat.getTag();
        if (tag != null) {
            tagSvgaView.setVisibility(VISIBLE);
            if (TextUtils.equals("svga", tag.getTag_type())) {
                tagSvgaView.stopAnimation(true);
                tagSvgaView.loadUrl(tag.getTag_url());
            } else {
                imageLoader.loadImageDefault(tag.getTag_url(), tagSvgaView);
            }
        } else {
            tagSvgaView.setVisibility(GONE);
            tagSvgaView.stopAnimation(true);
        }
        // The cast needs ageView's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ageView.getLayoutParams();
        // isShown is true only when the tag view and all its ancestors are visible. With a tag,
        // the name is cut to 4 ems on one line with an ellipsis and the age margin is 0; without
        // one, the margin is 5dp.
        if (tagSvgaView.isShown()) {
            nameView.setEllipsize(TextUtils.TruncateAt.END);
            nameView.setMaxEms(4);
            nameView.setMaxLines(1);
            layoutParams.leftMargin = DisplayHelper.dp2px(0);
        } else {
            layoutParams.leftMargin = DisplayHelper.dp2px(5);
        }
        ageView.setLayoutParams(layoutParams);
    }

    public NormalClickListener avatarClickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            // Nothing is forwarded until both a chat and a callback are set.
            if (chat != null && callback != null) {
                callback.onAvatarClick(v, chat);
            }
        }
    };

    /**
     * 头像回调
     */
    public interface AvatarClickListener {
        void onAvatarClick(View v, Chat chat);
    }

    /**
     * 菜单响应
     */
    public interface TipMenuListener {
        void onTipMenuClick(String key, Chat chat);
    }

    /**
     * svga回调
     */
    public CustomerCallback svgaCallback = new CustomerCallback() {
        @Override
        public void customerCallback(int svgaStatus) {
            // Only status 0 is handled: it hides the background and shows the animation. Any other
            // status leaves the background visible.
            if (svgaStatus == 0) {
                setViewVisibility(backgroundView, INVISIBLE);
                setViewVisibility(topSvgaView, VISIBLE);
            }
        }

    };

    /**
     * 菜单参数
     */
    public static class TopViewParams {
        /**
         * Receives the menu item key and the bound chat when a popup item is chosen.
         */
        public TipMenuListener tipMenuListener;

        public TopViewParams(String role, int sex, TipMenuListener tipMenuListener) {
            this.tipMenuListener = tipMenuListener;
        }

        public TipMenuListener getTipMenuListener() {
            return tipMenuListener;
        }


    }

    public void show() {
        // active is set before update, so later setData calls also redraw at once.
        active = true;
        update();
    }

    public final void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Null or empty text hides the view and clears it; for example, an empty age gives a GONE age
     * view with text "".
     */
    public final void setTextOrHide(AnsenTextView textView, String text) {
        if (textView != null) {
            textView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
            textView.setText(TextUtils.isEmpty(text) ? "" : text);
        }
    }

    /**
     * Both gradient colors and the text are set before resetBackground runs.
     */
    public final void setGradientText(AnsenTextView textView, @ColorInt int startColor, @ColorInt int endColor, String text) {
        if (textView == null) {
            return;
        }
        textView.setStartColor(startColor);
        textView.setEndColor(endColor);
        textView.setText(text);
        textView.resetBackground();
    }

    public void hide() {
        // Only clears active and the timer; visibility is left unchanged, so the last message
        // stays on screen but is no longer refreshed by setData.
        active = false;
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    /**
     * 显示角色标签
     *
     * @param user 用户信息
     */
    public void updateRoleTag(User user) {
        // Checks run in order patriarch, elder, visitor, and the first match wins; each passes an
        // ARGB start and end color. A user matching none has the tag hidden.
        if (user.isPatriarch()) {
            roleTagView.setVisibility(VISIBLE);
            setGradientText(roleTagView, 0xFFFF3F3F, 0xFFFF3F9A, "族长");
        } else if (user.isElder()) {
            roleTagView.setVisibility(VISIBLE);
            setGradientText(roleTagView, 0xFFFF9F4E, 0xFFFF722D, "长老");
        } else if (user.isVisitor()) {
            roleTagView.setVisibility(VISIBLE);
            setGradientText(roleTagView, 0xFF7A8EB2, 0xFF97A6C3, "游客");
        } else {
            roleTagView.setVisibility(GONE);
        }
    }


    public void setTopViewParams(TopViewParams topViewParams) {
        this.topViewParams = topViewParams;
    }

    public void setCallback(AvatarClickListener callback) {
        this.callback = callback;
    }

    public void setData(Chat chat) {
        this.chat = chat;
        if (active) {
            update();
        }
    }

    /**
     * 点击长按，显示菜单
     *
     * @param v    视图
     * @param chat 聊天内容
     */
    public void showMenu(View v, Chat chat) {
        // Builds the menu from the stored chat and needs a sender to be present.
        if (this.chat == null || this.chat.getSender() == null) {
            return;
        }
        if (topViewParams == null) return;
        setTipMenuLists(this.chat);
        showTipMenu();
    }

    @Override
    public boolean onLongClick(View v) {
        // Opens the menu for the stored chat.
        showMenu(this, chat);
        return false;
    }

    /**
     * 添加菜单
     *
     * @param chat 消息
     */
    private void setTipMenuLists(Chat chat) {
        // Someone else's text, image or audio message gets report, your own message gets recall,
        // and any text message also gets copy. For example, your own text gives recall and copy;
        // someone else's message of another type gives an empty list, so no popup appears.
        if (tipMenuList == null) {
            tipMenuList = new ArrayList<>();
        }
        tipMenuList.clear();
        if (!chat.isSelfSend()) {
            if (chat.isText() || chat.isImage() || chat.isAudio()) {
                tipMenuList.add(new ChatMenuItem("report", getContext().getResources().getString(R.string.report)));
            }
        } else {
            tipMenuList.add(new ChatMenuItem("recall", getContext().getResources().getString(R.string.recall)));
        }
        if (chat.isText()) {
            tipMenuList.add(new ChatMenuItem("copy", getContext().getResources().getString(R.string.copy)));
        }
    }

    /**
     * 显示菜单
     */
    public final void showTipMenu() {
        // The screen position is taken before the empty check. The popup is created once and
        // reused; its x is screen x plus the content view's x plus pxToDp(300), and its y is
        // screen y plus the content view's y.
        final int[] fullLocation = new int[2];
        getLocationOnScreen(fullLocation);
        if (tipMenuList == null || tipMenuList.isEmpty()) {
            return;
        }
        if (popupList == null) {
            popupList = new PopupTipList(getContext());
        }
        popupList.showPopupListWindow(this,
                fullLocation[0] + contentView.getX() + DisplayHelper.pxToDp(300.0F),
                fullLocation[1] + contentView.getY(),
                new PopupTipList.PopupListListener() {
                    @Override
                    public boolean showPopupList(View adapterView,
                                                 View contextView, int contextPosition) {
                        return true;
                    }

                    @Override
                    public List<ChatMenuItem> getTipMenuList() {
                        return tipMenuList;
                    }

                    @Override
                    public void onPopupListClick(View v, int menuPosition, int itemPosition, String menuId) {
                        // Reports the chat bound at click time, not at the moment the menu opened.
                        if (topViewParams != null && topViewParams.getTipMenuListener() != null) {
                            topViewParams.getTipMenuListener().onTipMenuClick(menuId, chat);
                        }
                    }
                });
    }
}
