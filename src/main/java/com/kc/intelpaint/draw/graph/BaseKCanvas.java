/*
 * Maps between world coordinates in meters and screen pixels for a drawing view, using a shared
 * origin, a pixels-per-meter factor and a zoom. Every conversion multiplies or divides by zoom *
 * dotsPerMeter, and the y axis is flipped so world y grows upward while screen y grows downward.
 * The origin starts at the screen centre and is moved in place by centerOrigin, which zoomToFit
 * uses after choosing a zoom so that a world rectangle fits the screen.
 */
package com.kc.intelpaint.draw.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.kc.intelpaint.draw.bean.KYPoint;

import app.geometry.GeometryUtils;

// 测量坐标系相关
public class BaseKCanvas extends View {

    public Canvas canvas;

    /**
     * Shared reference: setOrigin stores the given point itself, and centerOrigin mutates it with
     * setX/setY rather than replacing it.
     */
    public KYPoint origin;

    public int screenHeight;

    public int screenWidth;

    /**
     * Pixels per world meter at zoom 1, so on-screen scale is zoom * dotsPerMeter.
     */
    public float dotsPerMeter = 160f;

    public float zoom = 1f;

    public BaseKCanvas(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initScreenSize(context);
    }

    /**
     * Inverse of worldToScreenPoint; with origin (540, 960), screenHeight 1920, zoom 1 and 160
     * dots per meter, screen (700, 1000) gives x = 160 / 160 = 1 and y = (-1000 + 960 + 1920) /
     * 160 = 11.75.
     */
    public KYPoint screenToWorld(float paramx, float paramy) {
        float x = (paramx - this.origin.getX()) / (this.zoom * this.dotsPerMeter);
        float y = (-paramy + this.origin.getY() + this.screenHeight) / (this.zoom * this.dotsPerMeter);
        return new KYPoint(x, y, 0.0F);
    }

    public KYPoint screenToWorldPoint(KYPoint screenPoint) {
        float x = (screenPoint.getX() - this.origin.getX()) / (this.zoom * this.dotsPerMeter);
        float y = (-screenPoint.getY() + this.origin.getY() + this.screenHeight) / (this.zoom * this.dotsPerMeter);
        return new KYPoint(x, y, screenPoint.getBulge());
    }

    public KYPoint worldToScreenPoint(KYPoint pointM) {
        float paramx = this.zoom * this.dotsPerMeter * pointM.getX() + this.origin.getX();
        float paramy = this.screenHeight - this.zoom * this.dotsPerMeter * pointM.getY() + this.origin.getY();
        return new KYPoint(paramx, paramy, pointM.getBulge());
    }

    /**
     * World rects have top above bottom, so the flipped y axis swaps them: the world bottom
     * becomes the screen top and vice versa.
     */
    public RectF worldToScreenRect(RectF worldRect) {
        RectF screenRect = new RectF();
        screenRect.top = (this.screenHeight - this.zoom * this.dotsPerMeter * worldRect.bottom + this.origin.getY());
        screenRect.bottom = (this.screenHeight - this.zoom * this.dotsPerMeter * worldRect.top + this.origin.getY());
        screenRect.left = (this.zoom * this.dotsPerMeter * worldRect.left + this.origin.getX());
        screenRect.right = (this.zoom * this.dotsPerMeter * worldRect.right + this.origin.getX());
        return screenRect;
    }

    public void initScreenSize(Context context) {
        this.screenWidth = GeometryUtils.screenWidth(context);
        this.screenHeight = GeometryUtils.screenHeight(context);
        // Integer division drops half a pixel on odd sizes.
        setOrigin(new KYPoint(this.screenWidth / 2, this.screenHeight / 2, 0.0F));
    }

    /**
     * Solves worldToScreen for the origin so the given world point lands at (screenWidth / 2,
     * screenHeight / 2 - 0.09 * screenHeight); with height 1920 that is y = 787.2, slightly above
     * centre.
     */
    public void centerOrigin(KYPoint point) {
        float paramx = this.screenWidth / 2;
        float paramy = this.screenHeight / 2 - this.screenHeight * 0.09F;
        this.origin.setX(paramx - this.zoom * this.dotsPerMeter * point.getX());
        this.origin.setY(paramy - this.screenHeight + this.zoom * this.dotsPerMeter * point.getY());
    }

