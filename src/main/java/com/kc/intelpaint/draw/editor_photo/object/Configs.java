/*
 * Shared constants: activity request codes and a float range from minDis to maxDis.
 */
package com.kc.intelpaint.draw.editor_photo.object;

public class Configs {
    public static int cameraRequest = 10002;
    public static int pictureRequest =  10003;
    public final static float minDis = 0.3f;
    public final static float maxDis = 2.0f;
}
