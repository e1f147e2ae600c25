package c.m.m.module.teenagers;

import app.api.ApiFactory;

import android.text.TextUtils;

import com.app.util.BaseConst;
import com.app.util.SPManager;

/**
 * The teenager-mode password, kept per account under the user id followed by
 * BaseConst.TEENAGES_PWD_KEY; the mode is on while a password is stored.
 */
public class TeenagersPassword {

    public static String key() {
        return ApiFactory.getAccountApi().getCurrentUser().getId() + BaseConst.TEENAGES_PWD_KEY;
    }

    public static String get() {
        return SPManager.getInstance().getString(key());
    }

    public static boolean isOpen() {
        return !TextUtils.isEmpty(get());
    }

    public static void save(String password) {
        SPManager.getInstance().putString(key(), password);
    }
}
