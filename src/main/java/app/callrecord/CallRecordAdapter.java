/*
 * Binds each call record held by CallRecordPresenter to a RecyclerView row. Each row shows the
 * time, duration and media type of the call, the tip, and the other party's avatar and name. The
 * row also gets an in or out icon. Both the item count and the row data come from the presenter's
 * list, so that list has to change before the adapter is told to redraw. Taps on the row or the
 * avatar send the position back to the presenter.
 */
package app.callrecord;

import android.content.Context;
import android.view.View;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import listener.NormalClickListener;

import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.CallRecord;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.draviria.callrecord.R;

public class CallRecordAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public CallRecordPresenter presenter;
    public Context context;
    public CallRecordAdapter(Context context, CallRecordPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_call_record;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        // Returns null for a position outside the list, and then the row is left as it was.
        CallRecord record = presenter.getRecord(position);
        if (record == null)
            return;
        // created_at is taken as seconds. Multiplying by 1000L turns it into milliseconds and
        // makes the product a long, so large timestamps cannot overflow int.
        holder.setText(R.id.tv_time, BaseUtil.getTime(record.getCreated_at() * 1000L, "MM-dd HH:mm:ss"));
        // Duration is in seconds and picks one of three formats. For example, 45 uses the seconds
        // string, 125 gives 2 min 5 s, and 3725 takes the hour branch.
        if (record.getDuration() < 60) {
            holder.setText(R.id.tv_call_duration_minute, context.getString(R.string.call_duration_second, record.getDuration()));
        } else if (record.getDuration() >= 60 && record.getDuration() < 3600) {//不足1小时
            long minute = record.getDuration() / 60;
            long second = record.getDuration() % 60;
            holder.setText(R.id.tv_call_duration_minute, context.getString(R.string.call_duration_minute, minute, + second));
        } else {//超过1小时
            long hour = record.getDuration() / 3600;
            // Subtracting the whole hours leaves the minutes, and seconds are dropped. For 3725,
            // hour is 1 and minute is (3725 - 3600) / 60 = 2.
            long minute = (record.getDuration() - (hour * 3600)) / 60;
            holder.setText(R.id.tv_call_duration_minute, context.getString(R.string.call_duration_hour, hour, minute));
        }

        // The selected state is what tells video calls apart from voice calls, through the view's
        // state-based styling. Both branches set it, so a recycled row never keeps the previous
        // record's state.
        AnsenTextView textView = (AnsenTextView) holder.findView(R.id.tv_call_duration_minute);
        if (record.isVideo()){
            textView.setSelected(true);
        }else{
            textView.setSelected(false);
        }
        holder.setTextOrHide(R.id.tv_expenditure_diamonds, record.getTip());
        // Show the other party of the call
        User user = record.getSender();
        // IDs are compared with the current user. If the current user sent the call, the receiver
        // is shown instead, so the row always names the other person.
        if (user.getId() == presenter.getCurrentUser().getId())
            user = record.getReceiver();
        holder.loadImage(R.id.iv_avatar, user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()));
        holder.setText(R.id.tv_nickname, user.getNickname());
        // The outgoing icon is used only when the current user is the sender, and the incoming
        // icon is used otherwise.
        if (record.getSender().getId() == presenter.getCurrentUser().getId()) {
            holder.setImageResource(R.id.iv_call, R.mipmap.icon_call_record_out);
        } else {
            holder.setImageResource(R.id.iv_call, R.mipmap.icon_call_record_in);
        }
        // The position is stored on both the row and the avatar, so the shared listener below can
        // recover it.
        holder.setItemClickListener(itemClickListener, position);
        holder.setClickListenerWithTag(R.id.iv_avatar, itemClickListener, position);
    }

    @Override
    public int getItemCount() {
        return presenter.getRecordList().size();
    }

    public NormalClickListener itemClickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            // The position is read from the tag kept under the clicked view's own id. The view id
            // then decides whether this was an avatar tap or a row tap.
            int position = (int) v.getTag(v.getId());
            if (v.getId() == R.id.iv_avatar) {
                presenter.onAvatarClick(position);
            } else {
                presenter.onItemClick(position);
            }
        }
    };
}
