/*
 * Single-method hook that receives a BDLocation result.
 */
package app.location;

import com.baidu.location.BDLocation;

public interface LocationCallback {
    void onLocationReceived(BDLocation location);
}
