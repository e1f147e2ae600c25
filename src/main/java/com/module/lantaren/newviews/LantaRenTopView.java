/*
 * Builds a voice room's top bar from an inflated layout: avatar, theme, family ID, a close button
 * and a horizontal online-rank list. Both constructors go through initView, which wires the child
 * views, the adapter and the shared click listener. setCallBack hands one callback to both the
 * click listener and the rank adapter. update fills the header and updateRank refreshes the list.
 */
package com.module.lantaren.newviews;

import app.base.ImagePresenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenImageView;
import com.app.model.protocol.bean.FamilyLantaRenP;
import com.app.model.protocol.bean.RoomRank;
import com.module.lantaren.R;

import listener.NormalClickListener;

import rank.OnlineRankAdapter;

/**
 * 语音房-顶部信息
 */
public class LantaRenTopView extends ConstraintLayout {
    public ImagePresenter imageLoader;
    public AnsenImageView avatarView;
    public ImageView closeButton;
    public ConstraintLayout infoContainer;
    public TextView nicknameText;
    public TextView uidText;
    public TopCallback callBack;
    public RecyclerView onlineList;
    public OnlineRankAdapter adapter;


    /**
     * Passes null attributes so code-created instances take the same initView path as inflated
     * ones.
     */
    public LantaRenTopView(Context context) {
        this(context, null);
    }

    public LantaRenTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_lantaren_top_info, this, true);
        imageLoader = new ImagePresenter(-1);
        avatarView = (AnsenImageView) findViewById(R.id.iv_avatar);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        infoContainer = (ConstraintLayout) findViewById(R.id.acl_info_container);
        onlineList = (RecyclerView) findViewById(R.id.recyclerView_online_list);

        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        uidText = (TextView) findViewById(R.id.tv_uid);

        adapter = new OnlineRankAdapter();
        // Horizontal and not reversed, so the first rank entry sits at the start edge.
        onlineList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        onlineList.setAdapter(adapter);

        infoContainer.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
    }

    public void setCallBack(TopCallback callBack) {
        this.callBack = callBack;
        // The adapter is created in initView, so after construction the callback normally reaches
        // the rank items too.
        if (this.adapter != null) {
            this.adapter.setCallBack(callBack);
        }
    }

    /**
     * A null room hides the whole bar; a later non-null room makes it visible again before filling
     * it.
     */
    public void update(FamilyLantaRenP room) {
        if (room == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        imageLoader.displayImage(room.getAvatar_url(), avatarView);
        nicknameText.setText(room.getTheme());
        // For a family ID of 1234 the text reads "ID: 1234"; %d requires an integral ID.
        uidText.setText(String.format("ID: %d", room.getFamily_id()));
    }

    public void updateRank(RoomRank rank) {
        if (adapter != null) {
            adapter.update(rank);
            // The whole list is redrawn after each update, with no per-item change tracking.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initView attaches it.
     */
    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            // Clicks are routed by view ID. Before setCallBack is called, or with a null callback,
            // both clicks do nothing.
            if (v.getId() == R.id.acl_info_container) {
                if (callBack != null) {
                    callBack.onInfoClick();
                }
            } else if (v.getId() == R.id.iv_close) {
                if (callBack != null) {
                    callBack.onCloseClick();
                }
            }
        }
    };

    public interface TopCallback {
        void onInfoClick();

        void onCloseClick();

        void onExtraClick();
    }
}
