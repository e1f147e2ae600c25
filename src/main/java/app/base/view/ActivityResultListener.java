package app.base.view;

import android.content.Intent;

/**
 * activity结果的回调监听
 */
public interface ActivityResultListener {

    /**
     * acitivity的回调返回
     *
     * @param resultCode  resultcode的状态
     * @param data        返回的数据
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data);
}
