/*
 * Provides a transition that does nothing and a factory that always yields it. Because transition
 * ignores its arguments, one shared instance serves every resource type through unchecked casts.
 */
package transition;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;

public class NoTransition<R> implements Transition<R> {
    static final NoTransition<?> NO_TRANSITION = new NoTransition();
    private static final TransitionFactory<?> NO_TRANSITION_FACTORY = new NoTransition.NoTransitionFactory();

    public static <R> Transition<R> getNoTransition() {
        return (Transition<R>) NO_TRANSITION;
    }

    public static <R> TransitionFactory<R> getNoTransitionFactory() {
        return (TransitionFactory<R>) NO_TRANSITION_FACTORY;
    }

    @Override
    public boolean transition(Object current, Transition.ViewAdapter adapter) {
        // Leaves the adapter untouched and reports false.
        return false;
    }

    public static class NoTransitionFactory<R> implements TransitionFactory<R> {
        @Override
        public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
            // Returns the shared instance whatever the data source or isFirstResource.
            return (Transition<R>) NoTransition.NO_TRANSITION;
        }
    }
}
