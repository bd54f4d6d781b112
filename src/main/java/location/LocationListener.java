/*
 * Callback contract through which a location source delivers each updated location.
 */
package location;

import com.amap.api.location.AMapLocation;

public interface LocationListener {

    public abstract void onLocationChanged(AMapLocation location);
}
