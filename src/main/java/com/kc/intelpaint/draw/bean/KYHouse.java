/*
 * Holds one floor plan: descriptive text fields, a generated id, and lists of walls, doors,
 * windows, regions, outline lines, photos and other placed items, all kept in memory and
 * serializable. Walls enter through addWallLine, which caches their length and angle first.
 * caculateOval scans wall, door and window endpoints for a bounding rectangle and is the only
 * place here that sets the center, so getCenter stays null until it has run with at least two
 * walls. The area and perimeter getters simply add up per-region values, and drawOutLine paints
 * the outLines list as a closed, filled outline with curved edges.
 */
package com.kc.intelpaint.draw.bean;

import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;

import app.draw.tool.PaintPalette;

import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.draw.editor_photo.object.KYPhoto;
import com.kc.intelpaint.draw.graph.BaseKCanvas;
import com.kc.intelpaint.mp.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 户型对象
 */

public class KYHouse implements Serializable {
    private String platform = "android";
    private String houseVersion = "House_KC_New";

    private String houseName = "户型名称";
    private String measureDate = "量房时间";
    /**
     * Several defaults are read from string resources through the static application context, so
     * that context must be ready before any instance is built.
     */
    private String cityArea = KCLFApplication.context.getResources().getString(R.string.select_area__);
    private String address = KCLFApplication.context.getResources().getString(R.string.xiangxidizhi);
    private String houseType = KCLFApplication.context.getResources().getString(R.string.huxingleixing);
    private String houseState = "1";
    private String ownerName = KCLFApplication.context.getResources().getString(R.string.yezhu_name_);
    private String contactInformation = KCLFApplication.context.getResources().getString(R.string.lianxifangshi);

    private String note = KCLFApplication.context.getResources().getString(R.string.remarks_);
    private String planId = "酷家乐返回的户型id";
    private String projectId = "projectId";
    private String ownerOccupation;
    private String eatingHabit;//饮食习惯
    private String livingHabit;//生活习惯
    private String count;
    /**
     * Each new house gets an upper-case random UUID; setId replaces it, for example when an
     * existing plan is loaded.
     */
    private String Id = UUID.randomUUID().toString().toUpperCase();
    private List<KYWallLine> walls = new ArrayList<>();
    private List<KYDoor> doors = new ArrayList<>();
    private List<KYWindow> windows = new ArrayList<>();
    private List<KYPillar> pillars = new ArrayList<>();
    private List<KYBeam> beams = new ArrayList<>();
    private List<KYGroundSign> groundSigns = new ArrayList<>();
    private List<KYWallSign> wallSigns = new ArrayList<>();
    private List<KYFurniture> furnitures = new ArrayList<>();
    private List<KYStairs> stairss = new ArrayList<>();
    private List<KYBathroom> bathrooms = new ArrayList<>();

    private List<KYNote> notes = new ArrayList<>();

    private List<KYRegion> regions = new ArrayList<>();
    private List<KYLine> outLines = new ArrayList<KYLine>();//户型外围

    private List<KYLine> middleLines = new ArrayList<KYLine>();

    private List<KYPhoto> photos = new ArrayList<>();
    private String date;
    private String imgUrl;
    /**
     * Public as well as exposed through getEditLine/setEditLine, so callers may write it either
     * way.
     */
    public KYWallLine editLine;

    private KYPoint center;

    /**
     * Ignores a null line or a null wall list without error; otherwise the line's distance and
     * angle are refreshed before it is stored, so code reading walls sees current values.
     */
    public void addWallLine(KYWallLine line) {
        if (line == null) return;
        if (walls == null) return;
        line.calculateParameters();
        walls.add(line);
    }

    /**
     * 查找最后一个墙线
     *
     * @return KYWallLine
     */
    public KYWallLine getLaseWall() {
        // Returns the most recently added wall, or null when the list is missing or empty.
        if (walls == null) return null;
        if (walls.size() == 0) return null;
        return walls.get(walls.size() - 1);
    }


