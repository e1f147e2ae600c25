/*
 * Callbacks through which results reach the feed screen: like, follow and block state per list
 * position, item removal and position changes, refresh and load outcomes, clicked, commented and
 * updated posts, counts and messages.
 */
package app.dynamic;

import app.base.view.BaseView;

import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;

public interface DynamicView extends BaseView {

	void setBlockState(boolean isBlock, int position);

	void setLikeState(boolean activity, int position);

	void setFollowState(boolean isFollow, int position);

	void onRefreshDone();

	void onItemRemoved(int position);

	void onPositionChanged(int position);

	void onLoadFailed();

	void onDynamicClicked(Dynamic dynamic);

	void onCommentAdded(DynamicComment comment);

	void onDynamicUpdated(Dynamic dynamic);

	void onCountChanged(int count);

	void showToast5(String msg);
}
