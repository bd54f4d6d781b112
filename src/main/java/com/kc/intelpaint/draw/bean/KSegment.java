/*
 * A bounded segment between two points, used for hit tests and intersections (GeometryUtils).
 * The points are kept as given, not copied.
 */
package com.kc.intelpaint.draw.bean;

import java.io.Serializable;

public class KSegment implements Serializable {
    public KYPoint startPoint;
    public KYPoint endPoint;

    public KSegment(KYPoint startPoint, KYPoint endPoint) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }
}
