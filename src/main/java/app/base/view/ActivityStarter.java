package app.base.view;

import android.content.Intent;

/**
 * 开启新的activity
 *
 *
 */

public interface ActivityStarter {
    /**
     * 跳转activity
     * @param intent 传递intent进去
     * @param requestCode 请求码 参考onActivityResult
     */
     void startActivityForResult(Intent intent, int requestCode);
}
