/*
 * Holds a mutable item count that getItemCount returns as is.
 */
package app.recycler;

/** The number of items that a scroll is measured over. */
public class ScrollHelper {
    public int itemCount;

    public ScrollHelper(int itemCount) {
        this.itemCount = itemCount;
    }

    public int getItemCount() {
        return itemCount;
    }
}
