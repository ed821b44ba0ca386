package app.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import anim.HolderInfo;
import support.ChildHelper;

/**
 * Base for item animators. It holds shared default durations and the code that hands finished
 * views back to the recycler.
 */
public abstract class ItemAnimatorBase {
    public abstract void runPendingAnimations();
    public abstract boolean isRunning();
    public abstract boolean animateChange(ItemHolder oldHolder, ItemHolder newHolder, HolderInfo preInfo, HolderInfo postInfo);
    public abstract void animateDisappearance(ItemHolder viewHolder);

    /**
     * Moves and changes run longer than adds and removes.
     */
    public final long addDuration = 120;
    public final long removeDuration = 120;
    public final long moveDuration = 250;
    public final long changeDuration = 250;

    public final ArrayList listeners = new ArrayList<>();

    public RecyclerCallback listener = null;

    /**
     * Does nothing for invalid holders or for holders without an owner.
     */
    public static void clearAnimatingState(ItemHolder holder) {
        if (holder.isInvalid()) {
            return;
        }
        RecyclerView recyclerView = holder.owner;
        if (recyclerView != null) {
            recyclerView.dispatchAnimationFinished(holder);
        }
    }

    /**
     * Nothing happens while no listener is attached.
     */
    public final void removeAnimatingView(ItemHolder viewHolder) {
        RecyclerCallback listener = this.listener;
        if (listener != null) {
            boolean released = false;
            // The holder is made recyclable and its shadow links are cleared before the
            // FLAG_NOT_RECYCLABLE check, so these steps run even when that check stops the rest.
            viewHolder.setRecyclable(true);
            // The shadowed link is dropped only when no shadowing holder is set.
            if (viewHolder.shadowedHolder != null && viewHolder.shadowingHolder == null) {
                viewHolder.shadowedHolder = null;
            }
            viewHolder.shadowingHolder = null;
            if ((viewHolder.flags & ItemHolder.FLAG_NOT_RECYCLABLE) != 0) return;
            RecyclerView recyclerView = listener.recyclerView;
            recyclerView.startInterceptRequestLayout();
            ChildHelper childHelper = recyclerView.childHelper;
            RecyclerCallback callback = childHelper.callback;
            View view = viewHolder.itemView;
            int index = callback.recyclerView.indexOfChild(view);
            // An index of -1 means the view is not a child, so it is only dropped from the hidden
            // views.
            if (index == -1) {
                childHelper.releaseView(view);
                released = true;
            } else {
                ChildIndexSet hiddenIndexes = childHelper.hiddenIndexes;
                // A child is removed only when its index is marked hidden.
                if (hiddenIndexes.contains(index)) {
                    hiddenIndexes.remove(index);
                    childHelper.releaseView(view);
                    callback.removeViewAt(index);
                    released = true;
                }
            }
            // Only a view that was actually released goes back to the recycler; it is released
            // first, then recycled.
            if (released) {
                ItemHolder holder = RecyclerView.getChildViewHolderInt(view);
                HolderRecycler recycler = recyclerView.recycler;
                recycler.release(holder);
                recycler.recycle(holder);
            }
            recyclerView.stopInterceptRequestLayout(!released);
            // A view that was not released but is still detached is removed without animation.
            if (!released) {
                if (viewHolder.isDetached()) {
                    recyclerView.removeDetachedView(view, false);
                }
            }
        }
    }
}
