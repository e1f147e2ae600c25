/*
 * Shows a centered, cancelable popup built from a TipPopup, with a plain-text title, HTML-rendered
 * content and a three-column grid of the popup's families. The close icon dismisses the popup. The
 * application button sends one batch request for every listed family. The tipPopup field is set in
 * the constructor and read again by applyJoin, so the families requested are the same ones the
 * grid shows. A success response shows the server's reason text and closes the dialog; a failure
 * shows that text and keeps it open.
 */
package com.bravatro.kiwi.dialog;

import app.api.ApiFactory;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dialog.BaseDialog;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.TipPopup;
import com.bravatro.kiwi.R;

import java.util.List;

import app.ui.adapter.FamilyAdapter;

public class JoinFamilyLimitDialog extends BaseDialog {

    /**
     * Holds the popup data for applyJoin, which reads its family list when the button is pressed.
     */
    public TipPopup tipPopup;

    public JoinFamilyLimitDialog(Context context, TipPopup tipPopup) {
        this(context, R.style.base_dialog, tipPopup);
    }

    public JoinFamilyLimitDialog(Context context, int themeResId, TipPopup tipPopup) {
        super(context, themeResId);
        setContentView(R.layout.dialog_join_family_limit);

        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.gravity = Gravity.CENTER;
        window.setAttributes(windowParams);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        this.tipPopup = tipPopup;

        TextView title = findViewById(R.id.tv_title);
        title.setText(tipPopup.getTitle());
        TextView content = findViewById(R.id.tv_content);
        // Only the content is parsed as HTML; the title above is set as plain text.
        content.setText(Html.fromHtml(tipPopup.getContent()));

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        // Three families per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        FamilyAdapter adapter = new FamilyAdapter(getContext(), tipPopup.getFamilies());
        recyclerView.setAdapter(adapter);

        // Field initializers run after super() returns and before the rest of this body, so
        // clickListener is already non-null here even though it is declared further down.
        findViewById(R.id.iv_close).setOnClickListener(clickListener);
        findViewById(R.id.tv_application).setOnClickListener(clickListener);

    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_close) {
                dismiss();
            } else if (v.getId() == R.id.tv_application) {
                applyJoin();
            }
        }
    };

    /**
     * 批量申请加入家族
     */
    public void applyJoin() {
        // Builds a comma-separated id list with no trailing comma: ids 5, 8, 12 give "5,8,12", one
        // id gives just that id, and an empty list sends an empty string.
        List<Family> families = tipPopup.getFamilies();
        String family_ids = "";
        for (int i = 0; i < families.size(); i++) {
            Family f = families.get(i);
            if (i == families.size() - 1) {
                family_ids += f.getId();
            } else {
                family_ids += f.getId() + ",";
            }
        }

        ApiFactory.getWalletApi().batchApplyFamily(family_ids, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol object) {
                // A null response leaves the dialog open and shows no toast.
                if (null == object) {
                    return;
                }
                if (object.isSuccess()) {
                    // Both branches show getError_reason, which here carries the success message
                    // as well as the failure reason.
                    showToast(object.getError_reason());
                    dismiss();
                } else {
                    showToast(object.getError_reason());
                }
            }
        });
    }
}
