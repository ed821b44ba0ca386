/*
 * Stand-in for the app's own obfuscated build of androidx Fragment's animation info.
 */
package androidx.fragment.app;

public class n_2 {
    /** Enter, exit, pop enter and pop exit animation resources. */
    public int b, c, d, e;
    /** The transit code. */
    public int f;
}
