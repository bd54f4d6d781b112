/*
 * A point of the floor plan in world units (metres, y up), or, after BaseKCanvas.worldToScreenPoint,
 * in screen pixels. The bulge belongs to the segment that starts at this point: 0 means a straight
 * segment, otherwise tan(sweep / 4) of the arc to the next point, positive counter-clockwise
 * (the DXF convention, see KArc and GeometryUtils.bulgeArcCircle).
 *
 * Wire format: Gson writes exactly the three fields below, as {"x":..,"y":..,"bulge":..}. The same
 * JSON is the house file's point format and what the native closeRoom / GetCenterLine read and
 * write, so these field names must not change.
 */
package com.kc.intelpaint.draw.bean;

import java.io.Serializable;

public class KYPoint implements Serializable {
    private float x;
    private float y;
    private float bulge;

    public KYPoint(float x, float y, float bulge) {
        this.x = x;
        this.y = y;
        this.bulge = bulge;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getBulge() {
        return bulge;
    }

    public void setBulge(float bulge) {
        this.bulge = bulge;
    }

    /**
     * Plan points are flat; DxfWriter writes this as the z coordinate (group 30).
     */
    public float getZ() {
        return 0f;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + bulge + ")";
    }
}
