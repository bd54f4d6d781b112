/*
 * The infinite straight line a·x + b·y + c = 0 through two points. a is exactly 0 for a
 * horizontal line and b exactly 0 for a vertical one, which GeometryUtils tests for.
 */
package com.kc.intelpaint.draw.bean;

import java.io.Serializable;

public class KStraight implements Serializable {
    public float a;
    public float b;
    public float c;

    public KStraight(KYPoint p1, KYPoint p2) {
        // (y2 - y1)·x + (x1 - x2)·y + (x2·y1 - x1·y2) = 0 holds at both points.
        this.a = p2.getY() - p1.getY();
        this.b = p1.getX() - p2.getX();
        this.c = p2.getX() * p1.getY() - p1.getX() * p2.getY();
    }
}
