/*
 * Lists payment channels and marks a single chosen channel through each channel's is_selected
 * flag. bindItem draws the icon, a background chosen by channel type, the name and an optional
 * bonus-diamond label, then registers a shared click listener with the position. A tap selects
 * that channel, clears the others, redraws the list and fires onSelected. getSelectedChannel later
 * returns the marked channel.
 */
package app.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import com.app.model.protocol.bean.PaymentChannel;
import com.bravatro.kiwi.R;

import java.util.List;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import app.base.ImagePresenter;
import listener.NormalClickListener;

public class PaymentChannelAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    private ImagePresenter imageLoader;
    private List<PaymentChannel> channels;

    private PaymentSelectListener selectListener;

    public PaymentChannelAdapter(List<PaymentChannel> channels) {
        this.channels = channels;
        imageLoader = new ImagePresenter(-1);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        PaymentChannel channel = channels.get(position);
        //设置icon
        imageLoader.loadImageDefault(channel.getIcon_url(), holder.getItemLayout(R.id.iv_icon));
        //设置背景
        holder.setBackground(R.id.ll_item, channel.isWeixin() ? R.drawable.selector_paychannel_weixin
                : R.drawable.selector_paychannel_alipay);
        //name
        holder.setText(R.id.tv_name, channel.getName());
        holder.setTextOrHide(R.id.tv_diamond_top, formatGiveDiamond(channel));
        // The diamond icon follows the same rule as the label, so it is visible only when
        // formatGiveDiamond returns non-empty text.
        holder.setVisibleOrInvisible(R.id.iv_diamond_top, !TextUtils.isEmpty(formatGiveDiamond(channel)));

        holder.setItemClickListener(itemClickListener, position);

    }

    private String formatGiveDiamond(PaymentChannel channel) {
        if (channel == null) {
            return "";
        }
        String amount = channel.getGive_diamond_amount();
        // Blank or non-positive amounts give no label: "0" or "-5" return an empty string, while
        // "20" returns "送20". Text that is not an integer makes Integer.parseInt throw
        // NumberFormatException.
        if (TextUtils.isEmpty(amount) || Integer.parseInt(amount) <= 0) {
            return "";
        }
        return "送" + channel.getGive_diamond_amount();
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_payment_channel;
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    private NormalClickListener itemClickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            int position = (int) v.getTag(v.getId());
            //选中，除了这个，其他全设为没选中
            selectItem(position);
            //回调
            if (selectListener != null) {
                // onSelected fires on every tap, even when the tapped channel was already selected
                // and selectItem changed nothing.
                selectListener.onSelected();
            }
        }
    };

    private void selectItem(int position) {
        //如果是选中的，不做操作
        if (channels.get(position).isIs_selected()) {
            // Tapping the channel that is already selected returns early and skips both the loop
            // and the full refresh.
            return;
        }

        // Clearing every other flag means that after a tap only the tapped channel is selected,
        // which getSelectedChannel relies on.
        for (int i = 0; i < channels.size(); i++) {
            if (i == position) {
                channels.get(i).setIs_selected(true);
            } else {
                channels.get(i).setIs_selected(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 获取选中的渠道
     *
     * @return
     */
    public PaymentChannel getSelectedChannel() {
        // Returns the first flagged channel in list order. It returns null when none is flagged,
        // for example before any tap if no channel arrived preselected.
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).isIs_selected()) {
                return channels.get(i);
            }
        }
        return null;
    }

    public void setSelectListener(PaymentSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface PaymentSelectListener {
        /**
         * 渠道被选中
         */
        void onSelected();
    }
}
