/*
 * Serializable holder for whole-house area totals, filled by the statistics screen after it sums
 * every region: ground area, full wall area, door plus window area, and wall area left once doors
 * and windows are taken out. Plain getters and setters with no checks; unset fields read as zero.
 */
package com.kc.intelpaint.statistics;

import java.io.Serializable;

//总面积信息Model
public class HouseAreaInfoModel implements Serializable {
    //墙面面积
    private float wallArea;
    //门窗面积
    private float doorAndWindowArea;
    //总面积
    private float allArea;
    //扣除门窗后的墙面面积
    private float wallAreaWithout;

    public float getAllArea() {
        return allArea;
    }

    public float getDoorAndWindowArea() {
        return doorAndWindowArea;
    }

    public float getWallArea() {
        return wallArea;
    }

    public float getWallAreaWithout() {
        return wallAreaWithout;
    }

    public void setAllArea(float allArea) {
        this.allArea = allArea;
    }

    public void setDoorAndWindowArea(float doorAndWindowArea) {
        this.doorAndWindowArea = doorAndWindowArea;
    }

    public void setWallArea(float wallArea) {
        this.wallArea = wallArea;
    }

    public void setWallAreaWithout(float wallAreaWithout) {
        this.wallAreaWithout = wallAreaWithout;
    }
}
