package house.list.ui;

import android.content.Context;
import android.widget.ImageView;

import com.kc.intelpaint.KCLFApplication;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {

    public u1.e_2 options = new u1.e_2()
            .h(d1.i_2.b)
            .e0(true);

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        x0.c_2.t(KCLFApplication.context)
                .j(path)
                .a(options)
                .k(imageView);
    }

}
