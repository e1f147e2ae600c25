package adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import app.base.ChatImagePresenter;

import com.app.base.R;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.Image;

/**
 * The chat picture viewer: one full-screen picture per chat image message, the local file when the
 * message was sent from this phone, else the big picture, else the preview.
 */
public class ImageAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public final ChatImagePresenter presenter;

    public ImageAdapter(ChatImagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return presenter.getMessageCount();
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_chat_image_preview;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        ChatMsgDM message = presenter.getMessage(position);
        Image image = message == null ? null : message.getImage();
        if (image == null) {
            return;
        }
        String url = !TextUtils.isEmpty(image.getLocal_url()) ? image.getLocal_url()
                : !TextUtils.isEmpty(image.getBig_url()) ? image.getBig_url() : image.getPreview_url();
        ImageView view = holder.findView(R.id.iv_image);
        holder.loadImageInto(view, url, -1);
    }
}
