/*
 * Lists friends for inviting to the audio room given in the constructor, one user at a time. When
 * the server accepts an invite, the returned chat messages get the friend's icon and name and go
 * to MessageChatHandler. The row then enters a 10-second cooldown tracked in countDownList. A 500
 * ms timer, started once and run on the main thread, counts each queued item down and redraws its
 * invite button through setInviteBtn. At zero the item can be invited again. recycle stops the
 * timer and clears the queue.
 */
package com.yy.leopard.business.msg.chat.adapter;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.youyuan.engine.core.adapter.BaseQuickAdapter;
import com.youyuan.engine.core.adapter.BaseViewHolder;
import com.yy.leopard.R;
import com.yy.leopard.bizutils.ToolsUtil;
import com.yy.leopard.bizutils.singleclick.XClickUtil;
import com.yy.leopard.business.msg.chat.bean.ShareAudioRoomItem;
import com.yy.leopard.entities.Chat;
import com.yy.leopard.http.HttpApiManger;
import com.yy.leopard.http.callback.base.GeneralRequestCallBack;
import com.yy.leopard.socketio.chathandler.MessageChatHandler;
import com.yy.qxqlive.multiproduct.live.response.ChatListResponse;

import util.CollectionUtils;

import io.reactivex.disposables.Disposable;

import io.reactivex.annotations.NonNull;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

import imageloader.ImageLoader;

import io.reactivex.schedulers.Schedulers;

/**
 * 好友邀请
 */
public class ShareAudioRoomFriendAdapter extends BaseQuickAdapter<ShareAudioRoomItem, BaseViewHolder> {
    private String roomId;
    /**
     * Items cooling down after an invite; the list is created on the first successful invite and
     * shrinks as countdowns reach zero.
     */
    private List<ShareAudioRoomItem> countDownList;
    /**
     * Non-null once the timer has started, so later invites share the running timer.
     */
    private Disposable mDisposable;

    public ShareAudioRoomFriendAdapter(String roomId) {
        super(R.layout.item_share_audio_room_relation);
        this.roomId = roomId;
    }

    @Override
    public void convert(final BaseViewHolder helper, final ShareAudioRoomItem item) {
        ImageLoader.getInstance().loadAvatar(mContext, item.getIcon(), (ImageView) helper.getView(R.id.iv_icon), 0, 0);
        // The online badge shows only for online == 1; the intimacy label is hidden on every row.
        helper.setVisible(R.id.tv_online, item.getOnline() == 1);
        helper.setText(R.id.tv_name, item.getName());
        helper.setVisible(R.id.tv_intimacy, false);
        //邀请
        helper.setBackgroundRes(R.id.tv_invite, item.getClickState() == 0 ? R.drawable.shape_bg_733fdb_14dp : R.drawable.shape_stroke_c2c4cb);
        helper.setTextColor(R.id.tv_invite, Color.parseColor(item.getClickState() == 0 ? "#733FDB" : "#C2C4CB"));
        helper.setText(R.id.tv_invite, item.getClickState() == 0 ? "邀请" : "邀请(" + item.getOverTime() + "s)");

        // setInviteBtn restyles the same button after the lines above, so its text, with overTime
        // divided by 1000 into seconds, is what ends up shown.
        setInviteBtn((TextView) helper.getView(R.id.tv_invite), item);
        helper.getView(R.id.tv_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getClickState() == 0) {
                    // A tap within 1000 ms of the previous one on this view is dropped, so a quick
                    // double tap sends one invite.
                    if (XClickUtil.isFastDoubleClick(v, 1000))
                        return;
                    invite(item);
                }
            }
        });
    }

    /**
     * 邀请
     */
    private void invite(ShareAudioRoomItem item) {
        HashMap<String, Object> params = new HashMap<>(1);
        // The request targets one user by id together with this audio room.
        params.put("targetUserId", item.getUserId());
        params.put("audioRoomId", roomId);
        HttpApiManger.getInstance().request("/audioRoom/singleUserInvite", params, new GeneralRequestCallBack<ChatListResponse>() {
            @Override
            public void onSuccess(ChatListResponse bean) {
                if (bean != null && bean.getStatus() == 0) {
                    // Before MessageChatHandler processes the chat entries from the response, each
                    // gets the friend's icon and nickname.
                    for (Chat chat : bean.getChatList()) {
                        chat.setIcon(item.getIcon());
                        chat.setNickname(item.getName());
                    }
                    MessageChatHandler.handleChatList(bean.getChatList());
                    if (countDownList == null) {
                        countDownList = new ArrayList<>();
                    }
                    item.setClickState(1);
                    // 10000 ms of cooldown, counted down in 500 ms steps over 20 ticks.
                    item.setOverTime(10000L);
                    countDownList.add(item);
                    startTimer();
                } else {
                    // Status 0 is success. Otherwise the server's toast text is shown, or a
                    // generic failure text when the response is null.
                    ToolsUtil.showToast(bean == null ? "邀请失败" : bean.getToastMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                ToolsUtil.showToast(msg);
            }
        });
    }

    private void setInviteBtn(TextView tvInvite, ShareAudioRoomItem item) {
        tvInvite.setBackgroundResource(item.getClickState() == 0 ? R.drawable.shape_bg_733fdb_14dp : R.drawable.shape_stroke_c2c4cb);
        tvInvite.setTextColor(Color.parseColor(item.getClickState() == 0 ? "#733FDB" : "#C2C4CB"));
        // Cooldown text shows whole seconds: overTime 2500 gives "邀请(2s)"; clickState 0 shows the
        // plain invite label.
        tvInvite.setText(item.getClickState() == 0 ? "邀请" : ("邀请(" + (item.getOverTime() / 1000) + "s)"));
    }

    private void startTimer() {
        if (mDisposable != null) {
            return;
        }
        // Ticks every 500 ms; each tick is handled on the main thread, where the row views are updated.
        mDisposable = Observable.interval(500, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.from(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Each tick makes a Handler on the main looper and posts itself there, so
                        // the consumer below runs on the UI thread.
                        new Handler(Looper.getMainLooper()).post(command);
                    }
                }))
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        if (CollectionUtils.isEmpty(countDownList)) {
                            return;
                        }
                        // The casts need a LinearLayoutManager; the first and last visible
                        // positions decide which counting rows are redrawn.
                        int firstPos = ((LinearLayoutManager) getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition();
                        int lastPos = ((LinearLayoutManager) getRecyclerView().getLayoutManager()).findLastVisibleItemPosition();
                        Iterator<ShareAudioRoomItem> iterator = countDownList.iterator();
                        while (iterator.hasNext()) {
                            ShareAudioRoomItem item = iterator.next();
                            // Each queued item loses 500 ms per tick, even when its row view
                            // cannot be found.
                            item.setOverTime(item.getOverTime() - 500);
                            int position = getParentPosition(item);
                            // A null view leaves the item queued for the next tick.
                            View view = getViewByPosition(position, R.id.tv_invite);
                            if (view == null) {
                                continue;
                            }
                            // At zero or below, the item is clamped to 0, made invitable again,
                            // redrawn and removed through the iterator so the loop stays valid.
                            if (item.getOverTime() <= 0) {
                                item.setOverTime(0);
                                item.setClickState(0);
                                setInviteBtn((TextView) view, item);
                                iterator.remove();
                                continue;
                            }
                            if (position >= firstPos && position <= lastPos) {
                                setInviteBtn((TextView) view, item);
                            }
                        }
                    }
                });
    }

    /**
     * Disposes the timer subscription and empties the countdown queue.
     */
    public void recycle() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        if (countDownList != null) {
            countDownList.clear();
        }
    }
}
