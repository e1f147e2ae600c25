/*
 * Shows a dialog for gifting a title (Designation) with its background image, a gradient-colored
 * name preview, display time, description and diamond cost, plus a name input for custom titles.
 * Typed text is written straight into the Designation and mirrored into the preview, and confirm
 * hands that same object to OnConfirmListener. Back presses and outside touches are disabled, and
 * in this class only the close button dismisses the dialog.
 */
package com.bravatro.giftview;

import listener.NormalClickListener;

import app.base.ImagePresenter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.braletia.shape.AnsenEditText;
import com.braletia.shape.AnsenTextView;
import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.Designation;
import com.y.c.m.giftview.R;

public class PresentTitleDialog extends BaseDialog {
    public OnConfirmListener confirmListener;
    public ImagePresenter imageLoader;

    public AnsenEditText nameEdit;
    public AnsenTextView designationView;
    public ImageView designationBg;
    public TextView showTimeView;
    public TextView explainView;
    public TextView amountView;
    public AnsenTextView confirmButton;

    public Designation designation;

    public PresentTitleDialog(@NonNull Context context, Designation designation, OnConfirmListener listener) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_present_title);
        Window window = getWindow();
        // Full screen width, height fitted to content, centered.
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attr.gravity = Gravity.CENTER;
        window.setAttributes(attr);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        imageLoader = new ImagePresenter(R.mipmap.icon_default_avatar);

        this.designation = designation;

        nameEdit = (AnsenEditText) findViewById(R.id.ed_title_name_value);
        designationView = (AnsenTextView) findViewById(R.id.tv_designation_value);
        designationBg = (ImageView) findViewById(R.id.iv_designation_bg);
        showTimeView = (TextView) findViewById(R.id.tv_show_time_value);
        explainView = (TextView) findViewById(R.id.tv_explain);
        amountView = (TextView) findViewById(R.id.tv_amount);
        confirmButton = (AnsenTextView) findViewById(R.id.tv_confirm);

        this.confirmListener = listener;

        findViewById(R.id.rootview).setOnClickListener(clickListener);
        findViewById(R.id.iv_close).setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        nameEdit.addTextChangedListener(nameWatcher);

        imageLoader.loadImageDefault(designation.getImage(), designationBg);

        // Preset titles show their own name; for custom ones the preview stays empty until
        // nameWatcher fills it from typing.
        if (!designation.isCustom()) {
            designationView.setText(designation.getName());
        }
        // Each gradient color is applied only when given, and resetBackground then rebuilds the
        // preview background from the colors set.
        if (!TextUtils.isEmpty(designation.getStart_color())) {
            designationView.setStartColor(Color.parseColor(designation.getStart_color()));
        }
        if (!TextUtils.isEmpty(designation.getEnd_color())) {
            designationView.setEndColor(Color.parseColor(designation.getEnd_color()));
        }
        if (!TextUtils.isEmpty(designation.getCenter_color())) {
            designationView.setCenterColor(Color.parseColor(designation.getCenter_color()));
        }
        designationView.resetBackground();

        showTimeView.setText(designation.getShow_time());
        explainView.setText(designation.getDescription());
        // The cost gets a diamond suffix, e.g. 100 shows as "100钻石"; is_cover chooses between an
        // overwrite-title and a give-title button label.
        amountView.setText(String.format("%s钻石", designation.getTotal_amount()));
        confirmButton.setText(designation.isIs_cover() ? "覆盖称号" : "赠送称号");
        // The name label and input are made visible only for custom titles; for preset ones the
        // layout's own visibility applies.
        if (designation.isCustom()) {
            setViewVisibilityById(R.id.tv_title, View.VISIBLE);
            setViewVisibilityById(R.id.ed_title_name_value, View.VISIBLE);
        }


    }

    /**
     * The root view also uses this listener but matches neither id, so taps on it do nothing.
     */
    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.iv_close) {
                // The keyboard is hidden with the tapped view's window token before dismissing, so
                // it does not stay open after the dialog closes.
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                dismiss();
            } else if (v.getId() == R.id.tv_confirm) {
                String name = nameEdit.getText().toString();
                // Only custom titles need a name: an empty one shows a prompt and stops, while
                // preset titles confirm regardless of the input. Confirming does not dismiss, so
                // the listener decides.
                if (designation != null && designation.isCustom() && TextUtils.isEmpty(name)) {
                    showToast("请输入您要自定义的称号名称");
                    return;
                }
                if (confirmListener != null) {
                    confirmListener.onConfirm(designation);
                }
            }
        }
    };

    public TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Each edit is written into the Designation so the listener receives the typed name
            // without reading the view.
            if (designation != null) {
                designation.setName(editable.toString());
                // A positive char_length caps input, e.g. 6 allows at most 6 characters; the
                // filter is installed here, so it limits only input after the first change, and
                // setFilters replaces any earlier filters.
                if (designation.getChar_length() > 0) {
                    nameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                    nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(designation.getChar_length())});
                }
            }
            nameEdit.setCompoundDrawables(null, null, null, null);
            designationView.setText(editable.toString());
        }
    };

    public interface OnConfirmListener {
        void onConfirm(Designation designation);
    }

}
