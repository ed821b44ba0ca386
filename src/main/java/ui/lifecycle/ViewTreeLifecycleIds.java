/*
 * Holds a single mutable static int id, view_tree_lifecycle_owner, and no other members.
 */
package ui.lifecycle;

public abstract class ViewTreeLifecycleIds {
  public static int view_tree_lifecycle_owner = 2131231175;
}