    /**
     * 根据户型的墙线、门、窗坐标计算外接矩形，并设置中心点。
     *
     * @return RectF
     */
    public RectF caculateOval() {
        // With fewer than two walls no rectangle is built and the stored center is left as it was.
        if (walls.size() < 2) return null;

        // The sentinels are replaced by the first wall's endpoints, so they never reach the result
        // while coordinates stay within plus or minus 10,000,000.
        float maxX = -10000000;
        float maxY = -10000000;
        float minX = 10000000;
        float minY = 10000000;

        for (KYWallLine line : walls) {

            KYPoint p1 = line.getStartPoint();
            KYPoint p2 = line.getEndPoint();

            if (p1.getX() < minX) {
                minX = p1.getX();
            }
            if (p1.getX() > maxX) {
                maxX = p1.getX();
            }
            if (p1.getY() < minY) {
                minY = p1.getY();
            }
            if (p1.getY() > maxY) {
                maxY = p1.getY();
            }

            if (p2.getX() < minX) {
                minX = p2.getX();
            }
            if (p2.getX() > maxX) {
                maxX = p2.getX();
            }
            if (p2.getY() < minY) {
                minY = p2.getY();
            }
            if (p2.getY() > maxY) {
                maxY = p2.getY();
            }
        }

        // Door and window geometry is included so items reaching past the walls still fall inside
        // the rectangle.
        List<KYDoor> doors = getDoors();
        for (KYDoor door : doors) {
            List<KYLine> doorlines = door.getLines();
            for (KYLine line : doorlines) {

                KYPoint p1 = line.getStartPoint();
                KYPoint p2 = line.getEndPoint();

                if (p1.getX() < minX) {
                    minX = p1.getX();
                }
                if (p1.getX() > maxX) {
                    maxX = p1.getX();
                }
                if (p1.getY() < minY) {
                    minY = p1.getY();
                }
                if (p1.getY() > maxY) {
                    maxY = p1.getY();
                }

                if (p2.getX() < minX) {
                    minX = p2.getX();
                }
                if (p2.getX() > maxX) {
                    maxX = p2.getX();
                }
                if (p2.getY() < minY) {
                    minY = p2.getY();
                }
                if (p2.getY() > maxY) {
                    maxY = p2.getY();
                }
            }
        }

        List<KYWindow> windows = getWindows();
        for (KYWindow window : windows) {
            List<KYLine> windowlines = window.getLines();
            for (KYLine line : windowlines) {

                KYPoint p1 = line.getStartPoint();
                KYPoint p2 = line.getEndPoint();

                if (p1.getX() < minX) {
                    minX = p1.getX();
                }
                if (p1.getX() > maxX) {
                    maxX = p1.getX();
                }
                if (p1.getY() < minY) {
                    minY = p1.getY();
                }
                if (p1.getY() > maxY) {
                    maxY = p1.getY();
                }

                if (p2.getX() < minX) {
                    minX = p2.getX();
                }
                if (p2.getX() > maxX) {
                    maxX = p2.getX();
                }
                if (p2.getY() < minY) {
                    minY = p2.getY();
                }
                if (p2.getY() > maxY) {
                    maxY = p2.getY();
                }
            }
        }

        // top receives the largest Y and bottom the smallest, e.g. walls (0,0)-(4,0) and
        // (4,0)-(4,3) give left 0, right 4, top 3, bottom 0.
        RectF priB = new RectF();
        priB.left = minX;
        priB.right = maxX;
        priB.top = maxY;
        priB.bottom = minY;

        // The midpoint of the box becomes the center; for the example above it is (2, 1.5), with 0
        // as the third argument, the value that KYLine passes as a point's bulge.
        KYPoint center = new KYPoint((minX + maxX) / 2, (minY + maxY) / 2, 0);
        setCenter(center);

        return priB;
    }



    // 以下内容为房间面积计算 相关方法 //

