/*
 * A bottom dialog that lays out room settings in a four-column grid of section titles and icon
 * items. Callers set the room mode, voice state and music flag, then call update with a user,
 * which picks a patriarch, elder or member item set and rebuilds the shared items list.
 * initContentView builds the grid, whose span lookup reads that same list, and forwards each
 * tapped item to the current item click callback. Because the builders read the flags at build
 * time, the setters have to be called before update to take effect.
 */
package com.module.lantaren.dialog.setting;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import adapter.BaseViewHolder;

import kotlin.Unit;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dialog.BaseDialogK;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.module.lantaren.R;

import java.util.ArrayList;
import java.util.List;

import roomsetting.SettingItemAdapter;

import lantaren.LantaRenDetailBean;

/**
 * 语音房全部设置
 */
public final class LantaRenDetailSettingDialog extends BaseDialogK {

    /**
     * Starts as the no-op instance, so a tap before setItemClickCallback does nothing rather than
     * failing; a null callback would throw on the next tap.
     */
    public Function1<? super LantaRenDetailBean, Unit> itemClickCallback = DefaultItemCallback.INSTANCE;
    public User user;
    public boolean voiceOn;
    public RecyclerView recyclerView;
    public SettingItemAdapter adapter;
    /**
     * Every builder clears and refills this one list in place, and the grid's span lookup reads it
     * by position, so it must stay in step with what the adapter shows.
     */
    public List<LantaRenDetailBean> items = new ArrayList<>();
    /**
     * The empty default counts as not auction, so the non-auction items appear.
     */
    public String roomMode = "";
    public boolean musicEnabled;

