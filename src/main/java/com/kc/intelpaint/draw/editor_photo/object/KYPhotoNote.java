/*
 * Draws a text note pinned to a world point. doDraw wraps the text into lines of eight characters
 * and fills a grey box with a left-pointing tip around the note's screen position; drawLabelText
 * then writes the lines. Every drawing and hit-test method first converts locationPoint into
 * centerScreenPoint, so the box follows the current view. drawCount adds a red numbered badge to
 * the left, clickOnNote hit-tests a screen point, and selection switches the fill and text colors.
 */
package com.kc.intelpaint.draw.editor_photo.object;

import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;

import com.kc.intelpaint.draw.bean.KYPoint;
import com.kc.intelpaint.draw.editor_photo.DrawKcanvas;
import com.kc.intelpaint.utils.DensityUtils;

import java.util.UUID;

import app.draw.tool.PaintPalette;

public class KYPhotoNote extends KYObject {

    /**
     * Characters per wrapped line; drawLabelText also uses it to estimate the text block width
     * from one measured character.
     */
    private static final int textCountALine = 8;
    KYPoint locationPoint;  // 位置
    String text = "";       // 文字内容
    /**
     * Screen-space box, rewritten on every doDraw.
     */
    RectFSer r;             // 文字位置信息
    KYPoint centerScreenPoint; // 文字中心点
    /**
     * Transient, so selection is not serialized; when true, the note uses the lighter fill and
     * black text.
     */
    transient boolean isSelected;

    public KYPhotoNote(KYPoint locationPoint) {
        setId(UUID.randomUUID().toString());
        this.locationPoint = locationPoint;
        this.r = new RectFSer();
    }

    private void drawLabelText(String[] text,DrawKcanvas drawKcanvas, int lineCount) {
        // 15 dp is converted to pixels and scaled by zoom on both shared static paints, which keep
        // that size afterwards.
        int textSize = DensityUtils.dip2px(drawKcanvas.getContext(),15);
        PaintPalette.whiteTextCentered25.setTextSize(getZoom() * textSize);
        PaintPalette.blackTextCentered25.setTextSize(textSize * getZoom());

        Paint.FontMetrics fmWall = PaintPalette.whiteTextCentered25.getFontMetrics();
        // Subtracting the mean of the font's top and bottom metrics puts the text's vertical
        // middle on the note center.
        final float yWall = centerScreenPoint.getY() - (fmWall.top + fmWall.bottom) / 2;
        final float textWidth = PaintPalette.blackTextCentered25.measureText("我") * textCountALine;
        // X is shifted right by half of eight character widths, then left by 150*zoom.
        final float xWall = centerScreenPoint.getX() + textWidth / 2 - getZoom() * 150;
        // 设置字体的颜色---------------------------------------------------
        TextPaint tempPaint;
        if (isSelected) {
            tempPaint = PaintPalette.blackTextCentered25;
        } else {
            tempPaint = PaintPalette.whiteTextCentered25;
        }

        for (int i = 0; i < text.length; i++) {
            // The first line is lifted by (lineCount - 1) times the larger of 20 and half the text
            // size, times zoom, and each later line steps down by the text size times zoom.
            drawKcanvas.canvas.drawText(text[i], xWall, yWall - (lineCount - 1) * Math.max(20, textSize / 2) * getZoom() + i * textSize * getZoom(), tempPaint);
        }


    }

    public KYPhotoNote clickOnNote(KYPoint point,DrawKcanvas drawKcanvas) {
        centerScreenPoint = drawKcanvas.worldPointToScreen(locationPoint);
        // point must be in screen coordinates. The hit box is ±100*zoom by ±50*zoom with strict
        // edges, which is smaller than the drawn ±160*zoom box.
        if (point.getX() < centerScreenPoint.getX() + getZoom() * 100
                && point.getX() > centerScreenPoint.getX() - getZoom() * 100
                && point.getY() < centerScreenPoint.getY() + getZoom() * 50
                && point.getY() > centerScreenPoint.getY() - getZoom() * 50
        ) {
            return this;
        }
        return null;
    }

