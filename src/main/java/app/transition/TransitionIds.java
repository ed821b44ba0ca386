/*
 * Holds one transition id as a mutable static int.
 */
package app.transition;

public abstract class TransitionIds {
  /**
   * Not final, so any reassignment is seen by every reader.
   */
  public static int transition_layout_save = 0x7f0801a6;
}
