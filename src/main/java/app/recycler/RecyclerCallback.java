/*
 * Forwards removal of a child by index straight to the RecyclerView it was built with.
 */
package app.recycler;

import androidx.recyclerview.widget.RecyclerView;

/** The RecyclerView side of the child helper and of an item animator. */
public class RecyclerCallback {
    public final RecyclerView recyclerView;

    public RecyclerCallback(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void removeViewAt(int index) {
        recyclerView.removeViewAt(index);
    }
}
