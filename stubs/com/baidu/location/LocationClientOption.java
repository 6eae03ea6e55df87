// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: there is no fix here
// unless a test sets one (LocationClient.setTestLocation); these are the request's options.
package com.baidu.location;

public class LocationClientOption {
    private boolean needAddress;

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }
}
