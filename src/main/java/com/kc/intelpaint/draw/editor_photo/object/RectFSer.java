/*
 * RectF made Serializable; KYPhotoNote keeps its screen box in one.
 */
package com.kc.intelpaint.draw.editor_photo.object;

import android.graphics.RectF;

import java.io.Serializable;

public class RectFSer extends RectF implements Serializable {

    public RectFSer() {
        super();
    }
}
