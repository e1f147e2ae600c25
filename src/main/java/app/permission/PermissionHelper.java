/*
 * Builds the permission item lists for the app's common requests (phone state, location, camera,
 * microphone, storage) and hands each to the inherited request machinery under a fixed request
 * code. Constructing the helper registers it as the shared requester, so
 * PermissionRequester.getInstance() returns this object and its request state. Some entry points
 * wrap the caller's callback. The strict audio/camera request adds a second camera check after a
 * grant. The phone/location request prompts at most once per calendar day and refreshes the user
 * through the primary API after a grant.
 */
package app.permission;

import android.Manifest;
import android.util.Log;

import com.app.activity.CoreActivity;
import com.app.model.RuntimeData;
import com.app.util.DeviceHelper;
import com.app.util.MLog;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiProvider;
import checker.PermissionChecker;

public class PermissionHelper extends PermissionRequester {

    /**
     * The holder is initialised on first use and creates the single helper; that construction also
     * replaces the base class's shared requester with it.
     */
    public static class HelperHolder {
        public static PermissionHelper instance = new PermissionHelper();

        public static PermissionHelper getInstance() {
            return instance;
        }
    }

    /**
     * All three static accessors return the same holder instance.
     */
    public static PermissionHelper getInstance() {
        return HelperHolder.getInstance();
    }

    public static PermissionHelper getHelperInstance() {
        return HelperHolder.getInstance();
    }

    public static PermissionHelper getInstance2() {
        return HelperHolder.getInstance();
    }

    /**
     * Each construction overwrites the shared requester, so the most recently built helper is the
     * one PermissionRequester.getInstance() hands out.
     */
    public PermissionHelper() {
        registerInstance(this);
    }

