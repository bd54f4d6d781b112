/*
 * A serializable base that gives model objects an id and a zoom factor. setZoom clamps its input
 * to the range 0.3 to 3, so 5 is stored as 3 and 0.1 as 0.3.
 */
package com.kc.intelpaint.draw.editor_photo.object;

import java.io.Serializable;

public class KYObject implements Serializable {

    static final long serialVersionUID = -267025879233327409L;

    private String id;
    private float zoom = 1.0f;

    public String getId() {
        return this.id;
    }

    public float getZoom() {
        return this.zoom;
    }

    public void setId(String id2) {
        this.id = id2;
    }

    public void setZoom(float zoom2) {

        if(zoom2 < 0.3f){
            zoom2 = 0.3f;
        }else if(zoom2 > 3f){
            zoom2 = 3f;
        }

        this.zoom = zoom2;
    }
}
