/*
 * Orders points by their x coordinate, treating coordinates within the tolerance as equal
 * (same bucket of size tolerance), so nearly aligned points keep their insertion order under a
 * stable sort. Bucketing keeps the order transitive, which a plain |a - b| < tolerance test would
 * not be.
 */
package app.geometry;

import com.kc.intelpaint.draw.bean.KYPoint;

import java.util.Comparator;

public class XComparator implements Comparator<KYPoint> {
    private final double tolerance;

    public XComparator(double tolerance) {
        this.tolerance = tolerance;
    }

    @Override
    public int compare(KYPoint p1, KYPoint p2) {
        return Long.compare(Math.round(p1.getX() / tolerance), Math.round(p2.getX() / tolerance));
    }
}
