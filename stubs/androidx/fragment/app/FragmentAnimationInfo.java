/*
 * Stand-in for the animation info of the app's own build of androidx Fragment.
 */
package androidx.fragment.app;

public class FragmentAnimationInfo {
    public int enterAnim, exitAnim, popEnterAnim, popExitAnim;
    public int nextTransition;
}
