/*
 * Builds a report form with selectable reason tags, a free-text explanation with a length counter,
 * a four-column grid of picked images, and a switch that is on by default. ReportPresenter holds
 * the options, selected media and max count; this widget draws them and passes user actions to it.
 * onCreateContent uses presenter without creating it, so it relies on getPresenter having run
 * first. onAfterCreate then gives the UserForm param to the presenter before building the image
 * grid. After a successful submit, a delayed callback sets the switch state as the result.
 */
package com.dordabex.report;

import app.threadpool.AppExecutors;
import executor.SoftReferenceCallback;

import app.report.complain.ReportView;
import app.report.complain.ReportPresenter;
import app.report.complain.ReportImageAdapter;
import app.report.complain.ReportOption;

import app.base.BaseController;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.chatinput.tagflow.FlowLayout;
import com.braletia.chatinput.tagflow.TagAdapter;
import com.braletia.chatinput.tagflow.UsefulExpressionsLayout;
import com.app.activity.BaseWidget;
import com.app.model.form.UserForm;
import com.app.util.PictureSelectUtil;
import com.kyleduo.switchbutton.SwitchButton;
import com.luck.picture.lib.entity.LocalMedia;

import java.lang.ref.SoftReference;
import java.util.List;

public class ReportWidgetCMM extends BaseWidget implements ReportView, View.OnClickListener {
    public RecyclerView imageRecycler;
    public EditText explainEdit;
    public UsefulExpressionsLayout tagLayout;
    public ReportImageAdapter imageAdapter;
    public TextView imageNumberView;
    public ReportPresenter presenter;
    public SwitchButton pullBlackSwitch;

    public ReportWidgetCMM(Context context) {
        super(context);
    }

