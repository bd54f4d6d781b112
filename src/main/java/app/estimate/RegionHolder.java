/*
 * Serializable wrapper that carries one KYRegion, which stays null until setRegion is called.
 */
package app.estimate;

import com.kc.intelpaint.draw.bean.KYRegion;

import java.io.Serializable;

public class RegionHolder implements Serializable {
    private KYRegion region;

    public KYRegion getRegion() {
        return region;
    }

    public void setRegion(KYRegion region) {
        this.region = region;
    }
}
