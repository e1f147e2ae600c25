// Stand-in for the FloatWindow library (com.yhao.floatwindow, not served by Maven Central): told
// whether the app may draw over other apps.
package com.yhao.floatwindow;

public interface PermissionListener {
    void onSuccess();

    void onFail();
}
