/*
 * Edits a family's name or notice, or dissolves the family, choosing the mode from the update type
 * on the Family the opener passes as the page parameter. getPresenter builds a FamilyChatPresenter
 * once; onAfterCreate hands it the family and fills or hides the text box by mode; save sends the
 * edit through presenter.updateFamily, or the dissolve request through presenter.familyModel. Both
 * success callbacks end in setResult. When no family was passed, onAfterCreate closes the page
 * before the presenter is touched.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.app.activity.BaseActivity;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.Family;
import com.bravatro.assemble.R;

import app.base.BaseController;
import app.family.FamilyChatPresenter;
import app.family.FamilyView;
import listener.NormalClickListener;

/**
 * The family's name (update type "update_name"), notice ("update_desc") or dissolution
 * ("family_dissolve"), as the opener sets the type on the family it passes (opened for result):
 * no widget of this page is in the tree, so the host is the plainest form of the family
 * presenter's updateFamily (and of the family API's dismissFamily).
 */
public class FamilyUpdateActivityCMM extends BaseActivity implements FamilyView {

    /**
     * The family ChatNavigator.showFamilyLevel passes (opened for result).
     */
    public Family family;
    public FamilyChatPresenter presenter;
    public EditText contentEdit;

    /**
     * Creates the presenter on the first call and returns the same one after that; onAfterCreate
     * and save read the field directly, so this must have run before them.
     */
    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            presenter = new FamilyChatPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_family_update_cmm);
        super.onCreateContent(savedInstanceState);
        // The family may be null here; onAfterCreate checks for that.
        family = getParam();
        contentEdit = findViewById(R.id.et_content);
        findViewById(R.id.tv_save).setOnClickListener(new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                save();
            }
        });
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                finish();
            }
        });
        // With no family there is no type or id to act on, so the page closes before the presenter
        // is given anything.
        if (family == null) {
            finish();
            return;
        }
        // The presenter gets the family before any save can reach updateFamily or getFamilyId.
        presenter.family = family;
        String type = family.getUpdate_type();
        if ("update_name".equals(type)) {
            setTitle("修改昵称");
            contentEdit.setText(family.getName());
        } else if ("update_desc".equals(type)) {
            setTitle("编辑公告");
            contentEdit.setText(family.getDescriptions());
        } else {
            setTitle("解散家族");
            contentEdit.setVisibility(View.GONE);
            setText(R.id.tv_save, "解散");
        }
    }

    public void save() {
        // The text is trimmed, so a name of only spaces counts as empty and is refused; the notice
        // has no such check and may be sent empty.
        String text = contentEdit.getText().toString().trim();
        String type = family.getUpdate_type();
        if ("update_name".equals(type)) {
            if (TextUtils.isEmpty(text)) {
                showToast("家族名称不能为空");
                return;
            }
            // The name goes in the third argument and the notice in the second, with null in the
            // other slots.
            presenter.updateFamily(null, null, text);
        } else if ("update_desc".equals(type)) {
            presenter.updateFamily(null, text, null);
        } else {
            // Dissolution goes to the family model with the presenter's family id.
            // checkCallbackData screens the reply first; then success runs onQuitSuccess and
            // failure shows the server's error reason.
            presenter.familyModel.dismissFamily(presenter.getFamilyId(), new RequestDataCallback<BaseProtocol>() {
                @Override
                public void dataCallback(BaseProtocol data) {
                    if (presenter.checkCallbackData(data, true)) {
                        if (data.isSuccess()) {
                            onQuitSuccess();
                        } else {
                            showToast(data.getError_reason());
                        }
                    }
                }
            });
        }
    }

    /**
     * Dissolving and updating both finish through setResult, so the opener gets a result either
     * way.
     */
    @Override
    public void onQuitSuccess() {
        setResult();
    }

    @Override
    public void onUpdateSuccess() {
        setResult();
    }
}
