/*
 * Shows a user's identifier as a vertical, non-scrolling list of rows, each holding either the
 * plain user id or a special number, with an optional tag icon. update copies the user's tag,
 * single number and number list into fields, then refreshes the adapter. isUidEmpty and getUidAt
 * turn those fields into a row count and per-row text, which the inner adapter uses to style each
 * row and to copy its value on tap. setSingleTag and setShowCopy only change fields, so they take
 * effect at the next bind.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.TagInfo;
import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.bravatro.kiwi.R;
import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import app.api.ApiFactory;
import app.api.ApiProvider;
import nameplate.NameplateLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @description tag展示
 **/
public class UidTagView extends RelativeLayout {

    public RecyclerView recyclerView;
    public ScrollLayoutManager layoutManager;
    public UidTagAdapter adapter;

    // uid 展示tag
    public TagInfo tagInfo;
    public User user;
    /**
     * Single special number; in single-tag mode it is the only number shown.
     */
    public String superNumber;
    public List<String> superNumbers;
    /**
     * When true, at most one row is shown, and it holds superNumber even if superNumbers has
     * several entries.
     */
    public boolean singleTag = false;
    public boolean showCopy = false;


    public UidTagView(Context context) {
        this(context, null);
    }

    public UidTagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UidTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * 初始化布局
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_uid_tag, this, true);
        recyclerView = (RecyclerView) findViewById(R.id.rv_container);
        // Starts empty rather than null; update may later replace it with null, which every reader
        // checks for.
        superNumbers = new ArrayList<>();
        layoutManager = new ScrollLayoutManager(context, RecyclerView.VERTICAL, false);
        // Scrolling is switched off on the layout manager, so the rows do not scroll inside this
        // view.
        layoutManager.setScrollEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new UidTagAdapter();
        recyclerView.setAdapter(adapter);
    }

    public class UidTagAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

        @Override
        public int getItemCount() {
            // At least one row always exists so the plain id can be shown. For example, an empty
            // superNumber with list [a, b] and singleTag false gives 2 rows, while the same list
            // with singleTag true gives 1 row holding the user id, because isUidEmpty is then
            // true.
            if (isUidEmpty()) {
                return 1;
            } else {
                if (superNumbers == null || superNumbers.isEmpty()) {
                    return 1;
                }
                if (singleTag) {
                    return 1;
                }
                return superNumbers.size();
            }
        }

        @Override
        public int getDefaultLayout() {
            return R.layout.item_uid_tag;
        }

        @Override
        public void bindItem(BaseViewHolder holder, int position) {
            // Set on every bind because rows are recycled.
            holder.setVisibilityValue(R.id.tv_copy_uid, showCopy ? View.VISIBLE : View.GONE);
            String uid = getUidAt(position);
            // The plain style is used when no special number applies or the row's value is empty,
            // for example when user is null; the text is then the user id or empty.
            if (isUidEmpty() || TextUtils.isEmpty(uid)) {
                //是普通用户
                ((AnsenTextView) holder.findView(R.id.tv_uid)).setStartColor(Color.parseColor("#645873"));
                ((AnsenTextView) holder.findView(R.id.tv_uid)).setEndColor(Color.parseColor("#645873"));
                ((AnsenTextView) holder.findView(R.id.tv_uid)).getPaint().setFakeBoldText(false);
                holder.setVisibilityValue(R.id.svga_uid_tag, View.GONE);
                holder.setText(R.id.tv_uid, user != null ? String.valueOf(user.getId()) : "");
            } else {
                // Special numbers get a bold style with distinct start and end colours, plus the
                // tag icon.
                holder.setText(R.id.tv_uid, uid);
                ((AnsenTextView) holder.findView(R.id.tv_uid)).setStartColor(Color.parseColor("#FFA900"));
                ((AnsenTextView) holder.findView(R.id.tv_uid)).setEndColor(Color.parseColor("#FF4000"));
                ((AnsenTextView) holder.findView(R.id.tv_uid)).getPaint().setFakeBoldText(true);
                SVGAImageView svgaTag = (SVGAImageView) holder.findView(R.id.svga_uid_tag);
                if (tagInfo != null) {
                    holder.setVisibilityValue(R.id.svga_uid_tag, View.VISIBLE);
                    // The same view takes either an animated SVGA tag or a static image loaded
                    // from the tag URL.
                    if (TextUtils.equals("svga", tagInfo.getTag_type())) {
                        svgaTag.loadUrl(tagInfo.getTag_url());
                    } else {
                        holder.loadImageDefault(R.id.svga_uid_tag, tagInfo.getTag_url());
                    }
                } else {
                    // Stopping and clearing the icon keeps a recycled row from showing a previous
                    // user's tag.
                    holder.setVisibilityValue(R.id.svga_uid_tag, View.GONE);
                    svgaTag.stopAnimation();
                    svgaTag.setImageDrawable(null);
                }
            }

            holder.setItemClickListener(copyClickListener, position);
        }

        public View.OnClickListener copyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row position is read back from the tag stored under the view's own id and
                // unboxed to int.
                int position = (int) v.getTag(v.getId());
                // Copies the value shown in the tapped row. An empty value falls back to the user
                // id.
                if (!TextUtils.isEmpty(getUidAt(position))) {
                    NameplateLoader.copy(getUidAt(position));
                } else {
                    if (user != null) {
                        NameplateLoader.copy(String.valueOf(user.getId()));
                    }
                }

                // The toast is shown in every case, including when user is null and nothing is
                // copied.
                ApiProvider.getPrimaryApi().getToastHelper().showToast("复制成功");
            }
        };
    }

    public void setShowCopy(boolean showCopy) {
        this.showCopy = showCopy;
    }

    /**
     * Returns an empty string for a null list or for a position at or past its end.
     */
    public String getSuperNumberAt(int position) {
        if (superNumbers != null && position < superNumbers.size()) {
            return superNumbers.get(position);
        }
        return "";
    }

    public void setSingleTag(boolean singleTag) {
        this.singleTag = singleTag;
    }

    /**
     * 是否super_number为空
     */
    public final boolean isUidEmpty() {
        // True only when superNumber is empty and either singleTag is set or the list is null or
        // empty; a non-empty superNumber alone is enough to return false.
        if (TextUtils.isEmpty(superNumber)) {
            if (singleTag) {
                return true;
            }

            if (superNumbers == null || superNumbers.isEmpty()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取tag绑定的uid
     */
    public final String getUidAt(int position) {
        // Returns empty when there is no user and the user id when isUidEmpty holds. Otherwise it
        // returns a special number: superNumber in single-tag mode, the list entry at position, or
        // superNumber when the list is empty. A position past the list end leaves it empty, which
        // bindItem shows in the plain style.
        String uid = "";
        if (user == null) {
            return uid;
        }
        if (isUidEmpty()) {
            uid = String.valueOf(user.getId());
        } else {
            if (superNumbers != null && !superNumbers.isEmpty()) {
                if (singleTag) {
                    uid = superNumber;
                } else {
                    if (position < superNumbers.size()) {
                        uid = superNumbers.get(position);
                    }
                }
            } else {
                if (TextUtils.isEmpty(superNumber)) {
                    uid = String.valueOf(user.getId());
                } else {
                    uid = superNumber;
                }
            }
        }
        return uid;
    }

    public void update(User user) {
        if (user == null) {
            // A null user only hides the view; the earlier fields and rows are kept.
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        this.user = user;
        tagInfo = user.getId_tag();
        superNumber = user.getSuper_number();
        // The list is taken as returned and may be null.
        superNumbers = user.getSuper_numbers();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
