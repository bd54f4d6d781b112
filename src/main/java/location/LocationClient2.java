/*
 * Location client contract with a listener, an options setter and a start call.
 */
package location;

import com.amap.api.location.AMapLocationClientOption;

public interface LocationClient2 {
    public void setLocationListener(LocationListener listener);

    public void startLocation();

    public void setLocationOption(AMapLocationClientOption option);
}
