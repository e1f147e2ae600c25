package familylist;

import app.base.view.BaseView;

import com.app.model.protocol.FamilyListP;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Family;

import java.util.List;

/**
 * The family square page: its tabs, its banners and the user's own family card.
 */
public interface FamilyListView extends BaseView {

    void showFamilyList(FamilyListP data);

    void showBanners(List<Banner> banners, String imageRatio);

    /**
     * family null: the user is in no family.
     */
    void showFamilyInfo(Family family);

    void refreshViewState();
}
