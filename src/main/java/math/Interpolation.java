/*
 * Static helpers for linear interpolation and string joining.
 */
package math;

public abstract class Interpolation {
    /** (a - b) * t + c: with a the upper and b the lower value and c = b, a linear step. */
    public static float interpolate(float a, float b, float t, float c) {
        // For example a=10, b=2, t=0.5, c=2 gives 8*0.5+2 = 6, halfway from 2 to 10.
        return (a - b) * t + c;
    }

    /** Appends both strings and returns the builder's text. */
    public static String concat(StringBuilder builder, String first, String second) {
        // The builder is changed, and any text it already held is part of the result.
        return builder.append(first).append(second).toString();
    }

    public static String intToName(int value, String prefix) {
        return prefix + value;
    }

    public static String appendSuffix(String text, String suffix) {
        return text + suffix;
    }
}
