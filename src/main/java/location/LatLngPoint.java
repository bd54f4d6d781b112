/*
 * Read-only latitude and longitude pair whose constructor clamps out-of-range input instead of
 * rejecting it.
 */
package location;

public class LatLngPoint {
    private double longitude;
    private double latitude;

    /**
     * Arguments come latitude first; values are clamped to [-90, 90] and [-180, 180], so (95.0,
     * -200.0) becomes (90.0, -180.0), while NaN fails every comparison and passes through
     * unchanged.
     */
    public LatLngPoint(double latitude, double longitude) {
        if (longitude > 180.0) {
            longitude = 180.0;
        }
        if (longitude < -180.0) {
            longitude = -180.0;
        }
        if (latitude > 90.0) {
            latitude = 90.0;
        }
        if (latitude < -90.0) {
            latitude = -90.0;
        }
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }
}
