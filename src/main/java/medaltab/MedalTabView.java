package medaltab;

import app.base.view.BaseView;

import com.app.model.protocol.MedalsListP;

/**
 * The medal screen as its presenter sees it: one tab per medal category and the owner's header.
 */
public interface MedalTabView extends BaseView {

    void bindTabs(MedalsListP p);
}
