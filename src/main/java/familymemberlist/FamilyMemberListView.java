package familymemberlist;

import app.base.view.BaseView;

/**
 * One family member list (members or guests) as its presenter sees it.
 */
public interface FamilyMemberListView extends BaseView {

    void onMemberItemClick(int position);

    /**
     * A position of -1 means the whole list changed; isEmpty shows the empty view.
     */
    void onDataLoaded(int position, boolean isEmpty);

    void onTransferPatriarchSuccess();
}
