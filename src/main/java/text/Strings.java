/*
 * Builds a label by putting a prefix before an integer.
 */
package text;

public abstract class Strings {
    /** The prefix followed by the number, e.g. "Device #3". */
    public static String concat(int value, String prefix) {
        return prefix + value;
    }
}
