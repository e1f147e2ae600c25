/*
 * Shows the feedback types as selectable text options. Tapping one stores its type key in the
 * presenter and redraws the list. Each bind highlights the option whose key matches that key.
 */
package app.feedback;


import c.m.m.feedback.R;
import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import android.text.TextUtils;
import android.view.View;

import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.FeedBackType;

public class TypeAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public FeedBackPresenter presenter;
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clicks whose tag is not an Integer position are ignored.
            if (!(v.getTag(v.getId()) instanceof Integer)) {
                return;
            }
            int index = (int) v.getTag(v.getId());

            FeedBackType type = presenter.getType(index);
            if (type == null) {
                return;
            }

            // Only a different type updates and redraws; tapping the selected option again changes
            // nothing, so it cannot be deselected.
            if (!TextUtils.equals(type.getType(), presenter.getSelectedType())) {
                presenter.setSelectedType(type.getType());
                notifyDataSetChanged();
            }
        }
    };

    public TypeAdapter(FeedBackPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void bindItem(BaseViewHolder viewHolder, int position) {
        final FeedBackType type = presenter.getType(position);
        if (type == null) {
            return;
        }
        final AnsenTextView tv_content = (AnsenTextView) viewHolder
                .findView(R.id.tv_content);
        tv_content.setText(type.getTitle());
        // Selection is worked out from the presenter on every bind; TextUtils.equals treats two
        // nulls as equal, so a type with a null key shows as selected before any choice.
        tv_content.setSelected(TextUtils.equals(type.getType(), presenter.getSelectedType()), true);
        viewHolder.setItemClickListener(clickListener, position);
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_comment_option_cmm;
    }


    @Override
    public int getItemCount() {
        // Follows the presenter's shared list, which stays empty until loadFeedbackTypes fills it.
        return presenter.getTypes().size();
    }

}