    public void doDraw(DrawKcanvas drawKcanvas) {

        String textTemp = getText();
        // The line count rounds up, so 20 characters give 3 and empty text gives 0.
        int countA = (int) Math.ceil(textTemp.length() * 1.0 / textCountALine);
        StringBuilder stringBuilder = new StringBuilder(textTemp);
        for (int i = 1; i < countA; i++) {
            // Each insert index counts the newlines already added: 8 for i = 1 and 17 for i = 2,
            // which yields lines of 8, 8 and 4 for 20 characters.
            stringBuilder.insert(textCountALine * i + (i - 1), "\n");
        }

        // Empty text still splits into one empty string, so one blank line is drawn.
        String[] relText = stringBuilder.toString().split("\\n");
        centerScreenPoint = drawKcanvas.worldPointToScreen(locationPoint);
        //文字框的定位
        r.left = centerScreenPoint.getX() - getZoom() * 160;
        r.right = centerScreenPoint.getX() + getZoom() * 160;
        // The half-height is countA times the larger of 20 and half the text size, plus 20, with a
        // floor of 40, times zoom.
        int textSize = DensityUtils.dip2px(drawKcanvas.getContext(),15);
        int tempV = countA * Math.max(20, textSize / 2) + 20;
        if (tempV <= 40) {
            tempV = 40;
        }
        r.top = centerScreenPoint.getY() - getZoom() * tempV;
        r.bottom = centerScreenPoint.getY() + tempV * getZoom();
        // 创建一个空的绘图路径
        Path path = new Path();
        // The path starts at a tip 50*zoom left of the box's vertical middle and runs around the
        // corners; close returns to the tip, which gives a pointer on the left.
        path.moveTo(r.left - getZoom() * 50, (r.bottom - r.top) / 2 + r.top);  //取箭头的坐标
        // 将绘图游标切换到矩形的第一个点
        path.lineTo(r.left, r.top);
        path.lineTo(r.right, r.top);
        path.lineTo(r.right, r.bottom);
        path.lineTo(r.left, r.bottom);

        // 关闭绘图路径
        path.close();


        drawKcanvas.canvas.drawPath(path, isSelected ? PaintPalette.lightGreyFill9Alpha : PaintPalette.greyFill9Alpha);
        drawLabelText(relText, drawKcanvas, countA);
    }

    public void drawCount(DrawKcanvas drawKcanvas, int count) {
        centerScreenPoint = drawKcanvas.worldPointToScreen(locationPoint);
        int textSize = DensityUtils.dip2px(drawKcanvas.getContext(),15);
        PaintPalette.whiteTextCentered25.setTextSize(textSize * getZoom());
        PaintPalette.blackTextCentered25.setTextSize(textSize * getZoom());
        PaintPalette.countPaint.setTextSize(textSize * getZoom());
        Paint.FontMetrics fmWall = PaintPalette.whiteTextCentered25.getFontMetrics();
        final float yWall = centerScreenPoint.getY() - (fmWall.top + fmWall.bottom) / 2;
        // The badge is centered 250*zoom left of the note, outside the box edge and tip; its
        // radius is 35*zoom.
        drawKcanvas.canvas.drawCircle(centerScreenPoint.getX()- getZoom() * 250,centerScreenPoint.getY(),35 *getZoom(),PaintPalette.redFill6);
        drawKcanvas.canvas.drawText("" + count, centerScreenPoint.getX()- getZoom() * 250, yWall, PaintPalette.countPaint);

    }

    public void setLocationPoint(KYPoint locationPoint) {
        this.locationPoint = locationPoint;
    }

    public void setCenterScreenPoint(KYPoint centerScreenPoint) {
        this.centerScreenPoint = centerScreenPoint;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public KYPoint getCenterScreenPoint() {
        return centerScreenPoint;
    }

    public KYPoint getLocationPoint() {
        return locationPoint;
    }

    public String getText() {
        return text;
    }
}
