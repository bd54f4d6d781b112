/*
 * Chooses how a newly loaded drawable appears: images from the memory cache show at once, all
 * others cross-fade from the view's current drawable. One cross-fade transition is created lazily
 * and reused for every later build, so its duration and cross-fade flag are fixed at construction,
 * normally through the nested Builder.
 */
package transition;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.DrawableCrossFadeTransition;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;
import android.graphics.drawable.Drawable;

public class DrawableCrossFadeFactory implements TransitionFactory<Drawable> {
    private final int duration;
    private final boolean crossFadeEnabled;
    private DrawableCrossFadeTransition drawableTransition;

    protected DrawableCrossFadeFactory(int duration, boolean isCrossFadeEnabled) {
        this.duration = duration;
        this.crossFadeEnabled = isCrossFadeEnabled;
    }

    /**
     * Created on first use and cached, so every later call returns the same instance.
     */
    private Transition<Drawable> getDrawableTransition() {
        if (this.drawableTransition == null) {
            this.drawableTransition = new DrawableCrossFadeTransition(this.duration, this.crossFadeEnabled);
        }

        return this.drawableTransition;
    }

    @Override
    public Transition<Drawable> build(DataSource dataSource, boolean isFirstResource) {
        return dataSource == DataSource.MEMORY_CACHE ? NoTransition.getNoTransition() : this.getDrawableTransition();
    }

    public static class Builder {
        private final int duration;
        private boolean crossFadeEnabled;

        /**
         * Defaults the duration to 300; crossFadeEnabled is left false.
         */
        public Builder() {
            this(300);
        }

        public Builder(int duration) {
            this.duration = duration;
        }

        public DrawableCrossFadeFactory build() {
            return new DrawableCrossFadeFactory(this.duration, this.crossFadeEnabled);
        }
    }
}
