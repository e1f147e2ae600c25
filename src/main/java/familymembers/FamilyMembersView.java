package familymembers;

import app.base.view.BaseView;

/**
 * The family members screen (member and guest tabs) as its presenter sees it.
 */
public interface FamilyMembersView extends BaseView {
}
