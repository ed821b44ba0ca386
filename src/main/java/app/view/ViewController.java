/*
 * Wraps a WindowInsetsControllerCompat bound to one window's decor view. hideBars hides all system
 * bars together, and applyBehavior sets how they come back.
 */
package app.view;

import android.view.Window;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/** The system bars of one window. */
public final class ViewController {
    public final WindowInsetsControllerCompat controller;

    public ViewController(Window window) {
        controller = new WindowInsetsControllerCompat(window, window.getDecorView());
    }

    public void hideBars() {
        // systemBars() covers the status, navigation and caption bars together.
        controller.hide(WindowInsetsCompat.Type.systemBars());
    }

    /** The hidden bars show for a moment when the user swipes from an edge. */
    public void applyBehavior() {
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
