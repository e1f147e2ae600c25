package medallist;

import app.base.view.BaseView;

import com.app.model.protocol.MedalsListP;
import com.app.model.protocol.bean.Medals;

/**
 * One medal category page as its presenter sees it.
 */
public interface MedalView extends BaseView {

    void refreshMedals(MedalsListP p);

    void showMedalDetail(Medals medals);
}
