/*
 * Stand-in for com.youth.banner.listener.OnBannerListener of the youth5201314 Banner 1.4
 * library, which no registry serves for android.support.
 */
package com.youth.banner.listener;

public interface OnBannerListener {

    /** A page was clicked; position is its index in the list given to Banner.setImages. */
    void OnBannerClick(int position);
}
