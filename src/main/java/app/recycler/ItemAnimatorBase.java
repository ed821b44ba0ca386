package app.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import anim.HolderInfo;
import support.ConfigLayers;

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
     * Does nothing for invalid holders, for holders with flag bit 4 set, or for holders without an
     * owner.
     */
    public static void clearAnimatingState(ItemHolder holder) {
        int flags = holder.flags;
        if (holder.isInvalid()) {
            return;
        }
        if ((flags & 4) != 0) {
            return;
        }
        RecyclerView recyclerView = holder.owner;
        if (recyclerView != null) {
            recyclerView.G(holder);
        }
    }

    /**
     * Nothing happens while no listener is attached.
     */
    public final void removeAnimatingView(ItemHolder viewHolder) {
        RecyclerCallback listener = this.listener;
        if (listener != null) {
            boolean smth = false;
            // The holder is made recyclable and its shadow links are cleared before the flag-16
            // check, so these steps run even when that check stops the rest.
            viewHolder.setRecyclable(true);
            // The shadowed link is dropped only when no shadowing holder is set.
            if (viewHolder.shadowedHolder != null && viewHolder.shadowingHolder == null) {
                viewHolder.shadowedHolder = null;
            }
            viewHolder.shadowingHolder = null;
            if ((viewHolder.flags & 16) != 0) return;
            RecyclerView recyclerView = listener.recyclerView;
            recyclerView.e0();
            ConfigLayers configLayers = recyclerView.g;
            RecyclerCallback childHelper = (RecyclerCallback) configLayers.callback;
            View view = viewHolder.itemView;
            int value = childHelper.recyclerView.indexOfChild(view);
            // An index of -1 means the view is not a child, so it is only released from the layer
            // state.
            if (value == -1) {
                configLayers.releaseView(view);
                smth = true;
            } else {
                ExtraMap configLayersInner = (ExtraMap) configLayers.extras;
                // A child is removed only when the extras hold its index.
                if (configLayersInner.contains(value)) {
                    configLayersInner.remove(value);
                    configLayers.releaseView(view);
                    childHelper.removeViewAt(value);
                    smth = true;
                }
            }
            // Only a view that was actually released goes back to the recycler; it is released
            // first, then recycled.
            if (smth) {
                ItemHolder childViewHolderInt = RecyclerView.J(view);
                HolderRecycler recyclerViewRecycler = recyclerView.d;
                recyclerViewRecycler.release(childViewHolderInt);
                recyclerViewRecycler.recycle(childViewHolderInt);
            }
            recyclerView.f0(!smth);
            // A view that was not released but is still detached is removed without animation.
            if (!smth) {
                if (viewHolder.isDetached()) {
                    recyclerView.removeDetachedView(view, false);
                }
            }
        }
    }
}
