/*
 * Stand-in for com.youth.banner.loader.ImageLoader of the youth5201314 Banner 1.4 library, which
 * no registry serves for android.support. Only the member this project's BannerImageLoader
 * overrides: Banner calls it once per page to load that page's image.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    /** Loads the image at path (the element given to Banner.setImages) into imageView. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
