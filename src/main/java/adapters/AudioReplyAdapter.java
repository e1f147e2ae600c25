package adapters;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import android.content.Context;

import com.bravatro.kiwi.R;

import presenters.PageNavigator;

/**
 * The lines of the record-audio-reply dialog (the presenter's loaded quick replies), each shown
 * by its text for the user to read aloud.
 */
public class AudioReplyAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public final PageNavigator presenter;

    public AudioReplyAdapter(Context context, PageNavigator presenter) {
        this.presenter = presenter;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        holder.setText(R.id.tv_content, presenter.getReplies().get(position).getRemark());
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_audio_reply;
    }

    @Override
    public int getItemCount() {
        return presenter.getReplies().size();
    }
}
