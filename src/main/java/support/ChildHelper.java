/*
 * Holds the recycler callback, the hidden-index set and a list of hidden views; releaseView only
 * drops a view from that list.
 */
package support;

import android.view.View;

import java.util.ArrayList;

import app.recycler.ChildIndexSet;
import app.recycler.RecyclerCallback;

/** RecyclerView's child helper: its callback, the hidden child indexes and the hidden views. */
public final class ChildHelper {
    public final RecyclerCallback callback;
    public final ChildIndexSet hiddenIndexes;
    public final ArrayList<View> hiddenViews = new ArrayList<>();

    public ChildHelper(RecyclerCallback callback, ChildIndexSet hiddenIndexes) {
        this.callback = callback;
        this.hiddenIndexes = hiddenIndexes;
    }

    /** The view is no longer hidden. */
    public void releaseView(View view) {
        // Removes the first equal entry; an absent view leaves the list unchanged, and
        // hiddenIndexes is never touched.
        hiddenViews.remove(view);
    }
}
