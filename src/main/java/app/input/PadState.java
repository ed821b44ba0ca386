/*
 * A mutable snapshot of input for one port, with no logic beyond digitalAxis, which lets a held
 * direction key override the stick value.
 */
package app.input;

/** What one player port holds: digital directions from keys, stick axes and button bits. */
public final class PadState {
    public boolean leftUp, leftDown, leftLeft, leftRight;
    public boolean rightUp, rightDown, rightLeft, rightRight;
    public float leftX, leftY, rightX, rightY;
    /** Buttons held on keys, and the directions of the hat. */
    public int keyButtons, hatButtons;

    /** -1 when only neg is held, 1 when only pos is held, otherwise the analog value. */
    public static float digitalAxis(boolean neg, boolean pos, float analog) {
        // With neg true and pos false the result is -1 whatever analog holds. With both or neither
        // held it falls through to analog, so opposing keys cancel back to the stick.
        if (neg && !pos) return -1f;
        if (pos && !neg) return 1f;
        return analog;
    }
}
