/*
 * Parcelable record for a drawing-tool entry holding a label, an id, an enabled flag and red,
 * green and blue components, so it can be carried in a Parcel.
 */
package com.kc.intelpaint.draw.view;

import android.os.Parcel;
import android.os.Parcelable;

public class DrawToolsItem implements Parcelable {
    private String label;
    private int id;
    private boolean enabled;
    private int red;
    private int green;
    private int blue;

    public DrawToolsItem() {
    }

    /**
     * Joins the decimal components without separators; for example, red 255, green 0 and blue 10
     * give "255010".
     */
    public String colorKey() {
        return "" + red + green + blue;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public static final Parcelable.Creator<DrawToolsItem> CREATOR = new Parcelable.Creator<DrawToolsItem>() {
        @Override
        public DrawToolsItem createFromParcel(Parcel source) {
            return new DrawToolsItem(source);
        }

        @Override
        public DrawToolsItem[] newArray(int size) {
            return new DrawToolsItem[size];
        }

    };

    /**
     * Field order here must match the Parcel constructor exactly, because Parcel values are read
     * back by position; enabled is packed as one byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeInt(id);
        dest.writeInt(red);
        dest.writeInt(green);
        dest.writeInt(blue);
        dest.writeByte(enabled ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in the order writeToParcel wrote; any non-zero byte restores enabled as true.
     */
    protected DrawToolsItem(Parcel in) {
        this.label = in.readString();
        this.id = in.readInt();
        this.red = in.readInt();
        this.green = in.readInt();
        this.blue = in.readInt();
        this.enabled = in.readByte() != 0;
    }
}
