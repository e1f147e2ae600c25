package family;

import app.family.FamilyView;

/**
 * The family management page (com.module.managementfamily.FamilyManagementWidget) as the view of
 * {@link FamilyManagementPresenter}: leaving the family ends in {@link #onExitFamilySuccess()}.
 */
public interface AppView extends FamilyView {

    /** The user left the family. */
    void onExitFamilySuccess();

    /** The page is done and closes. */
    void finishPage();

    @Override
    default void onQuitSuccess() {
        onExitFamilySuccess();
    }

    /** The family's avatar was saved: the page redraws from the family event; nothing else. */
    @Override
    default void onUpdateSuccess() {
    }
}
