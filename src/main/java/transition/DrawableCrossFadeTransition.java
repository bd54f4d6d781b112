/*
 * Replaces a view's drawable with a TransitionDrawable that animates from the old drawable to the
 * new one over the configured duration.
 */
package transition;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

public class DrawableCrossFadeTransition implements Transition<Drawable> {
    private final int duration;
    private final boolean crossFadeEnabled;

    public DrawableCrossFadeTransition(int duration, boolean crossFadeEnabled) {
        this.duration = duration;
        this.crossFadeEnabled = crossFadeEnabled;
    }

    @Override
    public boolean transition(Drawable current, Transition.ViewAdapter adapter) {
        // With nothing shown yet, a ColorDrawable of color 0, which is fully transparent, serves
        // as the first layer, so the new image fades in from nothing.
        Drawable previous = adapter.getCurrentDrawable();
        if (previous == null) {
            previous = new ColorDrawable(0);
        }

        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{previous, current});
        transitionDrawable.setCrossFadeEnabled(this.crossFadeEnabled);
        transitionDrawable.startTransition(this.duration);
        adapter.setDrawable(transitionDrawable);
        // Always true because the adapter's drawable is always replaced; NoTransition returns
        // false without touching the adapter.
        return true;
    }
}
