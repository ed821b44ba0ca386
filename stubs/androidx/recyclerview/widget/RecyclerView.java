/*
 * Stand-in for the app's own build of androidx RecyclerView, which no registry serves: a
 * ViewGroup with the members that the item animator uses. A child's ItemHolder is its tag.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.recycler.HolderRecycler;
import app.recycler.ItemHolder;
import support.ChildHelper;

public class RecyclerView extends ViewGroup {
    public final HolderRecycler recycler = new HolderRecycler();
    public ChildHelper childHelper;
    public int layoutInterceptCount;
    public final ArrayList<ItemHolder> finishedHolders = new ArrayList<>();

    public RecyclerView(Context context) {
        super(context);
    }

    /** An item animation of the holder has finished. */
    public void dispatchAnimationFinished(ItemHolder holder) {
        finishedHolders.add(holder);
    }

    /** The holder of a child view. */
    public static ItemHolder getChildViewHolderInt(View view) {
        return (ItemHolder) view.getTag();
    }

    /** Holds back layout requests. */
    public void startInterceptRequestLayout() {
        layoutInterceptCount++;
    }

    /** Lets layout requests through again, and lays out unless told not to. */
    public void stopInterceptRequestLayout(boolean performLayout) {
        layoutInterceptCount--;
        if (performLayout && layoutInterceptCount == 0) requestLayout();
    }

    @Override
    public void removeDetachedView(View child, boolean animate) {
        super.removeDetachedView(child, animate);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
        }
    }
}
