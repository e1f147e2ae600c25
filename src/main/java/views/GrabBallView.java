package views;

import app.base.view.BaseView;

/**
 * View side of the grab-ball dialog (a call invitation to answer before its time runs out).
 */
public interface GrabBallView extends BaseView {

    /** the answer went through: close the dialog */
    void onDismiss();
}
