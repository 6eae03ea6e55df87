package app.location;

import com.baidu.location.LocationClientOption;

/** Options of a location request. */
public class LocateOption extends LocationClientOption {

    public void setNeedAddress(boolean need) {
        setIsNeedAddress(need);
    }
}
