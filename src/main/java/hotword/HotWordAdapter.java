/*
 * Shows the presenter's fast words as chips built in code, each with a right margin, rather than
 * inflated from a layout. The row count and each chip's word come live from
 * LantaRenPresenter.getFastWords(). A tap passes that word's PellaTix to the listener given
 * through setHotWordListener; with no listener set, the tap does nothing.
 */
package hotword;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.lantaren.view.LantaRenPresenter;

import com.app.model.protocol.bean.PellaTix;
import com.app.util.DisplayHelper;

import java.util.List;

/**
 * The voice room's hot words (the presenter's fast words) as a row of chips; a tap hands the word
 * to the listener, which sends it.
 */
public class HotWordAdapter extends RecyclerView.Adapter<HotWordAdapter.WordHolder> {

    public interface HotWordListener {
        void onHotWordClick(PellaTix pellaTix);
    }

    public final LantaRenPresenter presenter;
    public HotWordListener hotWordListener;

    public static class WordHolder extends RecyclerView.ViewHolder {
        public TextView wordView;

        public WordHolder(TextView view) {
            super(view);
            wordView = view;
        }
    }

    public HotWordAdapter(LantaRenPresenter presenter) {
        this.presenter = presenter;
    }

    public void setHotWordListener(HotWordListener hotWordListener) {
        this.hotWordListener = hotWordListener;
    }

    @Override
    public WordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each chip has 13sp white single-line text, 10dp padding on the sides and half that above
        // and below. Its background is semi-transparent black (alpha 0x66) with 14dp rounded
        // corners.
        TextView view = new TextView(parent.getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setTextColor(Color.WHITE);
        view.setSingleLine(true);
        int padding = DisplayHelper.dp2px(10);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x66000000);
        background.setCornerRadius(DisplayHelper.dp2px(14));
        view.setBackground(background);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = DisplayHelper.dp2px(8);
        view.setLayoutParams(params);
        return new WordHolder(view);
    }

    @Override
    public void onBindViewHolder(final WordHolder holder, int position) {
        // The word is captured at bind time, so a tap sends the word this row showed when it was
        // last bound.
        final PellaTix word = presenter.getFastWords().get(position);
        holder.wordView.setText(word.getContent());
        holder.wordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hotWordListener != null) {
                    hotWordListener.onHotWordClick(word);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A missing presenter or a missing word list counts as zero rows.
        List<PellaTix> words = presenter == null ? null : presenter.getFastWords();
        return words == null ? 0 : words.size();
    }
}
