/*
 * Overrides isChangingLayout so it returns true no matter which transitions are running.
 */
package app.transition;

import android.animation.LayoutTransition;

/** A LayoutTransition that reports a layout change in progress, so the group does not lay out. */
public final class LayoutTransitionSetup extends LayoutTransition {
    @Override
    public boolean isChangingLayout() {
        return true;
    }
}
