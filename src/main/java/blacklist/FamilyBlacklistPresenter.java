/*
 * Holds one family's blacklist and its paging state, loads it page by page and removes members one
 * at a time, reporting each result to the view. refresh and loadMore share listCallback, which
 * stores each response as the current page and either restarts or extends the members list that
 * the adapter reads directly. setFamilyId must come first, since every request sends familyId.
 */
package blacklist;

import app.api.ApiFactory;
import app.api.FamilyChatApi;
import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 家族黑名单管理
 */

public class FamilyBlacklistPresenter extends BaseAppController {

	public FamilyBlacklistView view;
	public FamilyChatApi api;

	public UserListP userListPage = new UserListP();
	public List<User> members = new ArrayList<>();

	public String familyId;

	public FamilyBlacklistPresenter(FamilyBlacklistView view) {
		this.view = view;
		api = ApiFactory.getWalletApi();
	}

	public static UserListP pageOf(FamilyBlacklistPresenter presenter) {
		return presenter.userListPage;
	}

	public static UserListP setPageOf(FamilyBlacklistPresenter presenter, UserListP page) {
		presenter.userListPage = page;
		return page;
	}

	public static FamilyBlacklistView viewOf(FamilyBlacklistPresenter presenter) {
		return presenter.view;
	}

	public static List membersOf(FamilyBlacklistPresenter presenter) {
		return presenter.members;
	}

	@Override
	public BaseView getView() {
		return view;
	}

	public UserListP getPage() {
		return userListPage;
	}

	public List<User> getMembers() {
		return members;
	}

	public void setFamilyId(String familyId) {
		this.familyId = familyId;
	}

	public void refresh() {
		// Nulling the page's members marks a restart: listCallback sees it and clears the
		// accumulated list before adding the first page. Example: with 40 rows shown, a refresh
		// that returns 20 leaves 20 rows, not 60.
		userListPage.setMembers(null);
		api.getFamilyMembersPage(familyId, userListPage, listCallback);
	}

	public User getMember(int position) {
		// The bounds check gives null for any position outside the list, including -1 or a
		// position left stale by a removal.
		if (position >= 0 && position < members.size()) {
			return members.get(position);
		}
		return null;
	}

	public void onItemClick(int position) {

		view.showItemDetail(position);
	}

	/**
	 * Fetches with get, which throws for an out-of-range position. The same user object is removed
	 * once the request returns, so rows shifting meanwhile do not matter.
	 */
	public void removeMember(final int position) {
		final User user = members.get(position);
		if (user == null) {
			return;
		}

		api.approveFamilyApply(familyId, user.getId(), new RequestDataCallback<BaseProtocol>() {
			@Override
			public void dataCallback(BaseProtocol result) {
				if (checkCallbackData(result, true)) {
					if (result.isSuccess()) {
						members.remove(user);
						// A removal can empty the list, so the empty state is recomputed here too.
						viewOf(FamilyBlacklistPresenter.this).setEmpty(members.isEmpty());
					} else {
						viewOf(FamilyBlacklistPresenter.this).showToast(result.getError_reason());
					}
				}
			}
		});
	}

	public void viewAvatar(int position) {
		view.openProfile(position);
	}

	public void loadMore() {
		// On the last page no request is made, but requestDataFinish still runs so the view ends
		// its loading state.
		if (userListPage.isLastPaged()) {
			view.requestDataFinish();
		} else {
			api.getFamilyMembersPage(familyId, userListPage, listCallback);
		}
	}

	public RequestDataCallback<UserListP> listCallback = new RequestDataCallback<UserListP>() {
		@Override
		public void dataCallback(UserListP result) {
			// Runs before any check, so the loading state ends even when the response is rejected
			// or carries an error.
			viewOf(FamilyBlacklistPresenter.this).requestDataFinish();
			if (checkCallbackData(result, true)) {
				if (result.getError() == 0) {
					// a page without members means the list was restarted
					if (pageOf(FamilyBlacklistPresenter.this).getMembers() == null) {
						membersOf(FamilyBlacklistPresenter.this).clear();
					}
					// The response becomes the page passed to the next loadMore, so paging
					// continues from what the server returned.
					setPageOf(FamilyBlacklistPresenter.this, result);
					if (result.getMembers() != null) {
						membersOf(FamilyBlacklistPresenter.this).addAll(result.getMembers());
					}
					viewOf(FamilyBlacklistPresenter.this).setEmpty(membersOf(FamilyBlacklistPresenter.this).isEmpty());
				} else {
					viewOf(FamilyBlacklistPresenter.this).showToast(result.getError_reason());
				}
			}
		}
	};
}
