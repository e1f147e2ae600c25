/*
 * Shows the summary screen of a finished room. It takes the room id from the widget's parameter,
 * has the presenter load the room detail, and fills in the name, avatar, stats and a horizontal
 * contribution rank list when the detail arrives through showRoomDetail. The presenter is created
 * lazily in getPresenter and shared with the rank adapter; the other methods use the field
 * directly, so they expect getPresenter to have run first. The close button records the room id in
 * the presenter's data controller, posts an integer event and finishes the widget.
 */
package com.module.lantaren.close;

import app.lantaren.finish.FinishRankAdapter;
import app.lantaren.finish.FinishView;
import app.lantaren.finish.FinishPresenter;

import app.base.BaseController;

import textstyle.StyledTextHelper;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.LantaRenDetail;
import com.module.lantaren.R;

import org.greenrobot.eventbus.EventBus;

public class LantaRenFinishWidget extends BaseWidget implements FinishView {

    public RecyclerView rankList;
    public FinishRankAdapter adapter;
    public FinishPresenter presenter;

    public LantaRenFinishWidget(Context context) {
        super(context);
    }

    public LantaRenFinishWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LantaRenFinishWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Asks the presenter for the room detail, using the room id it was given in onCreateContent;
     * the detail is shown through the showRoomDetail view callback.
     */
    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        presenter.loadRoomDetail();
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_voice_room_finish);
        String roomId = this.getParamStr();
        // Without a room id there is nothing to load, so the widget closes at once. rankList and
        // adapter then stay null, which is why showRoomDetail checks adapter before using it.
        if (TextUtils.isEmpty(roomId)) {
            finish();
            return;
        }
        presenter.setRoomId(roomId);

        rankList = findViewById(R.id.rv_rank);
        // Rank entries scroll sideways. The adapter is given the presenter rather than a list, so
        // its rows come from presenter state.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rankList.setLayoutManager(layoutManager);
        adapter = new FinishRankAdapter(presenter);
        rankList.setAdapter(adapter);

    }

    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            presenter = new FinishPresenter(this);
        }
        return presenter;
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.tv_close, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores this room's id under a fixed key, then posts the integer 54 on the
                // default EventBus before closing.
                presenter.getDataController().putValue("hide_family_close_lantaren_id",
                        presenter.getRoomId());
                EventBus.getDefault().post(54);
                finish();
            }
        });
    }

    @Override
    public void showRoomDetail(LantaRenDetail detail) {
        if (detail == null) {
            return;
        }
        this.setText(R.id.tv_name, detail.getTheme());
        imagePresenter.loadImage(detail.getAvatar_url(),
                (ImageView) findViewById(R.id.iv_avatar));
        // Only roles 1 and 2 see the stats and the rank. Any other role, for example 0, gets the
        // empty image with both groups hidden.
        if (detail.getRole() != 1 &&
                detail.getRole() != 2) {
            this.setVisibility(R.id.iv_empty, View.VISIBLE);
            this.setVisibility(R.id.g_info, View.GONE);
            this.setVisibility(R.id.g_rank, View.GONE);
        } else {
            this.setVisibility(R.id.iv_empty, View.GONE);
            this.setVisibility(R.id.g_info, View.VISIBLE);

            // Each stat is built as the value, a newline, then a label, with two colours and two
            // sizes passed to the helper, so the value and the label sit on separate lines.
            setText(R.id.tv_active_score,
                StyledTextHelper.createStyledText(detail.getActive_score_text() + "\n", "增加活跃", "#333333", "#AFAFAF",
                    18, 12));
            setText(R.id.tv_user_num, StyledTextHelper.createStyledText(detail.getUser_num() + "\n", "开播人数", "#333333", "#AFAFAF", 18, 12));
            setText(R.id.tv_duration, StyledTextHelper.createStyledText(detail.getDuration_text() + "\n",
                "开播时间", "#333333", "#AFAFAF", 18, 12));

            // The rank group shows only when contribute_rank is non-null and has at least one
            // entry. The adapter is refreshed either way.
            boolean rankHidden = detail.getContribute_rank() == null || detail.getContribute_rank().isEmpty();
            this.setVisibility(R.id.g_rank, !rankHidden);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

}
