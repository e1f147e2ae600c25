/*
 * Centered dialog for editing a notice of up to 500 characters, with a live count label.
 * setContent stores the original text, show() loads it into the editor, and a TextWatcher strips
 * spaces and cuts overlong input as the user types. Confirm reports the text to
 * OnNoticeSaveListener only when it differs from the original. Any other dismissal with changed
 * text first asks for confirmation, and the saved flag lets the final dismiss skip that prompt.
 */
package com.module.lantaren.dialog.setting.notice;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.app.dialog.BaseDialog;
import com.app.dialog.MessageDialog;
import com.module.lantaren.R;

import listener.NormalClickListener;

public class LantaRenEditNoticeDialog extends BaseDialog {

    public TextView countView;
    public EditText inputView;

    /**
     * Original text used to detect unsaved edits; it stays null until setContent is called.
     */
    public String content;
    public int maxLength = 500;
    /**
     * One-shot flag: it is set just before a dismiss that should skip the unsaved-changes prompt,
     * and reset inside dismiss.
     */
    public boolean saved;

    public interface OnNoticeSaveListener{

        void onNoticeSave(String content);

    }

    public OnNoticeSaveListener listener;

    public LantaRenEditNoticeDialog(Context context, OnNoticeSaveListener listener) {
        super(context, R.style.base_dialog);
        this.listener = listener;

        setContentView(R.layout.dialog_voice_room_input_notice);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT ;
        lp.gravity = Gravity.CENTER;
        lp.dimAmount = 0f;
        dialogWindow.setAttributes(lp);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        countView = findViewById(R.id.tv_num);
        inputView = findViewById(R.id.et_content);

        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        findViewById(R.id.tv_confirm).setOnClickListener(clickListener);

        inputView.addTextChangedListener(textWatcher);
    }

    public void setContent(String content) {
        // Null becomes empty so the value can be compared with the editor's text.
        this.content = content==null?"":content;
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Removes spaces by splitting on a space and joining the pieces, so "a b c" becomes
            // "abc" with the cursor at the end. setText re-enters this watcher, and the second
            // pass finds no spaces, so it stops there.
            if(s.toString().contains(" ")){ // 把空格去掉
                String[] str = s.toString().split(" ");
                StringBuffer sb = new StringBuffer();
                for(int i=0; i<str.length; i++){
                    sb.append(str[i]);
                }
                inputView.setText(sb.toString());
                inputView.setSelection(sb.length());
            }

            // Counts from the editor rather than from s, so the figure reflects the text after
            // spaces were removed.
            countView.setText(String.format("(%d/%d)", inputView.getText().length(), maxLength));
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(s==null){
                return;
            }
            // The limit is checked on the trimmed text, so leading or trailing whitespace such as
            // newlines is not counted. The cut below uses the untrimmed text, so 501 visible
            // characters become the first 500.
            String content = s.toString().trim();
            int length = content.length();
            if(length <= maxLength){ // 可以输入
                return;
            }
            // setText runs the watcher again, and the 500-character text then passes the check.
            inputView.setText(s.subSequence(0, maxLength));
            showToast(String.format("最多输入%d个字", maxLength));
            inputView.setSelection(inputView.getText().length());
        }
    };

    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if(v.getId() == R.id.tv_cancel){
                dismiss();
            }else if(v.getId() == R.id.tv_confirm){
                if(listener!=null){
                    // TextUtils.equals compares character contents, so an Editable and a String
                    // with the same text count as equal and no save is reported.
                    if(!TextUtils.equals(inputView.getText(), content)) {
                        listener.onNoticeSave(inputView.getText().toString());
                    }
                }
                // Marked saved even when nothing changed, so the dismiss below closes without a
                // prompt.
                saved = true;
                dismiss();
            }
        }
    };

    @Override
    public synchronized void dismiss() {
        // Closes directly when there is no editor, when the close was marked saved, or when the
        // text is unchanged; saved is reset so the next dismissal checks again.
        if(inputView==null || saved || TextUtils.equals(inputView.getText(),content)){
            saved = false;
            super.dismiss();
            return;
        }
        MessageDialog dialog = new MessageDialog(getContext(), "", "您还未保存，确定要退出吗？", "",
            new MessageDialog.MessageDialogListener() {
                @Override
                public void onConfirm(String action, String data) {
                    // Confirming discards the edits: saved lets the re-entered dismiss close at
                    // once.
                    saved = true;
                    dismiss();
                }

                @Override
                public void onCancel(String action) {
                }

                @Override
                public void onDismiss(String action) {
                }
            });
        dialog.show();
    }

    @Override
    public synchronized void show() {
        super.show();
        if(inputView!=null) {
            // setText runs the watcher, so the loaded text is also stripped of spaces and capped
            // at maxLength.
            inputView.setText(content);
            inputView.setSelection(inputView.getText().length());
        }
        if(countView!=null){
            int count = inputView!=null?inputView.getText().length():0;
            // The current count is concatenated into the format, leaving only %d for maxLength; 12
            // characters give (12/500).
            countView.setText(String.format("("+count+"/%d)", maxLength));
        }
    }
}
