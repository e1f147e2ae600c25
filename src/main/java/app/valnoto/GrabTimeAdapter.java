/*
 * Lists the grab-time choices held by ValnoToPresenter and keeps one of them selected. Binding a
 * selected row highlights it, records it as selectedInfo and passes it to presenter.applyGrabTime
 * so the view shows it. Tapping another row moves the selection flags and rebinds every row, and
 * that rebind re-applies the new choice.
 */
package app.valnoto;

import android.view.View;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import listener.NormalClickListener;

import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.ValnoToListP;
import com.draviria.m.valnoto.R;

public class GrabTimeAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public ValnoToPresenter presenter;

    /**
     * The row whose flag is currently set. The tapped item is compared to it by identity, so a
     * repeat tap on the same row is ignored.
     */
    public ValnoToListP.RobSecondsInfo selectedInfo;
    public GrabTimeAdapter(ValnoToPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onHolderCreated(BaseViewHolder holder) {
        super.onHolderCreated(holder);
        GrabTimeClickHolder clickHolder = new GrabTimeClickHolder(holder);
        // One listener per holder reads the holder's adapter position at click time, so it still
        // points at the right row after rows move.
        holder.setClickListenerDisableAccessibility(R.id.tv_grab, clickHolder);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        ValnoToListP.RobSecondsInfo info = presenter.getGrabTime(position);
        if (info == null) {
            return;
        }
        AnsenTextView tv = (AnsenTextView) holder.findView(R.id.tv_grab);
        tv.setText(info.getName());
        tv.setSelected(info.isIs_selected());
        if (info.isIs_selected()) {
            presenter.applyGrabTime(info);
            selectedInfo = info;
        }
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_lucky_bag_grab_time;
    }

    @Override
    public int getItemCount() {
        // Reads the presenter's list directly, so the count follows each reload.
        return presenter.getGrabTimeList().size();
    }

    public class GrabTimeClickHolder extends NormalClickListener {
        public BaseViewHolder holder;

        public GrabTimeClickHolder(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onNormalClick(View view) {
            int position = holder.getAdapterPosition();
            if (view.getId() == R.id.tv_grab) {
                ValnoToListP.RobSecondsInfo info = presenter.getGrabTime(position);
                if (info == null) {
                    return;
                }
                if (selectedInfo == info) {
                    return;
                }
                info.setIs_selected(true);
                if (selectedInfo != null) {
                    selectedInfo.setIs_selected(false);
                }
                selectedInfo = info;
                // A full rebind is what reaches bindItem for the newly flagged row and calls
                // applyGrabTime.
                notifyDataSetChanged();
            }
        }
    }
}
