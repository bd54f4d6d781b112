/*
 * Contract for showing a loaded resource of type R in a view, reading and replacing its drawable
 * through ViewAdapter.
 */
package transition;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

public interface Transition<R> {
    boolean transition(R current, Transition.ViewAdapter adapter);

    public interface ViewAdapter {
        /**
         * Null when the view shows nothing yet.
         */
        @Nullable
        Drawable getCurrentDrawable();

        void setDrawable(Drawable drawable);
    }
}
