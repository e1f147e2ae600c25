/*
 * Rows of the say-hello list, reading users by position from SayHelloPresenter. Each bind sets the
 * say-hello button and the row tap again. The button looks up its position when tapped. The row
 * tap uses the user captured at bind time.
 */
package sayhello;

import android.text.TextUtils;
import android.view.View;

import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import c.m.m.module.sayhello.R;

/**
 * The rows of the say-hello list: avatar, nickname, age and city, and the say-hello button.
 */
public class SayHelloAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public SayHelloPresenter presenter;

    public SayHelloAdapter(SayHelloPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return presenter.getUsers().size();
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_say_hello_others;
    }

    @Override
    public void bindItem(final BaseViewHolder holder, int position) {
        // No user at this position: the row keeps its previous content and listeners.
        final User user = presenter.getUser(position);
        if (user == null) {
            return;
        }
        holder.loadImageWithPlaceholder(R.id.iv_avatar, user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()));
        holder.setText(R.id.tv_nickname, user.getNickname());
        // Age and city are joined only when both are present: "24" and "Paris" give "24 | Paris",
        // an empty age gives "Paris", and an empty city gives just the age.
        String info = user.getAge();
        if (!TextUtils.isEmpty(user.getCity_name())) {
            info = TextUtils.isEmpty(info) ? user.getCity_name() : info + " | " + user.getCity_name();
        }
        holder.setTextOrHide(R.id.tv_info, info);
        holder.setClickListener(R.id.tv_say_hello, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when tapped, so it can be -1 for a detached holder.
                presenter.sayHello(holder.getAdapterPosition());
            }
        }, false);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user captured when the row was bound is opened; the next bind replaces this
                // listener.
                presenter.getRouter().openUserDetail(user.getId());
            }
        });
    }
}
