/*
 * Mutable value for an ad error: the mediation layer's code and message, plus a third-party SDK's
 * code and message. The four-argument constructor and the message setters pass both strings to
 * ArgChecks. The mask constructor and the no-argument constructor substitute 0 and the empty
 * string for defaulted fields. equals and hashCode cover all four fields.
 */
package app.ad;

import app.internal.ArgChecks;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ShowError {
    public int code;
    public String message;
    public int thirdSdkErrorCode;
    public String thirdSdkErrorMessage;

    public ShowError(int code, String message, int thirdSdkErrorCode, String thirdSdkErrorMessage) {
        ArgChecks.checkNotNullParameter(message, "message");
        ArgChecks.checkNotNullParameter(thirdSdkErrorMessage, "thirdSdkErrorMessage");
        this.code = code;
        this.message = message;
        this.thirdSdkErrorCode = thirdSdkErrorCode;
        this.thirdSdkErrorMessage = thirdSdkErrorMessage;
    }

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(String message) {
        ArgChecks.checkNotNullParameter(message, "<set-?>");
        this.message = message;
    }

    public final void setThirdSdkErrorCode(int thirdSdkErrorCode) {
        this.thirdSdkErrorCode = thirdSdkErrorCode;
    }

    public final void setThirdSdkErrorMessage(String thirdSdkErrorMessage) {
        ArgChecks.checkNotNullParameter(thirdSdkErrorMessage, "<set-?>");
        this.thirdSdkErrorMessage = thirdSdkErrorMessage;
    }

    public ShowError() {
        // Mask 15 sets all four bits, giving code 0, message "", third-party code 0 and
        // third-party message "".
        this(0, (String)null, 0, (String)null, 15, (DefaultConstructorMarker)null);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ShowError) {
                ShowError error = (ShowError)other;
                // The two codes are compared by value and the two messages through
                // ArgChecks.areEqual.
                if (this.code == error.code && ArgChecks.areEqual(this.message, error.message) && this.thirdSdkErrorCode == error.thirdSdkErrorCode && ArgChecks.areEqual(this.thirdSdkErrorMessage, error.thirdSdkErrorMessage)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Folds the four fields with multiplier 31, with a null string adding 0. Example: code 1,
        // third-party code 2 and both strings null give 31, then 961, then 963, and 963 * 31 =
        // 29853 is returned.
        int result = Integer.hashCode(this.code);
        String text = this.message;
        int lastHash = 0;
        int fieldHash;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        result = (result * 31 + fieldHash) * 31 + Integer.hashCode(this.thirdSdkErrorCode);
        text = this.thirdSdkErrorMessage;
        if (text != null) {
            lastHash = text.hashCode();
        }

        return result * 31 + lastHash;
    }

    @Override
    public String toString() {
        return "ShowError(code=" + this.code + ", message=" + this.message + ", thirdSdkErrorCode=" + this.thirdSdkErrorCode + ", thirdSdkErrorMessage=" + this.thirdSdkErrorMessage + ")";
    }

    // Each set bit of mask replaces the matching argument with its default value.
    public ShowError(int code, String message, int thirdSdkErrorCode, String thirdSdkErrorMessage, int mask, DefaultConstructorMarker defaults) {
        // Bits map to parameters in order: 1 code, 2 message, 4 third-party code and 8 third-party
        // message. Unlike EcpmInfo, defaulted strings become "" rather than null.
        this((mask & 1) != 0 ? 0 : code, (mask & 2) != 0 ? "" : message, (mask & 4) != 0 ? 0 : thirdSdkErrorCode,
                (mask & 8) != 0 ? "" : thirdSdkErrorMessage);
    }
}
