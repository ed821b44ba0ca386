/*
 * Holds one view tag id as a mutable static int.
 */
package app.anim;

public abstract class ViewIds {
  /**
   * Not final, so any reassignment is seen by every reader.
   */
  public static int visible_removing_fragment_view_tag = 0x7f0801ca;
}
