/*
 * Configures a one-key phone-number login page, shown as a bottom dialog, through the gatewayauth
 * AuthUIConfig.Builder. The dialog size comes from the real window size in dp. The other settings
 * are fixed: privacy links resolved through RuntimeData, resource names for images and animations,
 * text sizes and vertical offsets. One shared instance is reached through getInstance.
 */
package login;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;

import com.app.model.RuntimeData;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.mobile.auth.gatewayauth.AuthUIConfig;

public class LoginUiConfig {
    public LoginUiConfig() {

    }

    /**
     * The holder class is initialized on the first getInstance call, which creates the shared
     * instance lazily without explicit locking.
     */
    public static class InstanceHolder {
        public static LoginUiConfig instance = new LoginUiConfig();
    }

    public static LoginUiConfig getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns the builder unbuilt, so the caller can add settings before building. On API 26
     * alone, orientation uses SCREEN_ORIENTATION_BEHIND instead of sensor portrait, because that
     * release rejects fixed orientations on translucent activities such as a dialog-style page.
     */
    public AuthUIConfig.Builder createUiConfig(Context mContext) {
        // 设置登录页为竖屏，可以在配置中动态设置，也可以在AndroidManifest中设置
        int orientation = Build.VERSION.SDK_INT == Build.VERSION_CODES.O ? ActivityInfo.SCREEN_ORIENTATION_BEHIND : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        float dialogWidth = 1f;
        float dialogHeight = 0.65f;
        // Real pixel sizes are converted to dp so the dialog size below uses the same unit as the
        // dp offsets in the builder.
        int mScreenWidth = DisplayHelper.getWindowRealWidth(mContext);
        int mScreenWidthDP = DisplayHelper.pxToDp(mScreenWidth);
        int mScreenHeight = DisplayHelper.getWindowRealHeight(mContext);
        int mScreenHeightDP = DisplayHelper.pxToDp(mScreenHeight);

        int loginBtnWidth = (int) (mScreenWidthDP * dialogWidth);
        // The dialog spans the full width and 65% of the height less 50 dp; a 400 x 800 dp screen
        // gives 400 x 470.
        int loginBtnHeight = (int) (mScreenHeightDP * dialogHeight - 50);
        int loginBtnHeightUnit = loginBtnHeight / 10;

        MLog.i("login bottom ", "w:" + loginBtnWidth + " h:" + loginBtnHeight);
        // Image, background and animation arguments are resource names rather than IDs, so
        // renaming any of those resources breaks the lookup without a compile error. Offsets
        // ending in _B count from the dialog bottom: privacy text at 15, the login button at 170
        // with a height of 44 reaching 214, and the number field at 220 just above it.
        AuthUIConfig.Builder builder = new AuthUIConfig.Builder()

                //共享属性
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#007AFF"))  //前一个参数设置APP协议文字颜色，后一个参数设置运营商协议文字颜色
                .setAppPrivacyOne("《用户协议》", RuntimeData.getInstance().getWebViewUrl("url://m/product_channels/agree")) //后一个参数是特殊文本跳转url
                .setAppPrivacyTwo("《隐私协议》", RuntimeData.getInstance().getWebViewUrl("url://m/product_channels/privacy"))
                .setPrivacyTextSize(12)
                .setNavHidden(true)
                .setSwitchAccHidden(true)
                .setPrivacyMargin(46)
                .setPrivacyState(false)
                .setCheckboxHidden(false)
                .setLogBtnToastHidden(true)

                //授权页属性
                .setNavColor(0xFFFFFF)  //导航栏背景色
                .setStatusBarColor(0xFFFFFF) //状态栏背景色
                .setStatusBarHidden(false) //当android版本大于6.0时生效(6.0以下手机无法修改状态栏颜色,因此默认为true隐藏)
                .setNavReturnHidden(true)
                .setNavReturnImgHeight(50)
                .setNavReturnImgWidth(50)
                .setNavTextColor(0xFFFFFF)     //导航栏标题颜色
                .setCheckBoxWidth(35)
                .setCheckBoxHeight(35)
                .setUncheckedImgPath("icon_agreement_unselect")
                .setCheckedImgPath("icon_agreement_select")
                .setLogoImgPath("ic_launcher_round")
                .setLogoOffsetY(0)
                .setLogoWidth(42).setLogoHeight(42)
                .setSloganText(" ").setSloganTextSize(11)//设置标语内容 不设置则不显示
                .setLogBtnMarginLeftAndRight(30)
                .setLogBtnBackgroundPath("shape_main_color_bg")//登录按钮背景

                .setPrivacyOffsetY_B(15)
                //设置授权页面webview
                .setWebViewStatusBarColor(Color.parseColor("#ffffff"))
                .setWebNavReturnImgPath("icon_login_back_black")
                .setWebNavColor(Color.parseColor("#ffffff"))
                .setWebNavTextColor(Color.parseColor("#000000"))
                .setPageBackgroundPath("dialog_page_background")
                //设置底部对话框形式页面
                .setDialogAlpha(0.00f)

                //进出动画
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity","out_activity")

                .setNumberSize(26)
                .setNumFieldOffsetY_B(220)//设置号码栏y轴偏移量，单位：dp

                .setLogBtnText("一键登录")
                .setLogBtnTextSize(17)

                .setLogBtnOffsetY_B(170)
                .setLogBtnHeight(44)

                .setVendorPrivacyPrefix("《").setVendorPrivacySuffix("》")
                .setDialogHeight(loginBtnHeight)
                .setDialogWidth(loginBtnWidth)
                .setDialogBottom(true)//设置授权页面对话框形式下是否对话框在底部

                .setScreenOrientation(orientation);

        return builder;
    }
}
