/*
 * Mutable holder for one note's values: a scan value, a location, four edge values and a point.
 * The floats default to 0 and maxPoint to null until set.
 */
package com.kc.intelpaint.draw.editor_photo.object;

import com.kc.intelpaint.draw.bean.KYPoint;

public class NoteTempModel {

    /**
     * Nothing ties these values to each other; each is set on its own.
     */
    private float scan;


    private float locationX;
    private float locationY;
    private float xLeft;
    private float xRight;
    private float yTop;
    private float yBottom;


    private KYPoint maxPoint; // 存储当前最大点

    public float getScan() {
        return scan;
    }

    public void setScan(float scan) {
        this.scan = scan;
    }

    public float getLocationX() {
        return locationX;
    }

    public void setLocationX(float locationX) {
        this.locationX = locationX;
    }

    public float getLocationY() {
        return locationY;
    }

    public void setLocationY(float locationY) {
        this.locationY = locationY;
    }

    public float getxLeft() {
        return xLeft;
    }

    public void setxLeft(float xLeft) {
        this.xLeft = xLeft;
    }

    public float getxRight() {
        return xRight;
    }

    public void setxRight(float xRight) {
        this.xRight = xRight;
    }

    public float getyTop() {
        return yTop;
    }

    public void setyTop(float yTop) {
        this.yTop = yTop;
    }

    public float getyBottom() {
        return yBottom;
    }

    public void setyBottom(float yBottom) {
        this.yBottom = yBottom;
    }

    public KYPoint getMaxPoint() {
        return maxPoint;
    }

    /**
     * Stores the given reference without copying, so later changes to that KYPoint show through
     * here.
     */
    public void setMaxPoint(KYPoint maxPoint) {
        this.maxPoint = maxPoint;
    }
}
