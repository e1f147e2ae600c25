/*
 * Binds each option of the presenter's level-filtered list to a row showing its content and
 * selected state, and flips that state on tap. The item count follows the presenter's
 * selectedOptions, so it changes after selectLevel and notifyDataChanged.
 */
package comment.evaluate;

import android.view.View;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import c.m.m.evaluate.R;

import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.CommentOption;

public class CommentOptionAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public CommentEvaluatePresenter presenter;

    public CommentOptionAdapter(CommentEvaluatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void bindItem(BaseViewHolder view, final int position) {
        CommentOption option = presenter.getOption(position);
        AnsenTextView tv = (AnsenTextView) view.getString(R.id.tv_content);
        tv.setText(option.getContent());
        tv.setSelected(option.isSelect(), true);

        view.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle is written straight into the shared CommentOption, which
                // getSelectedIds later reads; only this row is redrawn.
                presenter.getOption(position).setSelect(!presenter.getOption(position).isSelect());
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_comment_evaluate_option_cmm;
    }

    @Override
    public int getItemCount() {
        return presenter.getSelectedOptions().size();
    }
}
