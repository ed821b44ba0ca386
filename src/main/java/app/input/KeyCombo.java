/*
 * Holds a primary and a secondary key code plus its own copy of any extra codes.
 */
package app.input;

public final class KeyCombo {
  public final int primary;
  public final int secondary;
  public final int[] extraKeys;

  public KeyCombo(int primaryCode, int secondaryCode, int... extras) {
    primary = primaryCode;
    secondary = secondaryCode;
    extraKeys = extras.clone();
  }
}