    /**
     * 严格检测麦克风和相机权限
     */
    public void requestAudioAndCameraStrict(PermissionCallback callback) {
        // Delegates to the audio and camera request; the caller hears of a grant only after the
        // extra check below passes.
        requestAudioAndCamera(0, new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                // On devices flagged for strict checking, a system grant is followed by a separate
                // camera check. If that check fails, the user gets a toast pointing at the device
                // settings and the caller receives onForceDenied instead of a grant.
                if (DeviceHelper.needStrictChecker() && !new PermissionChecker().checkPermission(RuntimeData.getInstance().getContext(), Manifest.permission.CAMERA)) {
                    MLog.r("没有权限");
                    ((CoreActivity) RuntimeData.getInstance().getCurrentActivity())
                            .showToast("去设置中心->手机管家,打开摄像头权限");
                    if (null != callback) {
                        callback.onForceDenied(requestCode);
                    }
                } else {
                    if (null != callback) {
                        callback.onPermissionsGranted(requestCode);
                    }
                }
            }

            // Denials and forced denials are passed straight through to the caller.
            @Override
            public void onPermissionsDenied(int requestCode, List<PermissionItem> perms) {
                if (null != callback) {
                    callback.onPermissionsDenied(requestCode, perms);
                }
            }

            @Override
            public void onForceDenied(int requestCode) {
                if (null != callback) {
                    callback.onForceDenied(requestCode);
                }
            }
        });
    }

    /**
     * 请求电话和位置权限
     */
    public void requestPhoneAndLocation(final PermissionCallback callback, boolean isNeedPhoneStatePerm, long delay) {
        // Same as the flagged variant, with location always requested.
        requestPhoneAndLocationWithFlags(callback, isNeedPhoneStatePerm, true, delay);
    }

    /**
     * 选择性请求电话和位置权限
     *
     * @param isNeedPhoneStatePerm 是否需要读取电话权限
     * @param isNeedLocation       是否需要获取位置
     */
    public void requestPhoneAndLocationWithFlags(final PermissionCallback callback, boolean isNeedPhoneStatePerm,
                                                 boolean isNeedLocation, long delay) {
        // Both items are built with necessary set to false, so the requester's grant check passes
        // however many of them the user allows. A denial of either is reported through
        // onPermissionsDenied rather than retried.
        final List<PermissionItem> items = new ArrayList<>();
        Log.i("permission", "isNeedPhoneStatePerm:" + isNeedPhoneStatePerm + " isNeedLocation:" + isNeedLocation);
        if (isNeedPhoneStatePerm) {
            items.add(new PermissionItem(Manifest.permission.READ_PHONE_STATE, "电话", false));
        }
        if (isNeedLocation) {
            PermissionItem locationItem = new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION, "位置", false);
            // Coarse location is sent to the system together with fine location. Only the fine
            // permission is matched when results come back.
            locationItem.fallbackPermission = Manifest.permission.ACCESS_COARSE_LOCATION;
            items.add(locationItem);
        }
        // With nothing to request, the caller is told at once that it was granted, with request
        // code 0 and no user refresh.
        if (items.isEmpty()) {
            callback.onPermissionsGranted(0);
        } else {
            // Prompting is limited to once per calendar day. If the stored show time is today, the
            // caller gets a grant without any system dialog, and the user is still refreshed.
            if (shownToday()) {
                callback.onPermissionsGranted(0);
                ApiProvider.getPrimaryApi().refreshUser(null);
            } else {
                // The timestamp is saved before the request starts, so a prompt that is denied or
                // abandoned still counts as today's showing.
                saveShowTime();
                requestPermissionsNoForce(0, "", items, new PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(int requestCode) {
                        callback.onPermissionsGranted(requestCode);
                        ApiProvider.getPrimaryApi().refreshUser(null);
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<PermissionItem> perms) {
                        // perms holds the denied items matched from this request, so equal sizes
                        // mean every requested item was denied. In that case the caller first
                        // receives onPermissionsGranted (with a user refresh) and then
                        // onPermissionsDenied.
                        if (items.size() == perms.size()) {
                            onPermissionsGranted(requestCode);
                        }
                        callback.onPermissionsDenied(requestCode, perms);
                    }

                    @Override
                    public void onForceDenied(int requestCode) {
                        callback.onForceDenied(requestCode);
                    }
                });
            }

        }
    }

    /**
     * force becomes the item's necessary flag; request code 2. A necessary camera permission must
     * be granted before the callback hears of a grant, and its denial is not reported through
     * onPermissionsDenied.
     */
    public void requestCamera(PermissionCallback callback, boolean force) {
        List<PermissionItem> items = new ArrayList<>();
        items.add(new PermissionItem(Manifest.permission.CAMERA, "相机", force));
        requestPermissionsNoForce(2, "", items, callback);
    }

    /**
     * 强制请求精准位置权限
     */
    public void requestLocation(final PermissionCallback callback, boolean force, long delay) {
        // Unlike the other single-permission requests, this passes forAlwaysRefuse as true;
        // request code 4. Once the requester reaches its dialog stage, it opens the app settings
        // screen directly instead of the explanation dialog. A denied necessary location also
        // triggers an immediate re-request.
        List<PermissionItem> items = new ArrayList<>();
        PermissionItem locationItem = new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION, "位置", force);
        locationItem.fallbackPermission = Manifest.permission.ACCESS_COARSE_LOCATION;// 加一个模糊位置权限
        items.add(locationItem);
        startRequest(4, "", items, true, callback);
    }

    public void requestPhoneAndLocationDefault(final PermissionCallback callback, boolean isNeedPhoneStatePerm) {
        requestPhoneAndLocation(callback, isNeedPhoneStatePerm, 0);
    }

    /**
     * 请求文件读写权限
     */
    public void requestStorage(PermissionCallback callback, boolean force) {
        // Request code 5; this follows the same single-item pattern as the camera and microphone
        // requests.
        List<PermissionItem> items = new ArrayList<>();
        items.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储", force));
        requestPermissionsNoForce(5, "", items, callback);
    }

    public void requestLocationDefault(final PermissionCallback callback, boolean force) {
        requestLocation(callback, force, 0);
    }

    /**
     * 请求麦克风权限
     */
    public void requestMicrophone(PermissionCallback callback, boolean force) {
        List<PermissionItem> items = new ArrayList<>();
        items.add(new PermissionItem(Manifest.permission.RECORD_AUDIO, "麦克风录音", force));
        requestPermissionsNoForce(3, "", items, callback);
    }

    /**
     * Both items are necessary, so a grant is reported only when microphone and camera are both
     * allowed; the request code is always 1.
     */
    public void requestAudioAndCamera(int fromTag, PermissionCallback callback) {
        List<PermissionItem> items = new ArrayList<>();
        items.add(new PermissionItem(Manifest.permission.RECORD_AUDIO, "麦克风录音", true));
        items.add(new PermissionItem(Manifest.permission.CAMERA, "相机", true));
        requestPermissionsNoForce(1, "", items, callback);
    }
}
