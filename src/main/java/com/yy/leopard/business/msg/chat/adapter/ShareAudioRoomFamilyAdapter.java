/*
 * Lists families for inviting to the audio room given in the constructor, sending each family's
 * chat room an invite. A successful invite puts the row into a 10-second cooldown: the item is
 * marked clicked and queued in countDownList. A single 500 ms timer on the main thread then counts
 * the item down and redraws its button until it can be invited again. setInviteBtn styles buttons
 * from clickState and overTime both at bind time and on every tick. recycle stops the timer and
 * drops pending countdowns.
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
import com.yy.leopard.business.msg.chat.bean.ShareAudioRoomItem;
import com.yy.leopard.comutils.SpanUtils;
import com.yy.leopard.http.HttpApiManger;
import com.yy.leopard.http.callback.base.GeneralRequestCallBack;
import com.yy.leopard.http.model.BaseResponse;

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
 * 家族邀请
 */
public class ShareAudioRoomFamilyAdapter extends BaseQuickAdapter<ShareAudioRoomItem, BaseViewHolder> {
    private String roomId;
    /**
     * Items cooling down after an invite; the list is created on the first successful invite and
     * shrinks as the timer finishes countdowns.
     */
    private List<ShareAudioRoomItem> countDownList;
    /**
     * Non-null once the timer has started, so later invites reuse the running timer instead of
     * starting another.
     */
    private Disposable mDisposable;
    /**
     * Timer ticks are posted here so they run on the main looper, where row views may be changed.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public ShareAudioRoomFamilyAdapter(String roomId) {
        super(R.layout.item_share_audio_room_family);
        this.roomId = roomId;
    }

    @Override
    public void convert(final BaseViewHolder helper, final ShareAudioRoomItem item) {
        ImageLoader.getInstance().loadRoundedImage(mContext, item.getIcon(), (ImageView) helper.getView(R.id.iv_icon), 0, 0, 8);
        ImageLoader.getInstance().loadImage(mContext, item.getLevelIcon(), (ImageView) helper.getView(R.id.iv_level), 0, 0);
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_people, item.getNum() + "人");
        helper.setText(R.id.tv_prestige, new SpanUtils().append("总威望：").append(item.getPrestigeTotal()).setForegroundColor(Color.parseColor("#8C909D")).create());
        // The prestige line and the my-family tag appear only for rows with isMyFamily == 1.
        helper.setVisible(R.id.tv_prestige, item.getIsMyFamily() == 1);
        helper.setVisible(R.id.tv_my_family_tag, item.getIsMyFamily() == 1);
        //邀请
        setInviteBtn((TextView) helper.getView(R.id.tv_invite), item);
        helper.getView(R.id.tv_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the row is cooling down (clickState 1).
                if (item.getClickState() == 0) {
                    invite(item);
                }
            }
        });
    }

    private void invite(ShareAudioRoomItem item) {
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("chatRoomId", item.getChatRoomId());
        params.put("audioRoomId", roomId);
        HttpApiManger.getInstance().request("/audioRoom/roomInvite", params, new GeneralRequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse bean) {
                // Status 0 means success. Any other status shows the server's toast text, and a
                // null response shows a generic failure text.
                if (bean != null && bean.getStatus() == 0) {
                    if (countDownList == null) {
                        countDownList = new ArrayList<>();
                    }
                    item.setClickState(1);
                    // 10000 ms of cooldown: at 500 ms per tick this lasts 20 ticks, about 10
                    // seconds.
                    item.setOverTime(10000L);
                    countDownList.add(item);
                    startTimer();
                } else {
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
        // clickState 0 gives the purple invitable button. Other values give the grey button
        // showing whole seconds left: overTime 9500 shows "邀请(9s)" because of integer division.
        tvInvite.setBackgroundResource(item.getClickState() == 0 ? R.drawable.shape_bg_733fdb_14dp : R.drawable.shape_stroke_c2c4cb);
        tvInvite.setTextColor(Color.parseColor(item.getClickState() == 0 ? "#733FDB" : "#C2C4CB"));
        tvInvite.setText(item.getClickState() == 0 ? "邀请" : ("邀请(" + (item.getOverTime() / 1000) + "s)"));
    }

    private void startTimer() {
        if (mDisposable != null) {
            return;
        }
        // Ticks every 500 ms; the row views below are changed on the main thread.
        mDisposable = Observable.interval(500, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.from(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mMainHandler.post(command);
                    }
                }))
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        if (CollectionUtils.isEmpty(countDownList)) {
                            return;
                        }
                        // The casts need the RecyclerView to use a LinearLayoutManager; the
                        // visible range limits which counting rows are redrawn.
                        int firstPos = ((LinearLayoutManager) getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition();
                        int lastPos = ((LinearLayoutManager) getRecyclerView().getLayoutManager()).findLastVisibleItemPosition();
                        Iterator<ShareAudioRoomItem> iterator = countDownList.iterator();
                        while (iterator.hasNext()) {
                            ShareAudioRoomItem item = iterator.next();
                            // Every queued item loses 500 ms per tick, before its row is looked
                            // up.
                            item.setOverTime(item.getOverTime() - 500);
                            int position = getParentPosition(item);
                            // When the row has no view, the item stays in the list and is checked
                            // again on the next tick.
                            View view = getViewByPosition(position, R.id.tv_invite);
                            if (view == null) {
                                continue;
                            }
                            // At zero or below, the item is clamped to 0, made invitable, redrawn
                            // and removed. Removing through the iterator keeps the ongoing loop
                            // valid.
                            if (item.getOverTime() <= 0) {
                                item.setOverTime(0);
                                item.setClickState(0);
                                setInviteBtn((TextView) view, item);
                                iterator.remove();
                                continue;
                            }
                            // Rows still counting down are redrawn only while inside the visible
                            // range read above.
                            if (position >= firstPos && position <= lastPos) {
                                setInviteBtn((TextView) view, item);
                            }
                        }
                    }
                });
    }

    /**
     * Stops the timer and clears pending countdowns, so ticks no longer touch this list's views.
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
