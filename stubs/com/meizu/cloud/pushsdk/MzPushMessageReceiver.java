// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk, never rebuilt here): the receiver
// of push results; no Meizu push service is present, so none arrive.
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public abstract void onRegisterStatus(Context context, RegisterStatus registerStatus);

    public abstract void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus);

    public abstract void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus);

    public abstract void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus);

    public abstract void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus);
}
