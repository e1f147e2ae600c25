package logindialog;

import android.content.Context;
import android.view.View;

import com.app.dialog.BaseDialog;
import com.module.login.R;

/**
 * Asks the user, who tried to log in without ticking the privacy agreement, to agree first:
 * agreeing goes on with the chosen login (onSelect(type)); declining tells the screen the
 * agreement is still unticked (onPrivacyUnchecked(type)).
 */
public class PhoneLoginDialog extends BaseDialog {

    public interface Callback {
        void onSelect(String type);

        void onPrivacyUnchecked(String type);
    }

    public final Callback callback;
    public String type;

    public PhoneLoginDialog(Context context, String type, Callback callback) {
        super(context, R.style.base_dialog);
        this.type = type;
        this.callback = callback;
        setContentView(R.layout.dialog_phone_login);
        findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (PhoneLoginDialog.this.callback != null) {
                    PhoneLoginDialog.this.callback.onSelect(PhoneLoginDialog.this.type);
                }
            }
        });
        findViewById(R.id.tv_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (PhoneLoginDialog.this.callback != null) {
                    PhoneLoginDialog.this.callback.onPrivacyUnchecked(PhoneLoginDialog.this.type);
                }
            }
        });
    }

    public void setType(String type) {
        this.type = type;
    }
}
