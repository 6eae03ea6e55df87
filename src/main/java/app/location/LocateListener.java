/*
 * Receives each location the SDK delivers and passes it unchanged to onLocated, so a subclass
 * implements only that one method.
 */
package app.location;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

/** Receives each location result. */
public abstract class LocateListener extends BDAbstractLocationListener {

    public abstract void onLocated(BDLocation location);

    @Override
    public void onReceiveLocation(BDLocation location) {
        onLocated(location);
    }
}
