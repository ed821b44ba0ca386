/*
 * Holds the four edge coordinates of an item's layout bounds as plain mutable fields.
 */
package anim;

/** Where an item was laid out before or after a change. */
public class HolderInfo {
    public int left;
    public int top;
    public int right;
    public int bottom;
}
