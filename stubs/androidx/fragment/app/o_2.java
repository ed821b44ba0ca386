/*
 * Stand-in for the app's own obfuscated build of androidx Fragment: the fields and the setter that
 * the fragment animation chooser uses.
 */
package androidx.fragment.app;

import android.view.ViewGroup;

public class o_2 {
    /** The animation info, created on first use. */
    public n_2 J;
    /** The container view. */
    public ViewGroup F;

    /** Sets the enter, exit, pop enter and pop exit animations. */
    public void F(int enter, int exit, int popEnter, int popExit) {
        if (J == null && enter == 0 && exit == 0 && popEnter == 0 && popExit == 0) return;
        if (J == null) J = new n_2();
        J.b = enter;
        J.c = exit;
        J.d = popEnter;
        J.e = popExit;
    }
}
