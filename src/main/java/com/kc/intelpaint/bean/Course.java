package com.kc.intelpaint.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Holds one course or teaching-material entry: id, title, thumbnail, contents, creation time,
 * placement, featured and deleted flags, and material and video type codes. It also carries two
 * extra ints, courseType and footerType, which nothing in this class sets from the other fields.
 * COURSE_HEADER, COURSE_CONTENT and COURSE_FOOTER are the distinct codes 1, 2 and 3.
 */
public class Course {
    public static int COURSE_HEADER = 1;
    public static int COURSE_CONTENT = 2;
    public static int COURSE_FOOTER = 3;

    private int Id;
    private String Contents;
    private String Thumbnail;
    private String CreationTime;
    private String Title;
    private int Placement;
    /**
     * fastjson names a property after its accessors, and isFeatured and setFeatured would give it
     * the name "featured". The annotation binds this field to the JSON key "IsFeatured" instead.
     */
    @JSONField(name = "IsFeatured")
    private boolean isFeatured;
    /**
     * Bound to the key "IsDelete" in the same way; this field's accessors are isIsDelete and
     * setIsDelete.
     */
    @JSONField(name = "IsDelete")
    private boolean isDelete;
    private int TeachingMaterialType;
    private int VideoType;

    /**
     * Unlike the capitalized fields above, these two have lowercase names and no JSONField
     * annotation, and they start at 0 until a setter is called.
     */
    private int courseType;
    private int footerType;

    public String getContents() {
        return Contents;
    }

    public int getCourseType() {
        return courseType;
    }

    public String getCreationTime() {
        return CreationTime;
    }

    public int getFooterType() {
        return footerType;
    }

    public int getId() {
        return Id;
    }

    public int getPlacement() {
        return Placement;
    }

    public int getTeachingMaterialType() {
        return TeachingMaterialType;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public String getTitle() {
        return Title;
    }

    public int getVideoType() {
        return VideoType;
    }

    public boolean isFeatured() {
        return isFeatured;
    }

    public boolean isIsDelete() {
        return isDelete;
    }

    public void setContents(String contents) {
        Contents = contents;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public void setCreationTime(String creationTime) {
        CreationTime = creationTime;
    }

    public void setFeatured(boolean featured) {
        isFeatured = featured;
    }

    public void setFooterType(int footerType) {
        this.footerType = footerType;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setIsDelete(boolean delete) {
        isDelete = delete;
    }

    public void setPlacement(int placement) {
        Placement = placement;
    }

    public void setTeachingMaterialType(int teachingMaterialType) {
        TeachingMaterialType = teachingMaterialType;
    }

    public void setThumbnail(String thumbnail) {
        Thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setVideoType(int videoType) {
        VideoType = videoType;
    }
}
