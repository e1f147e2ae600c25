/*
 * Edits a Family's join conditions. onCreateContent binds the checkbox and two level fields,
 * onAfterCreate fills them from the Family passed as the screen's parameter, and the save button
 * sends them through the wallet API's updateFamilySetting. readLevel turns field text into a
 * number for both hasChanges and save. A successful reply copies the values into the same Family
 * object before the screen finishes.
 */
package com.c.m.m.familyjoincondition;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.app.activity.BaseWidget;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Family;
import com.bravatro.assemble.R;

import app.api.ApiFactory;
import app.base.BaseController;
import app.bridge.BridgeHolder;
import app.bridge.BridgeView;
import listener.NormalClickListener;

/**
 * Join conditions of a family (the Family handed in as the screen's parameter): whether joining
 * is limited, and the lowest fortune and charm levels a member needs. Saved through
 * updateFamilySetting; the screen asks hasChanges() before it closes.
 */
public class FamilyJoinConditionWidget extends BaseWidget implements BridgeView {
    /**
     * Created lazily by getPresenter; save's callback uses it to check the reply.
     */
    public BridgeHolder presenter;
    public Family family;
    public CheckBox limitJoinBox;
    public EditText fortuneLevelEdit;
    public EditText charmLevelEdit;

    public FamilyJoinConditionWidget(Context context) {
        super(context);
    }

    public FamilyJoinConditionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FamilyJoinConditionWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.tv_save) {
                save();
            }
        }
    };

    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            presenter = new BridgeHolder(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_family_join_condition);
        limitJoinBox = (CheckBox) findViewById(R.id.cb_limit_join);
        fortuneLevelEdit = (EditText) findViewById(R.id.et_fortune_level);
        charmLevelEdit = (EditText) findViewById(R.id.et_charm_level);
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.tv_save, clickListener);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Without a Family the fields stay empty, and hasChanges and save both do nothing.
        family = getParam();
        if (family == null) {
            return;
        }
        // limit_join 1 means limited; any other value leaves the box unchecked, and getLimitJoin
        // writes 0 back for an unchecked box.
        limitJoinBox.setChecked(family.getLimit_join() == 1);
        fortuneLevelEdit.setText(String.valueOf(family.getLimit_fortune_level()));
        charmLevelEdit.setText(String.valueOf(family.getLimit_charm_level()));
    }

    public int getLimitJoin() {
        return limitJoinBox.isChecked() ? 1 : 0;
    }

    /**
     * Blank text and text that is not a whole number both read as 0: " 12 " gives 12, "abc" gives
     * 0.
     */
    public int readLevel(EditText editText) {
        String text = editText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * True when what the screen shows differs from the family's saved conditions.
     */
    public boolean hasChanges() {
        if (family == null) {
            return false;
        }
        // Because readLevel maps blank to 0, clearing a field whose saved level is 0 does not
        // count as a change.
        return getLimitJoin() != family.getLimit_join()
                || readLevel(fortuneLevelEdit) != family.getLimit_fortune_level()
                || readLevel(charmLevelEdit) != family.getLimit_charm_level();
    }

    public void save() {
        if (family == null) {
            return;
        }
        // Values are read once before the request and captured, so edits made while it runs do not
        // reach the Family object.
        final int limitJoin = getLimitJoin();
        final int fortuneLevel = readLevel(fortuneLevelEdit);
        final int charmLevel = readLevel(charmLevelEdit);
        showProgress();
        // The family id and both levels are sent as strings, the join limit as an int.
        ApiFactory.getWalletApi().updateFamilySetting(String.valueOf(family.getId()), limitJoin,
                String.valueOf(fortuneLevel), String.valueOf(charmLevel), new RequestDataCallback<Family>() {
                    @Override
                    public void dataCallback(Family data) {
                        // The progress indicator is hidden before any check, so it also goes away
                        // on a rejected reply.
                        hideProgress();
                        if (!presenter.checkCallbackData(data, true)) {
                            return;
                        }
                        // On failure the screen stays open with the server's reason shown and the
                        // Family unchanged.
                        if (data.isErrorNone()) {
                            family.setLimit_join(limitJoin);
                            family.setLimit_fortune_level(fortuneLevel);
                            family.setLimit_charm_level(charmLevel);
                            finish();
                        } else {
                            showToast(data.getError_reason());
                        }
                    }
                });
    }
}
