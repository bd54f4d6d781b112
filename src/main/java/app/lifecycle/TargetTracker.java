/*
 * Holds a weakly referenced set of Glide targets and passes each lifecycle callback (start, stop,
 * destroy) on to every target registered at that moment. Callers add and remove targets, and
 * clearTargets drops them all without calling onDestroy on any of them.
 */
package app.lifecycle;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.target.Target;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import com.bumptech.glide.util.Util;

public final class TargetTracker implements LifecycleListener {
  /**
   * The set is backed by a WeakHashMap, so a target held nowhere else can be garbage-collected and
   * leave the set without removeTarget being called.
   */
  private final Set<Target<?>> targets =
      Collections.newSetFromMap(new WeakHashMap<Target<?>, Boolean>());

  @Override
  public void onDestroy() {
    // Loops over the list that Util.getSnapshot returns rather than over the set itself.
    for (Target<?> target : Util.getSnapshot(targets)) {
      target.onDestroy();
    }
  }

  @Override
  public void onStart() {
    for (Target<?> target : Util.getSnapshot(targets)) {
      target.onStart();
    }
  }

  @Override
  public void onStop() {
    for (Target<?> target : Util.getSnapshot(targets)) {
      target.onStop();
    }
  }

  public void clearTargets() {
    targets.clear();
  }

  public List<Target<?>> getTargets() {
    return Util.getSnapshot(targets);
  }

  public void addTarget(Target<?> target) {
    targets.add(target);
  }

  public void removeTarget(Target<?> target) {
    targets.remove(target);
  }
}
