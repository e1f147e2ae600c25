/*
 * Binds each pending join request of a room to a row: avatar, nickname, level, visitor and auth
 * marks, noble icon, tag and nameplate all come from the presenter's user at that position. Which
 * of the accept, reject and cancel buttons show depends on whether the viewer manages the room.
 * The adapter keeps no list of its own; row count and row data are read from the presenter on each
 * bind. Button taps land in one shared listener, which recovers the row position from the view's
 * tag and calls the presenter to audit or cancel a request.
 */
package app.lantaren.apply;

import android.text.TextUtils;
import android.view.View;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import app.base.ImagePresenter;
import listener.NormalClickListener;

import com.app.model.protocol.bean.FamilyLantaRenP;
import com.app.model.protocol.bean.TagInfo;
import com.app.model.protocol.bean.User;
import com.app.svga.AutoSvgaImageView;
import com.app.svga.SVGAImageView;
import com.app.views.LevelView;
import com.module.lantaren.R;

/**
 * 房间申请列表适配器
 */
public class VoiceApplyAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    /**
     * These constants are compared against currentType here and against the presenter's applyType;
     * typeAuction makes requests carry the "auction" filter string, and typeAll an empty one.
     */
    public static int typeAll = 0; /* 所有申请 */

    public static int typeAuction = 1;/* 只显示竞拍申请 */

    public VoiceApplyPresenter presenter;
    public ImagePresenter imageLoader;

    /**
     * Read only when cancelling, to pick the filter string sent with the cancel request; it is not
     * taken from the presenter's applyType.
     */
    public int currentType = typeAll;

    public VoiceApplyAdapter(VoiceApplyPresenter voiceApplyPresenter) {
        this.presenter = voiceApplyPresenter;
        // Used for tag and nameplate images that are not SVGA animations.
        imageLoader = new ImagePresenter(-1);
    }

    @Override
    public int getItemCount() {
        // The count follows the presenter's list directly, which its list callback clears and
        // refills in place.
        return presenter.getUsers().size();
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        // getUser returns null for a position outside the list, and then the row's views are left
        // untouched.
        User user = presenter.getUser(position);
        if (user == null) {
            return;
        }
        holder.setText(R.id.tv_nickname, user.getNickname());
        holder.loadImageWithPlaceholder(R.id.iv_avatar, user.getAvatar_url(), R.mipmap.icon_default_avatar);
        LevelView levelView = (LevelView) holder.findView(R.id.lv_user_level);
        levelView.setLevel(user.getFortune_level_info());
        holder.setVisible(R.id.tv_is_visitor, user.isIs_visitor());
        holder.setVisible(R.id.iv_auth, user.isRealAuthPerson());
        /* 只有房主才显示 "接受/拒绝"按钮 */
        FamilyLantaRenP lantaRenP = presenter.getRoom();
        // Accept and reject are visible only to managers; both non-manager branches hide them, and
        // cancel (gone in the layout) shows on the viewer's own row only. The accept label is set
        // only when the room is known.
        if (lantaRenP != null) {
            if (lantaRenP.isManager()) {
                holder.setVisible(R.id.tv_accept, true);
                holder.setVisible(R.id.tv_reject, true);
            } else {
                if (user.getId() == presenter.getCurrentUser().getId()) {
                    holder.setVisible(R.id.tv_accept, false);
                    holder.setVisible(R.id.tv_reject, false);
                    holder.setVisible(R.id.tv_cancel_apply, true);
                } else {
                    holder.setVisible(R.id.tv_accept, false);
                    holder.setVisible(R.id.tv_reject, false);
                    holder.setVisible(R.id.tv_cancel_apply, false);
                }
            }
            holder.setText(R.id.tv_accept, "接受");
        }
        // Listeners are attached on every bind, even to hidden buttons, with the position as tag
        // so that actionListener can look the user up again.
        holder.setClickListenerWithTag(R.id.tv_accept, actionListener, position);
        holder.setClickListenerWithTag(R.id.tv_reject, actionListener, position);
        holder.setClickListenerWithTag(R.id.tv_cancel_apply, actionListener, position);
        if (TextUtils.isEmpty(user.getNoble_icon_url())) {
            holder.setVisible(R.id.iv_noble, false);
        } else {
            holder.loadImageDefault(R.id.iv_noble, user.getNoble_icon_url());
            holder.setVisible(R.id.iv_noble, true);
        }
        TagInfo tagInfo = user.getTag();
        SVGAImageView svga_tag = (AutoSvgaImageView) holder.findView(R.id.svga_tag);
        // Hidden first so that a recycled row whose user has no tag does not keep the previous
        // user's tag; INVISIBLE keeps its space in the row.
        holder.setVisibilityValue(R.id.svga_tag, View.INVISIBLE);
        if (tagInfo != null && svga_tag != null) {
            holder.setVisible(R.id.svga_tag, true);
            // The same view shows either an SVGA animation from the URL or, for other tags, a
            // still image loaded through imageLoader.
            if (tagInfo.isSvga()) {
                svga_tag.loadUrl(tagInfo.getTag_url());
            } else {
                imageLoader.loadImageDefault(tagInfo.getTag_url(), svga_tag);
            }
        }
        SVGAImageView svga_nameplate_tag = (SVGAImageView) holder.findView(R.id.svga_nameplate_tag);
        loadNameplate(svga_nameplate_tag, user.getNameplate_url());
    }

    /**
     * The choice rests on the URL text: one containing ".svga", say ".../plate.svga", loads as an
     * animation, while ".../plate.png" is drawn as a still image. A null or empty URL hides the
     * view with GONE so that it takes no space, and a missing view is skipped.
     */
    public final void loadNameplate(SVGAImageView svga_nameplate_tag, String nameplate_url) {
        if (svga_nameplate_tag == null)
            return;
        if (TextUtils.isEmpty(nameplate_url)) {
            svga_nameplate_tag.setVisibility(View.GONE);
        } else {
            svga_nameplate_tag.setVisibility(View.VISIBLE);
            if (nameplate_url.contains(".svga")) {
                svga_nameplate_tag.loadSourceAttribute(nameplate_url);
            } else {
                svga_nameplate_tag.setReleased(true);
                imageLoader.loadImageDefault(nameplate_url, svga_nameplate_tag);
            }
        }
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_voice_room_apply_user;
    }

    /* ---------------------------- 点击事件 ----------- */
    /**
     * 接受/拒绝/撤销申请 事件
     */
    public NormalClickListener actionListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            // The position was stored at bind time as a tag under the button's own id; here it is
            // unboxed.
            int pos = (int) v.getTag(v.getId());
            if (v.getId() == R.id.tv_accept) {
                /* 接受申请 */
                if (presenter.getUser(pos) != null) {
                    // Status 1 means accept here and 0 below means reject; the user is looked up
                    // again and skipped when the position no longer holds one.
                    int status = 1;
                    presenter.auditApply(presenter.getUser(pos).getId(), status);
                }
            } else if (v.getId() == R.id.tv_reject) {
                /* 拒绝申请 */
                if (presenter.getUser(pos) != null) {
                    int status = 0;
                    presenter.auditApply(presenter.getUser(pos).getId(),status);
                }
            } else if (v.getId() == R.id.tv_cancel_apply) {
                /* 撤销申请 */
                presenter.cancelApply(currentType == typeAuction ? "auction" : "");
            }
        }
    };
}
