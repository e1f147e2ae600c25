/*
 * Shows the presenter's word list as rows, reading each item and the count straight from the
 * presenter's live list, and hands a row tap back to the presenter by index.
 */
package pellatix.ui;

import android.view.View;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import listener.NormalClickListener;

import c.m.commonwords.R;

import com.app.model.protocol.bean.PellaTix;

public class ListAdapter2 extends BaseRecyclerAdapter<BaseViewHolder> {

    public WidgetPresenter presenter;

    public ListAdapter2(WidgetPresenter presenter) {
        this.presenter = presenter;

    }

    @Override
    public void bindItem(BaseViewHolder holder, final int position) {
        PellaTix word = presenter.getWord(position);
        if (word == null) {
            return;
        }
        holder.setText(R.id.tv_content, word.getContent());
        // Only the last row hides its divider, and every other row sets it visible again, so a
        // recycled view never keeps a hidden divider.
        if (position == presenter.getWords().size() - 1) {
            holder.setVisibilityValue(R.id.view_line, View.GONE);
        } else {
            holder.setVisibilityValue(R.id.view_line, View.VISIBLE);
        }
        // The tap sends the position captured at bind time, and selectWord looks the word up
        // again, doing nothing if that index is gone.
        holder.itemView.setOnClickListener(new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                presenter.selectWord(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return presenter.getWords().size();
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.cmm_item_common_words;
    }

}
