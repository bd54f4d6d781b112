/*
 * Plugs Glide into the banner widget, loading each banner path into its view with disk and memory
 * caching both turned off.
 */
package house.list.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import android.content.Context;
import android.widget.ImageView;

import com.kc.intelpaint.KCLFApplication;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {

    public RequestOptions options = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true);

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Glide is bound to the application context rather than the given one, so requests follow
        // the application's lifecycle, not the calling screen's.
        Glide.with(KCLFApplication.context)
                .load(path)
                .apply(options)
                .into(imageView);
    }

}
