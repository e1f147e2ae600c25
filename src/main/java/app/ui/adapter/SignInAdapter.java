/*
 * Draws each day of the sign-in cycle from the presenter's list, with its icon and title. A day is
 * shown selected when its position is below the signed-in day count.
 */
package app.ui.adapter;

import com.app.model.protocol.bean.SignIn;
import com.bravatro.kiwi.R;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import app.social.SignInPresenter;

/**
 * The days of the sign-in dialog: each day's reward icon and title; the days already signed in are
 * shown selected.
 */
public class SignInAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    private final SignInPresenter presenter;

    public SignInAdapter(SignInPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        SignIn signIn = presenter.getSignIns().get(position);
        holder.loadImageWithPlaceholder(R.id.iv_icon, signIn.getActive_icon(), R.drawable.shape_sign_in_icon);
        holder.setText(R.id.tv_title, signIn.getTitle());
        // Positions count from 0, so with 3 days signed in, rows 0, 1 and 2 are selected; before a
        // load the count is 0 and none are.
        holder.itemView.setSelected(position < presenter.getSignInDays());
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_sign_in;
    }

    @Override
    public int getItemCount() {
        return presenter.getSignIns().size();
    }
}
