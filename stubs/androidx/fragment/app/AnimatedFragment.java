/*
 * Stand-in for the app's own build of androidx Fragment: the fields and the setter that the
 * fragment animation chooser uses.
 */
package androidx.fragment.app;

import android.view.ViewGroup;

public class AnimatedFragment {
    /** Created on first use. */
    public FragmentAnimationInfo animationInfo;
    public ViewGroup container;

    public void setAnimations(int enter, int exit, int popEnter, int popExit) {
        if (animationInfo == null && enter == 0 && exit == 0 && popEnter == 0 && popExit == 0) return;
        if (animationInfo == null) animationInfo = new FragmentAnimationInfo();
        animationInfo.enterAnim = enter;
        animationInfo.exitAnim = exit;
        animationInfo.popEnterAnim = popEnter;
        animationInfo.popExitAnim = popExit;
    }
}
