/*
 * Click handler that starts a fixed activity class, using the hosting MainAdsActivity both as the
 * Intent context and to launch it; MainAdsActivity creates one per launcher button.
 */
package k.i.w.i.m.ads.activity;

import android.content.Intent;
import android.view.View;

public final class LaunchClickListener implements View.OnClickListener {

    public final Class activityClass;

    public final MainAdsActivity activity;

    @Override
    public final void onClick(View view) {
        MainAdsActivity host = this.activity;
        host.startActivity(new Intent(host, this.activityClass));
    }

    public LaunchClickListener(Class activityClass, MainAdsActivity activity) {
        this.activityClass = activityClass;
        this.activity = activity;
    }
}
