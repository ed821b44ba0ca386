/*
 * An immutable record of one key binding's effect. Which fields matter depends on type, and fields
 * that the type does not use are kept exactly as given.
 */
package app.input;

/**
 * What a key does: type -1 blocks it, type 1 sets buttonMask on port, type 5 moves the analog
 * direction analogCode (1-8, as in InputNameTables.analogAxesByName).
 */
public final class KeyAction {
    public final int port;
    public final int type;
    public final int buttonMask;
    public final int analogCode;

    public KeyAction(int port, int type, int buttonMask, int analogCode) {
        this.port = port;
        this.type = type;
        this.buttonMask = buttonMask;
        this.analogCode = analogCode;
    }
}
