/*
 * Plain mutable holder of float values for a line's start and end. Each end has a location pair
 * plus left, right, top and bottom values, and one scan value covers the whole line. It has no
 * logic: every field starts at 0 and the setters accept any value, so nothing keeps left below
 * right or top below bottom.
 */
package com.kc.intelpaint.draw.editor_photo.object;

public class LineTempModel {

    /**
     * A single value shared by both ends, not stored per end.
     */
    private float scan;
    /**
     * Start group: a location pair followed by four edge values; the end group below has the same
     * layout.
     */
    private float startLocationX;
    private float startLocationY;
    private float startXLeft;
    private float startXRight;
    private float startYTop;
    private float startYBottom;
    private float endLocationX;
    private float endLocationY;
    private float endXLeft;
    private float endXRight;
    private float endYTop;
    private float endYBottom;

    /**
     * Each getter returns the value last set, or 0 if it was never set.
     */
    public float getScan() {
        return scan;
    }

    public void setScan(float scan) {
        this.scan = scan;
    }

    public float getStartLocationX() {
        return startLocationX;
    }

    public void setStartLocationX(float startLocationX) {
        this.startLocationX = startLocationX;
    }

    public float getStartLocationY() {
        return startLocationY;
    }

    public void setStartLocationY(float startLocationY) {
        this.startLocationY = startLocationY;
    }

    public float getStartXLeft() {
        return startXLeft;
    }

    public void setStartXLeft(float startXLeft) {
        this.startXLeft = startXLeft;
    }

    public float getStartXRight() {
        return startXRight;
    }

    public void setStartXRight(float startXRight) {
        this.startXRight = startXRight;
    }

    public float getStartYTop() {
        return startYTop;
    }

    public void setStartYTop(float startYTop) {
        this.startYTop = startYTop;
    }

    public float getStartYBottom() {
        return startYBottom;
    }

    public void setStartYBottom(float startYBottom) {
        this.startYBottom = startYBottom;
    }

    public float getEndLocationX() {
        return endLocationX;
    }

    public void setEndLocationX(float endLocationX) {
        this.endLocationX = endLocationX;
    }

    public float getEndLocationY() {
        return endLocationY;
    }

    public void setEndLocationY(float endLocationY) {
        this.endLocationY = endLocationY;
    }

    public float getEndXLeft() {
        return endXLeft;
    }

    public void setEndXLeft(float endXLeft) {
        this.endXLeft = endXLeft;
    }

    public float getEndXRight() {
        return endXRight;
    }

    public void setEndXRight(float endXRight) {
        this.endXRight = endXRight;
    }

    public float getEndYTop() {
        return endYTop;
    }

    public void setEndYTop(float endYTop) {
        this.endYTop = endYTop;
    }

    public float getEndYBottom() {
        return endYBottom;
    }

    public void setEndYBottom(float endYBottom) {
        this.endYBottom = endYBottom;
    }
}
