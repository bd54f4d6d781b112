/*
 * Lists the drawing modes and element selections a drawing tool can switch between; the constants
 * carry no fields or behaviour.
 */
package app.draw.tool;

public enum DrawType {
    line,
    arc,
    move,
    center,
    remark,
    selectLine,//直线
    selectRegion,//区域
    selectDoor,//门
    selectWind,//窗
    selectWallsign,//墙身符号
    repeatedRegion,
    selectBeam,//梁
    selectPillar,//柱
    selectGroundSign,//地面符号
    selectStairs,//楼梯
    selectFurniture,//家具
    selectRemark,//文字注释
    selectBathroom,//卫浴
    note,
    selectNote
}
