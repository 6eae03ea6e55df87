// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: there is no fix here
// unless a test sets one (LocationClient.setTestLocation); this receives the result.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
