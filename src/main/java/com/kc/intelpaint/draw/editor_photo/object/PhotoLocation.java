/*
 * Serializable offset and scale, defaulting to origin and scale 1.
 */
package com.kc.intelpaint.draw.editor_photo.object;

import java.io.Serializable;

public class PhotoLocation implements Serializable {
    public float left = 0;
    public float top = 0;
    public float scale = 1.0f;
}