    /**
     * 获取地面面积
     *
     * @return float
     */
    public float getFloorArea() {
        // Sums each region's own area; an empty region list gives 0.
        float area = 0;
        for (KYRegion region : getRegions()) {
            area = area + region.getArea();
        }
        return area;
    }

    /**
     * 获取房子周长
     *
     * @return float
     */
    public float getHousePerimeter() {
        // Adds up every region's perimeter, so a wall shared by two regions is counted once per
        // region.
        float Perimeter = 0;
        for (KYRegion region : getRegions()) {
            Perimeter = Perimeter + region.getPerimeter();
        }
        return Perimeter;
    }

    public float getWallAreaUnwin() {
        float area = 0;
        for (KYRegion region : getRegions()) {
            // Each region receives this whole house so it can work out its wall area without door
            // and window openings; the house only totals the results.
            area = area + region.getWallAreaUnDoorwin(this);
        }
        return area;
    }

    public float getDoorwinArea() {
        float area = 0;
        for (KYRegion region : getRegions()) {
            // Like getWallAreaUnwin, the opening area is computed per region from this house and
            // summed here.
            area = area + region.getDoorwinArea(this);
        }
        return area;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public List<KYPhoto> getPhotos() {
        return photos;
    }

    public void setPhotos(List<KYPhoto> photos) {
        this.photos = photos;
    }

    public KYPoint getCenter() {
        return center;
    }

    public void setCenter(KYPoint center) {
        this.center = center;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getHouseVersion() {
        return houseVersion;
    }

    public void setHouseVersion(String houseVersion) {
        this.houseVersion = houseVersion;
    }

    public List<KYWallSign> getWallSigns() {
        return wallSigns;
    }

    public List<KYGroundSign> getGroundSigns() {
        return groundSigns;
    }

    public KYWallLine getEditLine() {
        return editLine;
    }

    public void setEditLine(KYWallLine editLine) {
        this.editLine = editLine;
    }

    public List<KYBeam> getBeams() {
        return beams;
    }

    public void setBeams(List<KYBeam> beams) {
        this.beams = beams;
    }

    public List<KYStairs> getStairss() {
        return stairss;
    }

    public void setStairss(List<KYStairs> stairss) {
        this.stairss = stairss;
    }

    public List<KYBathroom> getBathrooms() {
        // A null list, left by setBathrooms(null) or by an instance built without its field
        // initializers, is swapped for a new empty one, so callers can add to the result directly.
        if (bathrooms == null) {
            bathrooms = new ArrayList<>();
        }
        return bathrooms;
    }

    public void setBathrooms(List<KYBathroom> bathrooms) {
        this.bathrooms = bathrooms;
    }

    public void setMiddleLines(List<KYLine> middleLines) {
        this.middleLines = middleLines;
    }

    public List<KYLine> getMiddleLines() {
        return middleLines;
    }

    public List<KYNote> getNotes() {
        return notes;
    }

    public void setNotes(List<KYNote> notes) {
        this.notes = notes;
    }

    public List<KYLine> getOutLines() {
        return outLines;
    }

    public void setOutLines(List<KYLine> outLines) {
        this.outLines = outLines;
    }


    /**
     * 清除外围
     */
    public void clearOutLines() {
        // Empties the existing list in place, so anyone holding the same list reference also sees
        // it emptied.
        if (getOutLines() != null && getOutLines().size() > 0) {
            getOutLines().clear();
        }
    }

    /**
     * 绘制外围
     */
    public void drawOutLine(BaseKCanvas canvas) {
        // Each outline line is stroked, and its start point is added to one path, so the lines are
        // expected to follow each other end to start around the outline.
        if (getOutLines().size() == 0) return;
        Path path = new Path();
        for (int i = 0; i < getOutLines().size(); i++) {
            getOutLines().get(i).doDraw(canvas, PaintPalette.darkGrayStroke3);
            KYPoint p = getOutLines().get(i).getStartPoint();
            float ws = canvas.pointToScreenX(p);
            float hs = canvas.pointToScreenY(p);
            if (i == 0) {
                path.moveTo(ws, hs);
            } else {
                path.lineTo(ws, hs);
            }
        }
        // Closing the path joins the last start point back to the first, and the polygon is filled
        // using straight chords even where an edge is curved.
        path.close();
        canvas.canvas.drawPath(path, PaintPalette.grayFill1);
        //填充 带有 弧度bulge 的形状
        for (int i = 0; i < getOutLines().size(); i++) {
            KYPoint p = getOutLines().get(i).getStartPoint();
            if (p.getBulge() != 0) {
                Path path2 = new Path();
                KArc arc = new KArc(p, getOutLines().get(i).getEndPoint(), p.getBulge());
                RectF r = arc.CircleOval;//获取外接矩形
                // The arc's bounding oval is converted to screen space and its start angle is
                // mirrored as 360 minus the angle, since Android's drawArc counts angles
                // clockwise.
                path2.addArc(canvas.worldToScreenRect(r), 360 - arc.startAngle, arc.sweepAngle);
                path2.close();
                // Negative bulge fills with the same paint as the polygon, positive bulge with
                // paleFill1, so the two curve directions end up painted differently.
                canvas.canvas.drawPath(path2, arc.Bulge < 0 ? PaintPalette.grayFill1 : PaintPalette.paleFill1);
            }
        }
    }

    public List<KYWallLine> getWalls() {
        return walls;
    }

    public void setWalls(List<KYWallLine> walls) {
        this.walls = walls;
    }

    public List<KYWindow> getWindows() {
        return windows;
    }

    public void setWindows(List<KYWindow> windows) {
        this.windows = windows;
    }

    public List<KYDoor> getDoors() {
        return doors;
    }

    public void setDoors(List<KYDoor> doors) {
        this.doors = doors;
    }

    public List<KYPillar> getPillars() {
        return pillars;
    }

    public void setPillars(List<KYPillar> pillars) {
        this.pillars = pillars;
    }

    public List<KYFurniture> getFurnitures() {
        return furnitures;
    }

    public void setFurnitures(List<KYFurniture> furnitures) {
        this.furnitures = furnitures;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getMeasureDate() {
        return measureDate;
    }

    public void setMeasureDate(String measureDate) {
        this.measureDate = measureDate;
    }

    public String getCityArea() {
        return cityArea;
    }

    public void setCityArea(String cityArea) {
        this.cityArea = cityArea;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getHouseState() {
        return houseState;
    }

    public void setHouseState(String houseState) {
        this.houseState = houseState;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public List<KYRegion> getRegions() {
        return regions;
    }

    public void setRegions(List<KYRegion> regions) {
        this.regions = regions;
    }

    public String getContactInformation() {
        return contactInformation;
    }

    public void setContactInformation(String contactInformation) {
        this.contactInformation = contactInformation;
    }

    public String getOwnerOccupation() {
        // Returns an empty string instead of null or empty, so callers can display or concatenate
        // it directly; the getters for the other optional text fields below do the same.
        return TextUtils.isEmpty(ownerOccupation) ? "" : ownerOccupation;
    }

    public void setOwnerOccupation(String ownerOccupation) {
        this.ownerOccupation = ownerOccupation;
    }

    public String getEatingHabit() {
        return TextUtils.isEmpty(eatingHabit) ? "" : eatingHabit;
    }

    public void setEatingHabit(String eatingHabit) {
        this.eatingHabit = eatingHabit;
    }

    public String getLivingHabit() {
        return TextUtils.isEmpty(livingHabit) ? "" : livingHabit;
    }

    public void setLivingHabit(String livingHabit) {
        this.livingHabit = livingHabit;
    }

    public String getHobby() {
        return TextUtils.isEmpty(hobby) ? "" : hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getCount() {
        return TextUtils.isEmpty(count) ? "" : count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    private String hobby;// 爱好

}
