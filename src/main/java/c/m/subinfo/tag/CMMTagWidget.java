package c.m.subinfo.tag;

import app.api.ApiProvider;
import app.base.BaseController;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import c.m.editinfo.R;

import com.app.activity.BaseWidget;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.EditInfoB;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag picker opened from the edit-info page: it lists the options of the item being edited
 * ("edit_info_tmp", with the options in "edituser_option_tmp"), keeps at most max_select_count of
 * them checked, and hands the checked ones back joined by commas.
 */
public class CMMTagWidget extends BaseWidget {

    public EditInfoB editInfo;
    public UserOptionP.Tags tags;
    public List<String> selected = new ArrayList<>();
    public LinearLayout tagsLayout;

    public CMMTagWidget(Context context) {
        super(context);
    }

    public CMMTagWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CMMTagWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BaseController getPresenter() {
        return null;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_tag_cmm);
        tagsLayout = (LinearLayout) findViewById(R.id.ll_tags);
        editInfo = ApiProvider.getPrimaryApi().getTempData("edit_info_tmp", false);
        UserOptionP option = ApiProvider.getPrimaryApi().getTempData("edituser_option_tmp", false);
        if (editInfo == null || option == null) {
            return;
        }
        tags = tagsOf(option, editInfo.getKey());
        if (editInfo.getTagData() != null && editInfo.getTagData().getList() != null) {
            selected.addAll(editInfo.getTagData().getList());
        }
        if (tags == null || tags.getList() == null) {
            return;
        }
        setText(R.id.tv_tag_tip, getContext().getString(R.string.tag_max_select, tags.getMax_select_count()));
        for (String tag : tags.getList()) {
            CheckBox box = new CheckBox(getContext());
            box.setText(tag);
            box.setChecked(selected.contains(tag));
            box.setOnCheckedChangeListener(checkedChangeListener);
            tagsLayout.addView(box);
        }
    }

    /**
     * The option list that belongs to an edit-info key, or null for a key with no tag options.
     */
    public static UserOptionP.Tags tagsOf(UserOptionP option, String key) {
        if ("personal_tags".equals(key)) return option.getPersonal_tags();
        if ("tours".equals(key)) return option.getTours();
        if ("musics".equals(key)) return option.getMusics();
        if ("sports".equals(key)) return option.getSports();
        if ("foots".equals(key)) return option.getFoots();
        if ("movies".equals(key)) return option.getMovies();
        if ("books".equals(key)) return option.getBooks();
        return null;
    }

    public CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            String tag = buttonView.getText().toString();
            if (!isChecked) {
                selected.remove(tag);
            } else if (tags.getMax_select_count() > 0 && selected.size() >= tags.getMax_select_count()) {
                buttonView.setChecked(false);
                showToast(getContext().getString(R.string.tag_max_select, tags.getMax_select_count()));
            } else if (!selected.contains(tag)) {
                selected.add(tag);
            }
        }
    };

    public String getTagTitle() {
        return editInfo == null ? "" : editInfo.getTitle();
    }

    /**
     * Leaves the page handing the checked tags back to the edit-info page; none checked hands back
     * "" (the activity's setResult keeps an empty text, the widget's leaves it out).
     */
    public void goBack() {
        if (mActivity != null) {
            mActivity.setResult(TextUtils.join(",", selected));
        }
    }
}
