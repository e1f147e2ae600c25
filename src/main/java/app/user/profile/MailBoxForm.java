/*
 * Form holding a tab index and a box type, with a check for the "mail_box" type.
 */
package app.user.profile;

import android.text.TextUtils;

import com.app.model.form.Form;

public class MailBoxForm extends Form {
    public int tabIndex;
    public String boxType;

    public boolean isMailBox() {
        return TextUtils.equals(boxType, "mail_box");
    }
}
