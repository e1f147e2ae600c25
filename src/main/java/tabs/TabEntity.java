package tabs;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * One text tab of a tab layout (no icons) and the id of what it selects.
 */
public class TabEntity implements CustomTabEntity {

    public final String title;
    public final String id;

    public TabEntity(String title, String id) {
        this.title = title;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
