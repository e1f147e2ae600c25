/*
 * Lifecycle methods named and typed like Android Service's, plus setContext for supplying a
 * Context and getVersion.
 */
package app.location;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public interface LocationService {

    void setContext(Context context);

    double getVersion();

    IBinder onBind(Intent intent);

    void onDestroy();

    int onStartCommand(Intent intent, int flags, int startId);

    void onTaskRemoved(Intent intent);
}
