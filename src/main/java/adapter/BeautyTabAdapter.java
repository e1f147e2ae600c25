/*
 * Draws one text tab per setting key the presenter holds. The count, the key at each position and
 * the selected index all come from the presenter, so the adapter keeps no selection state of its
 * own. Each tab is built in code as a centred 14sp label with padding, white when selected and
 * translucent white otherwise. A tap tells the presenter the new index and redraws every tab, so
 * the old selection loses its highlight.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.calldialog.presenter.BeautySettingsPresenter;

import com.app.util.DisplayHelper;
import com.bravatro.assemble.R;

/**
 * The beauty setting tabs of the video call (smoothness, lightening, redness): one label each,
 * the presenter's selected one highlighted; a tap selects that setting for the slider.
 */
public class BeautyTabAdapter extends RecyclerView.Adapter<BeautyTabAdapter.TabHolder> {

    public final Context context;
    public final BeautySettingsPresenter presenter;

    public static class TabHolder extends RecyclerView.ViewHolder {
        public TextView labelView;

        public TabHolder(TextView view) {
            super(view);
            labelView = view;
        }
    }

    public BeautyTabAdapter(Context context, BeautySettingsPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = DisplayHelper.dp2px(12);
        // Vertical padding is half the horizontal: 12dp to the sides, 6dp above and below.
        view.setPadding(padding, padding / 2, padding, padding / 2);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TabHolder(view);
    }

    @Override
    public void onBindViewHolder(TabHolder holder, final int position) {
        String key = presenter.getSettingKey(position);
        holder.labelView.setText(getLabel(key));
        boolean selected = position == presenter.getSelectedIndex();
        holder.labelView.setSelected(selected);
        holder.labelView.setTextColor(selected ? Color.WHITE : Color.parseColor("#99FFFFFF"));
        holder.labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time; the full redraw then rebinds both the
                // newly selected tab and the one that lost its selection.
                presenter.selectIndex(position);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Maps the three known keys to localized strings; any other key shows as the key text itself.
     */
    public String getLabel(String key) {
        if ("smoothness".equals(key)) {
            return context.getString(R.string.beauty_smoothness);
        } else if ("lightening".equals(key)) {
            return context.getString(R.string.beauty_lightening);
        } else if ("redness".equals(key)) {
            return context.getString(R.string.beauty_redness);
        }
        return key;
    }

    @Override
    public int getItemCount() {
        // A null key list counts as no tabs.
        return presenter.getSettingKeys() == null ? 0 : presenter.getSettingKeys().size();
    }
}
