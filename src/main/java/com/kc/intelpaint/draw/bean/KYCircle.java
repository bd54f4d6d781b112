/*
 * A circle of a drawn item (furniture, fixtures, pillars), in world units. doDraw draws it on a
 * canvas, exportCircle writes it as a DXF CIRCLE.
 */
package com.kc.intelpaint.draw.bean;

import android.graphics.Paint;

import com.kc.intelpaint.draw.graph.BaseKCanvas;

import java.io.Serializable;

import app.dxf.DxfWriter;

public class KYCircle implements Serializable {
    private KYPoint center;
    private float radius;

    public KYCircle(KYPoint center, float radius) {
        this.center = center;
        this.radius = radius;
    }

    public void doDraw(BaseKCanvas canvas, Paint paint) {
        if (center == null) {
            return;
        }
        canvas.canvas.drawCircle(canvas.pointToScreenX(center), canvas.pointToScreenY(center),
                canvas.worldToScreenLength(radius), paint);
    }

    /**
     * Returns the DXF text of this circle on the given layer and colour.
     */
    public String exportCircle(DxfWriter writer, String layer, String color) {
        StringBuilder sb = new StringBuilder();
        if (center == null) {
            return sb.toString();
        }
        writer.writeCircle(layer, color, center, radius, sb, writer);
        return sb.toString();
    }

    public KYPoint getCenter() {
        return center;
    }

    public void setCenter(KYPoint center) {
        this.center = center;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }
}
