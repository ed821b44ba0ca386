/*
 * Holds a single mutable static int id, view_tree_view_model_store_owner, and no other members.
 */
package app.extras;

public abstract class ViewTreeViewModelIds {
  public static int view_tree_view_model_store_owner = 2131231177;
}
