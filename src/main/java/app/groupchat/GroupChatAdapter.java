/*
 * Shows the group chats held by GroupChatListPresenter, one row each with icon, name, HTML title
 * and online count, and passes row taps to the presenter to open that chat. Each bind stores the
 * row position as a tag on the row view, keyed by the avatar id, and the click listener reads that
 * tag back instead of asking the holder for its position.
 */
package app.groupchat;

import app.base.ImagePresenter;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import listener.NormalClickListener;

import com.app.model.protocol.bean.GroupChat;

import osb.yzxo.pnckmh.R;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

public class GroupChatAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public GroupChatListPresenter presenter;
    public ImagePresenter imageLoader;

    public GroupChatAdapter(GroupChatListPresenter presenter) {
        this.presenter = presenter;
        imageLoader = new ImagePresenter(-1);
    }

    @Override
    public void onHolderCreated(BaseViewHolder vh) {
        super.onHolderCreated(vh);
        vh.itemView.setOnClickListener(new ItemClickListener(vh));
    }

    @Override
    public void bindItem(BaseViewHolder vh, int position) {
        GroupChat groupChat = presenter.getChat(position);
        if (groupChat == null) return;
        // ItemClickListener reads this tag as the chat's position in the presenter's list.
        vh.itemView.setTag(R.id.iv_avatar, position);
        TextView tvNums = vh.findView(R.id.tv_user_num);
        // A full group selects the count text's style and hides the count icon while keeping its
        // space.
        tvNums.setSelected(groupChat.isFull());
        vh.setVisibleOrInvisible(R.id.iv_user_num, !groupChat.isFull());
        tvNums.setText(groupChat.getOnline_user_num_text());
        imageLoader.loadImageDefault(groupChat.getIcon_url(), vh.getItemLayout(R.id.iv_avatar));
        vh.setText(R.id.tv_name, groupChat.getName());
        // The title is parsed as HTML, so markup in it is rendered.
        vh.setText(R.id.tv_content, Html.fromHtml(groupChat.getTitle()));
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_grpup_chat_list_lptr;
    }

    @Override
    public int getItemCount() {
        return presenter.getChatList().size();
    }

    public class ItemClickListener extends NormalClickListener {

        public BaseViewHolder holder;

        public ItemClickListener(BaseViewHolder vh) {
            holder = vh;
        }

        @Override
        public void onNormalClick(View v) {
            // Unboxes the Integer tag stored by the last bindItem of this row.
            int position = (int) holder.itemView.getTag(R.id.iv_avatar);
            presenter.enterChat(position);
        }
    }
}
