package app.badge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import errors.BadgeUpdateException;

import java.util.Collections;
import java.util.List;

public class ShortcutBadger {

    /**
     * Tries to apply the badge with the given {@code intent} to the current active launcher
     * by trying it working with all available {@link android.content.BroadcastReceiver}.
     * On Android O and later a copy with the badge update action is tried first.
     *
     * @param context {@link Context}
     * @param intent {@link Intent} containing most probably launcher specific data to apply the intent
     * @throws BadgeUpdateException throws this exception when no {@link android.content.BroadcastReceiver} can take the {@code intent}
     */
    public static void applyBadge(Context context, Intent intent) throws BadgeUpdateException {
        boolean delivered = false;

        // From API 26 a copy carrying the badge-update action is tried first; it counts as
        // delivered if any receiver matched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent launcherIntent = new Intent(intent);
            launcherIntent.setAction("me.leolin.shortcutbadger.BADGE_COUNT_UPDATE");
            try {
                broadcastToReceivers(context, launcherIntent);
                delivered = true;
            } catch (BadgeUpdateException e) {
            }
        }

        // The original intent is sent only when the first attempt found no receiver or was
        // skipped.
        if(delivered){
            return;
        }
        broadcastToReceivers(context, intent);
    }

    /**
     * @return a {@link List} with all the {@link android.content.BroadcastReceiver} that can take this {@code intent}
     */
    public static List<ResolveInfo> queryReceivers(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        // Flags 0 means no extra match filtering; a null list is treated as empty.
        List<ResolveInfo> receivers = pm.queryBroadcastReceivers(intent, 0);
        if (receivers == null) {
            receivers = Collections.emptyList();
        }

        return receivers;
    }

    /**
     * Broadcasts the {@link Intent} to all {@link android.content.BroadcastReceiver} available for it
     * @param context {@link Context}
     * @param intent {@link Intent} to be delivered
     * @throws BadgeUpdateException throw this {@link Exception} if {@link List} of {@link android.content.BroadcastReceiver} is <b>empty</b>
     */
    public static void broadcastToReceivers(Context context, Intent intent) throws BadgeUpdateException {
        List<ResolveInfo> receivers = queryReceivers(context, intent);
        // An empty list is reported as an exception so callers can try another intent.
        if (receivers.size() == 0) {
            throw new BadgeUpdateException("unable to resolve intent: " + intent.toString());
        }

        for (ResolveInfo info : receivers) {
            // 拷贝原有的Intent
            Intent launcherIntent = new Intent(intent);

            // 需要设置一个包名
            if (info == null) {
                continue;
            }

            String packageName = info.resolvePackageName;
            if (packageName == null) {
                packageName = info.activityInfo.packageName;
            }
            // Each copy is addressed to one package, so every matching receiver gets an explicit
            // broadcast.
            launcherIntent.setPackage(packageName);

            context.sendBroadcast(launcherIntent);
        }
    }
}
