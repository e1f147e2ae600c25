/*
 * Shows each blacklisted family member as a row, reading straight from the presenter's member
 * list, and sends taps back to the presenter by row position.
 */
package blacklist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.app.model.protocol.bean.User;
import com.module.family_black.R;

import listener.NormalClickListener;
import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

public class FamilyBlacklistAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

	public FamilyBlacklistPresenter presenter;

	public FamilyBlacklistAdapter(Context context, FamilyBlacklistPresenter presenter) {
		this.presenter = presenter;
	}

	/**
	 * Reads the Integer position that bindItem stores under the tapped view's own id, then sends
	 * avatar taps to viewAvatar, relieve taps to removeMember and any other tap, the row itself,
	 * to onItemClick.
	 */
	public NormalClickListener itemClickListener = new NormalClickListener() {
		@Override
		public void onNormalClick(View v) {
			int position = (Integer) v.getTag(v.getId());
			if (v.getId() == R.id.iv_avatar) {
				presenter.viewAvatar(position);
			} else if (v.getId() == R.id.tv_relieve) {
				presenter.removeMember(position);
			} else {
				presenter.onItemClick(position);
			}
		}
	};

	@Override
	public void bindItem(BaseViewHolder holder, int position) {

		User user = presenter.getMember(position);
		// getMember returns null outside the list, so such a row is left unbound instead of
		// throwing.
		if (user == null) {
			return;
		}

		holder.loadImageDefault(R.id.iv_avatar, user.getAvatar_url());
		holder.setText(R.id.tv_name, user.getNickname());
		holder.setSelected(R.id.tv_age, user.getSex() == 1);
		holder.setTextOrHide(R.id.tv_age, user.getAge());

		// 贵族图标
		if (TextUtils.isEmpty(user.getNoble_icon_url())) {
			// Both branches set visibility, since a reused row may still show the previous
			// member's icon.
			holder.setVisibilityValue(R.id.iv_noble, View.GONE);
		} else {
			holder.loadImageDefault(R.id.iv_noble, user.getNoble_icon_url());
			holder.setVisibilityValue(R.id.iv_noble, View.VISIBLE);
		}

		holder.setItemClickListener(itemClickListener, position);
		holder.setClickListenerWithTag(R.id.iv_avatar, itemClickListener, position);
		holder.setClickListenerWithTag(R.id.tv_relieve, itemClickListener, position);
	}

	@Override
	public int getItemCount() {
		return presenter.getMembers().size();
	}

	@Override
	public int getDefaultLayout() {
		return R.layout.item_family_black_peltelor;
	}

}