    public ReportWidgetCMM(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportWidgetCMM(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BaseController getPresenter() {
        // Created lazily and cached, so every later call returns the same presenter.
        if (presenter == null) {
            presenter = new ReportPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.report_widget_cmm);
        explainEdit = (EditText) findViewById(R.id.et_explain);
        imageNumberView = (TextView) findViewById(R.id.tv_report_image_number);
        pullBlackSwitch = (SwitchButton) findViewById(R.id.sb_meanwhile_pull_black);
        // Starts checked without firing a change event, so blocking is on unless the user turns it
        // off.
        pullBlackSwitch.setCheckedNoEvent(true);

        TextView tvReportExplain = (TextView) findViewById(R.id.tv_report_explain);

        tagLayout = (UsefulExpressionsLayout) findViewById(R.id.tfl_tag_view);
        // Options are read once; the tag click handler changes their selection through the
        // presenter, and the adapter then redraws from this same list.
        final List<ReportOption> options = presenter.getOptions();

        final TagAdapter<ReportOption> adapter = new TagAdapter<ReportOption>(options) {
            @Override
            public View getView(FlowLayout parent, int position, ReportOption option) {
                LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_report_reason, tagLayout, false);
                TextView label = (TextView) view.findViewById(R.id.tv_content);
                label.setText(option.getLabel());
                // Each redraw copies the option's selected flag onto the label, so the look
                // follows presenter state.
                label.setSelected( option.isSelected());
                return view;
            }
        };
        tagLayout.setAdapter(adapter);
        tagLayout.setOnTagClickListener(new UsefulExpressionsLayout.OnTagClickListener() {
                                            @Override
                                            public boolean onTagClick(View parent, int pos, FlowLayout fl) {
                                                presenter.selectOption(pos);
                                                // Redraws every tag so the selection state set by
                                                // selectOption shows up.
                                                adapter.notifyDataChanged();
                                                return true;
                                            }
                                        }

        );
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        UserForm form = (UserForm) getParam();
        // With no UserForm param the widget finishes at once, and the image grid and adapter are
        // never built.
        if (form == null) {
            finish();
            return;
        }

        presenter.setForm(form);

        // Shows zero over the max before any picks, e.g. 0/4 when the max count is 4.
        setReportImageNumber(0);

        imageRecycler = (RecyclerView) findViewById(R.id.recyclerview);
        imageRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false));
        imageRecycler.setAdapter(imageAdapter = new ReportImageAdapter(presenter));
        // Only the row is hidden; the switch stays checked, so submit still sends 1 for it.
        if (TextUtils.equals(form.getFrom(), "report_family")) {
            setVisibility(R.id.rl_black, View.GONE);
        }
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.tv_report, this);
        // Keeps the character counter in step with every edit.
        explainEdit.addTextChangedListener(textWatcher);
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(s)) {
                setText(findViewById(R.id.tv_explain_length), "0/50");
            } else {
                // Counter shows current length over 50, e.g. 12 typed characters show 12/50; this
                // code does not enforce the limit.
                setText(findViewById(R.id.tv_explain_length), s.length() + "/50");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onItemClick(int position) {
        // A position equal to the media count is the cell after the last image, e.g. with 2 images
        // positions 0 and 1 preview and position 2 opens the picker.
        if (position == presenter.getSelectedMedia().size()) {
            openImagePicker();
        } else {
            PictureSelectUtil.preview(position, presenter.getSelectedMedia());
        }
    }


    public final void openImagePicker() {
        // Asks only for the remaining slots, e.g. max 4 with 1 already selected requests 3.
        PictureSelectUtil.selectImage(presenter.getMaxCount() - presenter.getSelectedMedia().size(),
                true, false);
    }

    public void setReportImageNumber(int num) {
        imageNumberView.setText(num + "/" + presenter.getMaxCount());
    }

    @Override
    public void onEmptyChanged(boolean empty) {
        // imageAdapter stays null until onAfterCreate builds the grid, so this check covers
        // earlier calls.
        if (imageAdapter != null) {
            imageAdapter.notifyDataSetChanged();
        }
        setReportImageNumber(presenter.getSelectedMedia().size());
    }

    @Override
    public void delete(int position) {
        // The submit view is deselected only once the last image is removed.
        if (presenter.getSelectedMedia().isEmpty()) {
            findViewById(R.id.tv_report).setSelected(false);
        }
    }


    public void submitReport() {

        String  explain = explainEdit.getText().toString().trim();
        // The switch state goes to the presenter as 1 when checked and 0 otherwise.
        int  result=pullBlackSwitch.isChecked()?1:0;
        presenter.submit(explain,result);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_report) {
            submitReport();
        }
    }


    @Override
    public void onReportSuccess() {
        // The result is set after 200 ms on the main executor; onDestroy cancels the callback if
        // the widget is destroyed first.
        AppExecutors.getInstance().getMainExecutor().executeDelayed(statusCallback, 200L);
    }

    public final SoftReferenceCallback<ReportWidgetCMM> statusCallback = new SoftReferenceCallback<ReportWidgetCMM>(this) {
        @Override
        public void call(
                SoftReference<ReportWidgetCMM> reference) {
            {
                // The result is the string true or false, not the 1 or 0 sent on submit.
                setResult(getMeanWhilePullBlackStatus());
            }

        }
    };

    private String getMeanWhilePullBlackStatus() {
        // Handles calls made before onCreateContent has found the switch.
        if (null == pullBlackSwitch) {
            return "false";
        }
        if (pullBlackSwitch.isChecked()) {
            return "true";
        }
        return "false";

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // A cancelled or failed pick leaves the media list and counter unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        List<LocalMedia> selectList;
        if (requestCode == PictureSelectUtil.REQUEST_IMAGE) {
            selectList = PictureSelectUtil.getSelectResult(data);
            for (LocalMedia localMedia : selectList) {
                presenter.getSelectedMedia().add(localMedia);
            }
            // The max count is set back to 4 after each image pick.
            presenter.setMaxCount(4);
        }
        // Refreshes the grid and counter for any successful result code, not only image picks.
        onEmptyChanged(presenter.getSelectedMedia().isEmpty());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppExecutors.getInstance().getMainExecutor().cancel(statusCallback);
    }
}
