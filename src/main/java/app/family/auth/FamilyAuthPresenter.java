/*
 * Loads a family's members page by page for an authorization screen, tracks which pending members
 * are ticked, and submits a status for them. loadFirstPage and loadNextPage both route responses
 * through membersCallback, which appends to the shared members list read by FamilyAuthAdapter and
 * replaces the stored family with the latest response. Selection lives in two places kept in step:
 * each User's select flag and the selectedUsers list. setQuery must run before loading, since the
 * id and keyword it stores are sent with every page request.
 */
package app.family.auth;

import android.os.Handler;
import android.text.TextUtils;

import app.api.ApiFactory;
import app.api.FamilyChatApi;
import app.base.BaseAppController;
import app.base.view.BaseView;

import bzq.vnui.pccnth.R;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;

import java.util.ArrayList;
import java.util.List;

public class FamilyAuthPresenter extends BaseAppController {

    public String familyId;
    public String keyword;
    public FamilyChatApi api;
    public FamilyAuthView view;
    public Family family;
    /**
     * Members accumulated across loaded pages; it is cleared when a response arrives while the
     * stored family has no members, otherwise new pages are appended.
     */
    public List<User> members;
    public boolean allSelected = false;
    public List<User> selectedUsers = new ArrayList<>();

    public FamilyAuthPresenter(FamilyAuthView familyAuthView) {
        this.view = familyAuthView;
        this.api = ApiFactory.getWalletApi();
        family = new Family();
        members = new ArrayList<>();
    }

    public void loadFirstPage() {
        // Nulling the stored members marks the next response as a first page, so membersCallback
        // clears the list instead of appending to it.
        family.setMembers(null);
        api.updateFamily(familyId, keyword, family, membersCallback);
    }

    public RequestDataCallback membersCallback = new RequestDataCallback<Family>() {
        @Override
        public void dataCallback(final Family family) {
            // Loading is marked finished before any check, so the view's loading state ends even
            // when the response is rejected or reports an error.
            view.requestDataFinish();
            if (!checkCallbackData(family, true)) {
                return;
            }
            if (family.getError() == 0) {
                if (getFamily().getMembers() == null) {
                    members.clear();
                    view.onMembersReset();
                }
                // Ignore a repeated response for the page already loaded
                if (getFamily().getMembers() != null && family.getCurrent_page() == getFamily().getCurrent_page()) {
                    return;
                }
                // The response becomes the stored family, so its page number and members are what
                // the next duplicate check and loadNextPage look at.
                FamilyAuthPresenter.this.family = family;
                if (family.getMembers() != null) {
                    members.addAll(family.getMembers());
                }
                view.showEmptyState(members.isEmpty());
            } else {
                view.showToast(family.getError_reason());
            }
        }
    };

    public void updateSelection(User member, boolean isSelected) {
        if (isSelected) {
            // No duplicate check here; the shown callers only add after flipping a member from
            // unselected to selected.
            selectedUsers.add(member);
        } else {
            try {
                selectedUsers.remove(member);
            } catch (Exception e) {
            }
        }
    }

    public List<User> getMembers() {
        return members;
    }

    public void setQuery(String keyword, String familyId) {
        this.familyId = familyId;
        this.keyword = keyword;
    }

    public void toggleSelectAll() {
        // The flag flips on every call and only pending members (status 0) are touched; members
        // already in the target state are skipped, so selectedUsers gets no duplicate add or stray
        // remove.
        allSelected = !allSelected;
        for (User m : members) {
            if (m.getAuth_status() == 0) {
                if (allSelected) {
                    if (!m.isSelect()) {
                        m.setSelect(true);
                        updateSelection(m, true);
                    }
                } else {
                    if (m.isSelect()) {
                        m.setSelect(false);
                        updateSelection(m, false);
                    }
                }
            }
        }
        view.showEmptyState(members.isEmpty());
    }

    public void clearSelection() {
        selectedUsers.clear();
        allSelected = false;
    }

    public void submitAuthStatus(String status) {
        // Ids are joined with a trailing comma, e.g. ids 7 and 9 give "7,9,"; an empty string
        // means nothing was selected and no request is sent.
        String userIds = "";
        for (User u : selectedUsers) {
            userIds += u.getId() + ",";
        }
        if (TextUtils.isEmpty(userIds)) {
            view.showToast(R.string.please_select_user);
            return;
        }
        MLog.i("haoran", "status: " + status);
        MLog.i("haoran", "user_ids: " + userIds);
        api.createFamily(familyId, userIds, status, new RequestDataCallback<Family>() {
            @Override
            public void dataCallback(Family family) {
                if (!checkCallbackData(family, true)) {
                    return;
                }
                if (family.isSuccess()) {
                    view.onMembersReset();
                    // 更新数据
                    if (family.getMembers() != null) {
                        // Each returned member replaces the loaded member with the same id at the
                        // same index, so positions and the adapter's rows stay aligned; loaded
                        // members absent from the response are kept as they were.
                        for (int i = 0; i <= members.size() - 1; i++) {
                            User member = members.get(i);
                            for (User newMember : family.getMembers()) {
                                if (member.getId() == newMember.getId()) {
                                    members.set(i, newMember);
                                    break;
                                }
                            }
                        }
                        view.showEmptyState(members.isEmpty());
                    }
                }
                // The server's reason text is shown whether or not the request succeeded.
                view.showToast(family.getError_reason());
            }
        });
    }

    public Family getFamily() {
        return family;
    }

    public void loadNextPage() {
        // On the last page no request is sent, and the loading state is closed after a 200 ms
        // delay instead.
        if (family.isLastPaged()) {
            finishLoadingDelayed();
        } else {
            api.updateFamily(familyId, keyword, family, membersCallback);
        }
    }

    public User getMember(int position) {
        return members.get(position);
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void finishLoadingDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestDataFinish();
            }
        }, 200);
    }

    public void checkSelectionEmpty() {
        // Scans members rather than selectedUsers; finding no ticked pending member is reported to
        // the view through onMembersReset.
        boolean hasSelections = false;
        for (User u : members) {
            if (u.getAuth_status() == 0 && u.isSelect()) {
                hasSelections = true;
                break;
            }
        }
        if (hasSelections) {
            return;
        }
        view.onMembersReset();
    }
}