    /**
     * Picks the smaller of the horizontal and vertical scale factors so the whole rect fits. With
     * width 1080 the usable width is 1080 - 216 = 864, so a 10 m wide rect at 160 dots gives 864 /
     * 1600 = 0.54. Only half the screen height is allowed vertically.
     */
    public void zoomToFit(RectF worldRect) {
        if (worldRect == null) {
            return;
        }
        int padding = this.screenWidth / 5;
        float widthRate = (this.screenWidth - padding) / ((worldRect.right - worldRect.left) * this.dotsPerMeter);
        // Expects top > bottom in world units; a negative height gives a negative rate.
        float heightRate = (this.screenHeight - this.screenHeight / 2) / ((worldRect.top - worldRect.bottom) * this.dotsPerMeter);
        if (widthRate < heightRate) {
            this.zoom = widthRate;
        } else {
            this.zoom = heightRate;
        }
        // A zero-width or zero-height rect makes a rate print as "Infinity"; in that case the
        // fixed zoom and centre below are used instead of the fitted ones.
        if (!("" + widthRate).equals("Infinity") && !("" + heightRate).equals("Infinity")) {
            KYPoint center = new KYPoint((worldRect.left + worldRect.right) / 2.0F, (worldRect.top + worldRect.bottom) / 2.0F, 0.0F);
            this.centerOrigin(center);
            this.invalidate();
            return;
        }
        this.zoom = 0.76F;
        this.centerOrigin(new KYPoint(10.841F, 6.8285F, 0.0F));
        this.invalidate();
    }

    public float screenToWorldLength(float screenLength) {
        // Dividing by dotsPerMeter and then by zoom equals dividing by their product, so a length
        // of 320 px at zoom 2 is 1 m.
        float length = screenLength / this.dotsPerMeter / this.zoom;
        return length;
    }

    public float screenToWorldX(float paramx) {
        float x = (paramx - this.origin.getX()) / (this.zoom * this.dotsPerMeter);
        return x;
    }

    public float screenToWorldY(float paramy) {
        float y = (-paramy + this.origin.getY() + this.screenHeight) / (this.zoom * this.dotsPerMeter);
        return y;
    }

    public float worldToScreenLength(float worldLength) {
        return worldLength * this.dotsPerMeter * this.zoom;
    }

    public float getDotsPerMeter() {
        return this.dotsPerMeter;
    }

    public KYPoint getOrigin() {
        return this.origin;
    }

    public int getScreenHeight() {
        return this.screenHeight;
    }

    public float getScreenWidth() {
        return this.screenWidth;

    }

    public float getZoom() {
        return this.zoom;
    }

    public float pointToScreenX(KYPoint worldPoint) {
        float x = this.zoom * this.dotsPerMeter * worldPoint.getX() + this.origin.getX();
        return x;
    }

    public float pointToScreenY(KYPoint worldPoint) {
        float y = this.screenHeight - this.zoom * this.dotsPerMeter * worldPoint.getY() + this.origin.getY();
        return y;
    }

    public float worldToScreenX(float paramx) {
        float x = this.zoom * this.dotsPerMeter * paramx + this.origin.getX();
        return x;
    }

    public float worldToScreenY(float paramy) {
        float y = this.screenHeight - this.zoom * this.dotsPerMeter * paramy + this.origin.getY();
        return y;
    }

    public void setDotsPerMeter(float dpi) {
        this.dotsPerMeter = dpi;
    }

    public void setOrigin(KYPoint origin) {
        this.origin = origin;
    }

    public void setScreenHeight(int height) {
        this.screenHeight = height;
    }

    public void setScreenWidth(int width) {
        this.screenWidth = width;
    }

    public void setZoom(float scale) {
        this.zoom = scale;
    }

}
