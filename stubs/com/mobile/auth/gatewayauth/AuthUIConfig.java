// Stand-in for the carrier one-tap sign-in SDK (com.mobile.auth.gatewayauth, never rebuilt here):
// the sign-in page's look, kept as given (the page is never shown here).
package com.mobile.auth.gatewayauth;

import java.util.LinkedHashMap;
import java.util.Map;

public class AuthUIConfig {
    private final Map<String, Object> values;

    AuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    public Object get(String key) {
        return values.get(key);
    }

    /**
     * Each setter here only records its values in a map under a key named after the setter, with a
     * two-value setting kept as a two-element list, and a repeated call replaces the earlier
     * value; the SDK's builder instead styles the sign-in page it shows, which this stub never
     * opens.
     */
    public static class Builder {
        private final Map<String, Object> values = new LinkedHashMap<>();

        public Builder setAppPrivacyColor(int v0, int v1) {
            values.put("AppPrivacyColor", java.util.Arrays.asList(v0, v1));
            return this;
        }

        public Builder setAppPrivacyOne(String v0, String v1) {
            values.put("AppPrivacyOne", java.util.Arrays.asList(v0, v1));
            return this;
        }

        public Builder setAppPrivacyTwo(String v0, String v1) {
            values.put("AppPrivacyTwo", java.util.Arrays.asList(v0, v1));
            return this;
        }

        public Builder setPrivacyTextSize(int v0) {
            values.put("PrivacyTextSize", v0);
            return this;
        }

        public Builder setNavHidden(boolean v0) {
            values.put("NavHidden", v0);
            return this;
        }

        public Builder setSwitchAccHidden(boolean v0) {
            values.put("SwitchAccHidden", v0);
            return this;
        }

        public Builder setPrivacyMargin(int v0) {
            values.put("PrivacyMargin", v0);
            return this;
        }

        public Builder setPrivacyState(boolean v0) {
            values.put("PrivacyState", v0);
            return this;
        }

        public Builder setCheckboxHidden(boolean v0) {
            values.put("CheckboxHidden", v0);
            return this;
        }

        public Builder setLogBtnToastHidden(boolean v0) {
            values.put("LogBtnToastHidden", v0);
            return this;
        }

        public Builder setNavColor(int v0) {
            values.put("NavColor", v0);
            return this;
        }

        public Builder setStatusBarColor(int v0) {
            values.put("StatusBarColor", v0);
            return this;
        }

        public Builder setStatusBarHidden(boolean v0) {
            values.put("StatusBarHidden", v0);
            return this;
        }

        public Builder setNavReturnHidden(boolean v0) {
            values.put("NavReturnHidden", v0);
            return this;
        }

        public Builder setNavReturnImgHeight(int v0) {
            values.put("NavReturnImgHeight", v0);
            return this;
        }

        public Builder setNavReturnImgWidth(int v0) {
            values.put("NavReturnImgWidth", v0);
            return this;
        }

        public Builder setNavTextColor(int v0) {
            values.put("NavTextColor", v0);
            return this;
        }

        public Builder setCheckBoxWidth(int v0) {
            values.put("CheckBoxWidth", v0);
            return this;
        }

        public Builder setCheckBoxHeight(int v0) {
            values.put("CheckBoxHeight", v0);
            return this;
        }

        public Builder setUncheckedImgPath(String v0) {
            values.put("UncheckedImgPath", v0);
            return this;
        }

        public Builder setCheckedImgPath(String v0) {
            values.put("CheckedImgPath", v0);
            return this;
        }

        public Builder setLogoImgPath(String v0) {
            values.put("LogoImgPath", v0);
            return this;
        }

        public Builder setLogoOffsetY(int v0) {
            values.put("LogoOffsetY", v0);
            return this;
        }

        public Builder setLogBtnOffsetY_B(int v0) {
            values.put("LogBtnOffsetY_B", v0);
            return this;
        }

        public Builder setNumFieldOffsetY_B(int v0) {
            values.put("NumFieldOffsetY_B", v0);
            return this;
        }

        public Builder setPrivacyOffsetY_B(int v0) {
            values.put("PrivacyOffsetY_B", v0);
            return this;
        }

        public Builder setLogoWidth(int v0) {
            values.put("LogoWidth", v0);
            return this;
        }

        public Builder setLogoHeight(int v0) {
            values.put("LogoHeight", v0);
            return this;
        }

        public Builder setSloganText(String v0) {
            values.put("SloganText", v0);
            return this;
        }

        public Builder setSloganTextSize(int v0) {
            values.put("SloganTextSize", v0);
            return this;
        }

        public Builder setLogBtnMarginLeftAndRight(int v0) {
            values.put("LogBtnMarginLeftAndRight", v0);
            return this;
        }

        public Builder setLogBtnBackgroundPath(String v0) {
            values.put("LogBtnBackgroundPath", v0);
            return this;
        }

        public Builder setWebViewStatusBarColor(int v0) {
            values.put("WebViewStatusBarColor", v0);
            return this;
        }

        public Builder setWebNavReturnImgPath(String v0) {
            values.put("WebNavReturnImgPath", v0);
            return this;
        }

        public Builder setWebNavColor(int v0) {
            values.put("WebNavColor", v0);
            return this;
        }

        public Builder setWebNavTextColor(int v0) {
            values.put("WebNavTextColor", v0);
            return this;
        }

        public Builder setPageBackgroundPath(String v0) {
            values.put("PageBackgroundPath", v0);
            return this;
        }

        public Builder setDialogAlpha(float v0) {
            values.put("DialogAlpha", v0);
            return this;
        }

        public Builder setAuthPageActIn(String v0, String v1) {
            values.put("AuthPageActIn", java.util.Arrays.asList(v0, v1));
            return this;
        }

        public Builder setAuthPageActOut(String v0, String v1) {
            values.put("AuthPageActOut", java.util.Arrays.asList(v0, v1));
            return this;
        }

        public Builder setNumberSize(int v0) {
            values.put("NumberSize", v0);
            return this;
        }

        public Builder setNumberColor(int v0) {
            values.put("NumberColor", v0);
            return this;
        }

        public Builder setLogBtnText(String v0) {
            values.put("LogBtnText", v0);
            return this;
        }

        public Builder setLogBtnTextSize(int v0) {
            values.put("LogBtnTextSize", v0);
            return this;
        }

        public Builder setLogBtnHeight(int v0) {
            values.put("LogBtnHeight", v0);
            return this;
        }

        public Builder setVendorPrivacyPrefix(String v0) {
            values.put("VendorPrivacyPrefix", v0);
            return this;
        }

        public Builder setVendorPrivacySuffix(String v0) {
            values.put("VendorPrivacySuffix", v0);
            return this;
        }

        public Builder setDialogHeight(int v0) {
            values.put("DialogHeight", v0);
            return this;
        }

        public Builder setDialogWidth(int v0) {
            values.put("DialogWidth", v0);
            return this;
        }

        public Builder setDialogBottom(boolean v0) {
            values.put("DialogBottom", v0);
            return this;
        }

        public Builder setScreenOrientation(int v0) {
            values.put("ScreenOrientation", v0);
            return this;
        }

        /**
         * The map is copied, so setters called on the builder afterwards do not change a config
         * that was already created.
         */
        public AuthUIConfig create() {
            return new AuthUIConfig(new LinkedHashMap<>(values));
        }
    }
}
