/*
 * Shows a horizontal row of string tags in a RecyclerView whose adapter, a DialogManager, is
 * created and attached in the constructor. update hides the whole view for a null or empty list;
 * otherwise it shows the view and hands the list to the adapter.
 */
package k.i.w.i.m.user_tag_m;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import utils.ViewUtils;

import dialog.DialogManager;

/**
 * 专门显示标签的
 *
 */
public final class UserNameplateTagsView extends RelativeLayout {

    /**
     * 根View
     */
    public final View inflatedView;

    /**
     * 标签列表
     */
    public final RecyclerView tagRecycler;

    /**
     * 标签适配器
     */
    public final DialogManager tagAdapter;

    public UserNameplateTagsView(Context context) {
        this(context, null);
    }


    public UserNameplateTagsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public UserNameplateTagsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflatedView = LayoutInflater.from(this.getContext()).inflate(
                R.layout.layout_user_nameplate_tags_view, this, true
        );

        tagAdapter = new DialogManager();

        tagRecycler = inflatedView.findViewById(R.id.rv_tags);
        tagRecycler.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false));
        tagRecycler.setAdapter(this.tagAdapter);

    }

    public void update(List<String> tags) {
        // On an empty list the adapter keeps its previous data, which stays until the next
        // non-empty update replaces it.
        final boolean isEmpty = tags == null || tags.isEmpty();
        if (isEmpty) {
            ViewUtils.hide(this);
        } else {
            ViewUtils.show(this);
            tagAdapter.setData(tags);
        }
    }
}
