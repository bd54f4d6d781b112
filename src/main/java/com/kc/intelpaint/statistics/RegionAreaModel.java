/*
 * Serializable per-room row of area figures, one built for each region of the house and shown as
 * one list item. Fields carry no checks and default to zero, and roomName defaults to null, which
 * the list replaces with a fallback label.
 */
package com.kc.intelpaint.statistics;

import java.io.Serializable;

//区域信息Model
public class RegionAreaModel implements Serializable {
    //当前房间面积
    private float groundArea;
    //当前房间墙面面积
    private float wallArea;
    //当前房间扣除门窗后的墙面面积
    private float wallAreaWithout;
    //当前房间的门面积
    private float doorArea;
    //当前房间的窗户面积
    private float windowsArea;
    //当前房间楼梯面积
    private float stairsArea;
    //房间名字
    private String roomName;

    public float getDoorArea() {
        return doorArea;
    }

    public float getGroundArea() {
        return groundArea;
    }

    public String getRoomName() {
        return roomName;
    }

    public float getStairsArea() {return stairsArea;}

    public float getWallArea() {
        return wallArea;
    }

    /**
     * Filled as wall area minus door area minus window area only; stair area is stored apart and
     * never taken off, so stairs on a wall leave this value unchanged.
     */
    public float getWallAreaWithout() {
        return wallAreaWithout;
    }

    public float getWindowsArea() {
        return windowsArea;
    }

    public void setDoorArea(float doorArea) {
        this.doorArea = doorArea;
    }

    public void setGroundArea(float groundArea) {
        this.groundArea = groundArea;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setStairsArea(float stairsArea) {this.stairsArea = stairsArea;}

    public void setWallArea(float wallArea) {
        this.wallArea = wallArea;
    }

    public void setWallAreaWithout(float wallAreaWithout) {
        this.wallAreaWithout = wallAreaWithout;
    }

    public void setWindowsArea(float windowsArea) {
        this.windowsArea = windowsArea;
    }
}
