/*
 * Checks that BinderConnection hands back the same binder object it received on connection.
 */
package app.service;

import static org.junit.Assert.assertSame;

import android.os.Binder;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BinderConnectionTest {
    @Test
    public void theConnectedServicesBinderCanBeTaken() throws Exception {
        BinderConnection connection = new BinderConnection();
        IBinder binder = new Binder();
        // The component name is null because only the binder is read back.
        connection.onServiceConnected(null, binder);
        assertSame(binder, connection.getBinder());
    }
}