    public LantaRenDetailSettingDialog(Context context) {
        super(context, R.style.bottom_dialog, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Read only when the items are built, so a change takes effect on the next update.
     */
    public final void setRoomMode(String roomMode) {
        this.roomMode = roomMode;
    }

    public final void setVoiceOn(boolean voiceOn) {
        this.voiceOn = voiceOn;
    }

    public final void setMusicEnabled(boolean musicEnabled) {
        this.musicEnabled = musicEnabled;
    }

    public final void setItemClickCallback(Function1<? super LantaRenDetailBean, Unit> mCallback) {
        itemClickCallback = mCallback;
    }

    /**
     * Exceptions are caught and printed, so a failure part way through leaves items partly rebuilt
     * while the dialog stays open.
     */
    public final void update(User user) {
        try {
            this.user = user;
            // A null user is stored, but the previous items are left unchanged.
            if (user != null) {
                MLog.d("zmartin", "role = " + user.getRole());
                MLog.d("zmartin", "voice_room_role = " + user.getVoice_room_role());
                // getFamily() may be null for a user outside any family; the log then shows null.
                MLog.d("zmartin", "role = " + (user.getFamily() != null ? user.getFamily().getRole() : null));

                // The patriarch check comes first, so a user for whom both checks hold gets the
                // patriarch items.
                if (user.isPatriarch()) {
                    this.buildPatriarchItems(user);
                } else if (user.isElder()) {
                    this.buildElderItems(user);
                } else {
                    this.buildMemberItems(user);
                }

                // Before initContentView the adapter is null; the items are filled anyway and
                // drawn once the grid is set up.
                if (this.adapter != null) {
                    this.adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: auction mode, a user who is not a listener and music disabled gives 8 items (title,
     * tourist mode, room management, room background, announcement, mic, mute, auction results)
     * plus 4 common items (title, red packet, effects, share), 12 in all.
     */
    public final List<LantaRenDetailBean> buildPatriarchItems(User user) {
        items.clear();
        items.add(new LantaRenDetailBean("设置", 0, 0, false, "title"));
        items.add(new LantaRenDetailBean("游客模式", R.mipmap.icon_tourists_vdc, 0, false, "tourists_model"));
        items.add(new LantaRenDetailBean("房间管理", R.mipmap.icon_room_management_vdc, 0, false, "room_manage"));
        // Room mode and mic mode are left out in auction mode.
        if (!TextUtils.equals(roomMode, "auction")) {
            items.add(new LantaRenDetailBean("房间模式", R.mipmap.icon_room_model_vdc, 0, false, "room_model"));
        }

        items.add(new LantaRenDetailBean("房间背景", R.mipmap.icon_room_bg_vdc, 0, false, "room_bg"));
        items.add(new LantaRenDetailBean("公告", R.mipmap.icon_announcement_vdc, 0, false, "announcement"));
        if (!TextUtils.equals(roomMode, "auction")) {
            items.add(new LantaRenDetailBean("上麦模式", R.mipmap.icon_mic_model_vdc, 0, false, "mic_model"));
        }
        // Users for whom isLantaRenListener holds get no microphone item.
        if (!user.isLantaRenListener()) {
            items.add(new LantaRenDetailBean("麦克风", R.mipmap.icon_mic_vdc_gray, R.mipmap.icon_mic_vdc, user.isMicOpen(), "mic"));
        }
        // The voice state is copied into the item when it is built; a later setVoiceOn needs
        // another update to show.
        items.add(new LantaRenDetailBean("静音", R.mipmap.icon_voice_vdc, R.mipmap.icon_voice_vdc_gray, this.voiceOn, "voice"));
        if (TextUtils.equals(roomMode, "auction")) {
            items.add(new LantaRenDetailBean("拍卖成绩", R.mipmap.icon_voice_acution_history, 0, false, "auctiom_history"));
        }
        items.addAll(this.buildCommonItems());
        return items;
    }

    /**
     * Compared with the patriarch set, this leaves out room mode, room background, announcement
     * and mic mode.
     */
    public final List<LantaRenDetailBean> buildElderItems(User user) {
        items.clear();
        items.add(new LantaRenDetailBean("设置", 0, 0, false, "title"));
        items.add(new LantaRenDetailBean("游客模式", R.mipmap.icon_tourists_vdc, 0, false, "tourists_model"));
        items.add(new LantaRenDetailBean("房间管理", R.mipmap.icon_room_management_vdc, 0, false, "room_manage"));
        if (!user.isLantaRenListener()) {
            items.add(new LantaRenDetailBean("麦克风", R.mipmap.icon_mic_vdc_gray, R.mipmap.icon_mic_vdc, user.isMicOpen(), "mic"));
        }
        items.add(new LantaRenDetailBean("静音", R.mipmap.icon_voice_vdc, R.mipmap.icon_voice_vdc_gray, this.voiceOn, "voice"));
        if (TextUtils.equals(roomMode, "auction")) {
            items.add(new LantaRenDetailBean("拍卖成绩", R.mipmap.icon_voice_acution_history, 0, false, "auctiom_history"));
        }
        items.addAll(this.buildCommonItems());
        return items;
    }

    /**
     * Only the title, microphone, mute and auction results can appear before the common section.
     */
    public final List<LantaRenDetailBean> buildMemberItems(User user) {
        items.clear();
        items.add(new LantaRenDetailBean("设置", 0, 0, false, "title"));
        if (!user.isLantaRenListener()) {
            items.add(new LantaRenDetailBean("麦克风", R.mipmap.icon_mic_vdc_gray, R.mipmap.icon_mic_vdc, user.isMicOpen(), "mic"));
        }
        items.add(new LantaRenDetailBean("静音", R.mipmap.icon_voice_vdc, R.mipmap.icon_voice_vdc_gray, this.voiceOn, "voice"));
        if (TextUtils.equals(roomMode, "auction")) {
            items.add(new LantaRenDetailBean("拍卖成绩", R.mipmap.icon_voice_acution_history, 0, false, "auctiom_history"));
        }
        items.addAll(this.buildCommonItems());
        return items;
    }

    /**
     * Builds a fresh list that each role builder appends to its own items; the music entry appears
     * only when musicEnabled is set.
     */
    public final List<LantaRenDetailBean> buildCommonItems() {
        List<LantaRenDetailBean> items = new ArrayList<>();
        items.add(new LantaRenDetailBean("常用功能", 0, 0, false, "title"));
        items.add(new LantaRenDetailBean("红包", R.mipmap.icon_red_package_vdc, 0, false, "red_package"));
        items.add(new LantaRenDetailBean("特效管理", R.mipmap.icon_effects_vdc, 0, false, "effects"));
        if (this.musicEnabled) {
            items.add(new LantaRenDetailBean("音乐", R.mipmap.icon_music_vdc, 0, false, "music"));
        }
        items.add(new LantaRenDetailBean("分享", R.mipmap.icon_share_vdc, 0, false, "share"));
        return items;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.diloag_voice_room_setting;
    }

    @Override
    public void initContentView() {
        super.initContentView();

        this.recyclerView = (RecyclerView) findViewById(R.id.rv_container);
        if (this.recyclerView != null) {
            GridLayoutManager manager = new GridLayoutManager(this.getContext(), 4);
            // Title rows span all four columns and every other item takes one, so up to four icons
            // share a row after each title.
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Section titles take the whole row
                    return items.get(position).isTitle() ? 4 : 1;
                }
            });
            this.recyclerView.setLayoutManager(manager);
            final SettingItemAdapter adapter = new SettingItemAdapter();
            adapter.setItems(items);
            // The adapter calls the generic invoke, which casts the four arguments, unboxes the
            // position and passes them to onItemClick.
            adapter.setOnItemClickListener(new Function4() {
                public void onItemClick(BaseViewHolder viewHolder, LantaRenDetailBean item, int position, View view) {
                    // The field is read at tap time, so a callback set after the dialog was built
                    // still receives the taps.
                    itemClickCallback.invoke(item);
                }

                @Override
                public Object invoke(Object viewHolder, Object item, Object position, Object view) {
                    onItemClick((BaseViewHolder) viewHolder, (LantaRenDetailBean) item,
                            ((Number) position).intValue(), (View) view);
                    return Unit.INSTANCE;
                }
            });
            this.adapter = adapter;
            this.recyclerView.setAdapter(this.adapter);
        }
        // The adapter is null here if the layout has no rv_container; otherwise the notify draws
        // any items that update built earlier.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }
}
