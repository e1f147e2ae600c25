/*
 * Base class for location listeners. Only onReceiveLocation must be implemented, and the other
 * callbacks do nothing by default, so subclasses override just what they need.
 */
package app.location;

import com.baidu.location.BDLocation;

public abstract class LocationListenerAdapter {

    public abstract void onReceiveLocation(BDLocation bdLocation);

    public void onReceiveVdrLocation(BDLocation bdLocation) {
    }

    public void onReceiveLocString(String str) {
    }

    public void onConnectHotSpotMessage(String str, int i) {
    }

    public void onLocDiagnosticMessage(int locType, int diagnosticType, String str) {
    }
}
