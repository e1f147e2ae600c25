/*
 * Runs the location-permission flow and refreshes the stored location. showOpenLocationDialog
 * either answers the caller at once, skips the prompt for the rest of the day, or shows a dialog.
 * Confirming the dialog requests the permission through PermissionHelper, and a grant triggers
 * fetchLocation, which writes any non-null result into RuntimeData. Every outcome decided inside
 * showOpenLocationDialog reaches the caller's PermissionCallback with request code 0, while
 * outcomes of the system request carry that request's own code. A timestamp kept in SPManager
 * under "open_location_dialog_time" is the shared state that limits how often the prompt appears.
 */
package com.app.dialog;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.app.base.R;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Location;
import com.app.util.CoreTimeUtil;
import com.app.util.MLog;
import com.app.util.SPManager;

import java.util.List;

import app.api.ApiProvider;
import app.permission.PermissionCallback;
import app.permission.PermissionHelper;
import app.permission.PermissionItem;

public class LocationPermissionHelper {

    /**
     * Fine and coarse are checked together by hasPermissions, so showOpenLocationDialog treats the
     * request as already granted only when both are held.
     */
    public static String[] locationPermissions = new String[]{
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
    };

    public static void onLocationGranted() {
        fetchLocation();
    }


    /**
     * Reached from the dialog's confirm path and forwards both arguments to
     * openLocationPermission.
     */
    public static void requestLocationPermission(PermissionCallback permissionCallback, long callbackWhenRequest) {
        openLocationPermission(permissionCallback, callbackWhenRequest);
    }



    public static void fetchLocation() {
        // A null result is ignored, so RuntimeData keeps whatever location it already holds.
        RequestDataCallback<Location> requestDataCallback = new RequestDataCallback<Location>() {
            @Override
            public void dataCallback(Location object) {
                if (object != null) {
                    RuntimeData.getInstance().updateLocation(object);
                }
            }
        };
        ApiProvider.getPrimaryApi().requestLocation(requestDataCallback);
    }



    public static void openLocationPermission(@NonNull final PermissionCallback callback, final long callbackWhenRequest) {
        MLog.i("location", "openLocationPermission");
        // Wraps the caller's callback so that both kinds of denial reach it as onForceDenied and a
        // grant also starts a location fetch.
        PermissionHelper.getInstance().requestLocationDefault(new PermissionCallback() {
            @Override
            public void onForceDenied(int requestCode) {
                // @NonNull is not enforced at run time, which is why each branch still checks
                // callback for null.
                if (callback != null) {
                    callback.onForceDenied(requestCode);
                }
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<PermissionItem> deniedPermissions) {
                // A plain denial is reported as a forced denial as well, so callers only ever see
                // two outcomes, and the denied list is not passed on.
                if (callback != null) {
                    callback.onForceDenied(requestCode);
                }
            }

            @Override
            public void onPermissionsGranted(int requestCode) {
                if (callback != null) {
                    callback.onPermissionsGranted(requestCode);
                }
                // Runs after the caller is told, and even when callback is null, so the location
                // refresh does not depend on the caller.
                onLocationGranted();
            }
        }, false);
    }



    public static void showOpenLocationDialog(Activity activity, String lastLocation, @NonNull PermissionCallback callback, long callbackWhenRequest) {
        // Without an activity no dialog can be shown, so the request is answered as denied.
        if (activity == null) {
            if (callback != null) {
                callback.onForceDenied(0);
            }
            return;
        }

        // When both permissions are already held, success is reported and the location refreshed
        // without showing the dialog or touching the daily timestamp.
        if (PermissionHelper.getInstance().hasPermissions(locationPermissions)) {
            if (callback != null) {
                callback.onPermissionsGranted(0);
            }

            fetchLocation();

            return;
        }

        long lastDismiss = SPManager.getInstance().getLong("open_location_dialog_time");
        // Example: if the dialog was last shown this morning and it is now the afternoon of the
        // same day, isSameDay returns true and the caller gets onForceDenied(0) with no dialog.
        if (CoreTimeUtil.isSameDay(lastDismiss, System.currentTimeMillis())) {
            if (callback != null) {
                callback.onForceDenied(0);
            }
            return;
        }

        // The time is stored before the dialog is shown, so the day counts as used even if the
        // user cancels or ignores the prompt.
        SPManager.getInstance().putLong("open_location_dialog_time", (System.currentTimeMillis()));

        MessageDialog.MessageDialogListener listener = new MessageDialog.MessageDialogListener() {
            // answered makes sure the caller hears at most one outcome from this dialog even when
            // both cancel and dismiss fire.
            private boolean answered;

            @Override
            public void onCancel(String dialogTag) {
                if (answered) {
                    return;
                }
                answered = true;
                if (callback != null) {
                    callback.onForceDenied(0);
                }
            }

            @Override
            public void onConfirm(String dialogTag, String editText) {
                // answered is set before the tag check, so a later dismiss never reports a denial
                // once confirm has run, and the outcome comes from the permission request instead.
                answered = true;
                if ("open_location".equals(dialogTag)) {
                    requestLocationPermission(callback, callbackWhenRequest);
                }
            }

            @Override
            public void onDismiss(String action) {
                // delegates to the listener's default implementation
                DialogCallbackHelper.onDialogAction(this, action);
                // Closing without a prior confirm or cancel counts as a denial.
                if (!answered) {
                    answered = true;
                    if (callback != null) {
                        callback.onForceDenied(0);
                    }
                }
            }
        };

        int layout = R.layout.dialog_location_general;
        // The tag "open_location" is the value onConfirm compares against before requesting the
        // permission.
        MessageDialog dialog = new MessageDialog(activity, layout, "open_location", listener);
        // lastLocation becomes the dialog body as HTML.
        dialog.setContentHtml(lastLocation);
        dialog.show();
    }


}
