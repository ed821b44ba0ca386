/*
 * Wraps one item view with a bit set of state flags, the owning RecyclerView and links to the
 * holders it shadows or is shadowed by. Each state is read by masking flags.
 */
package app.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** One item view and its state in a RecyclerView. */
public class ItemHolder {
    /**
     * Each flag is a distinct bit, so several can be set in flags at the same time.
     */
    public static final int FLAG_INVALID = 4;
    public static final int FLAG_NOT_RECYCLABLE = 16;
    public static final int FLAG_TMP_DETACHED = 256;

    public final View itemView;
    public int flags;
    public RecyclerView owner;
    public ItemHolder shadowedHolder;
    public ItemHolder shadowingHolder;
    /** Nested setRecyclable(false) calls need as many setRecyclable(true) calls to undo. */
    public int notRecyclableCount;

    public ItemHolder(View itemView) {
        this.itemView = itemView;
    }

    public boolean isInvalid() {
        return (flags & FLAG_INVALID) != 0;
    }

    public boolean isDetached() {
        return (flags & FLAG_TMP_DETACHED) != 0;
    }

    public void setRecyclable(boolean recyclable) {
        // The count is clamped at zero, so an extra setRecyclable(true) cannot go negative. For
        // example, calls with false, false, true leave the count at 1 and FLAG_NOT_RECYCLABLE
        // still set.
        notRecyclableCount = Math.max(0, recyclable ? notRecyclableCount - 1 : notRecyclableCount + 1);
        if (notRecyclableCount == 0) {
            flags &= ~FLAG_NOT_RECYCLABLE;
        } else {
            flags |= FLAG_NOT_RECYCLABLE;
        }
    }
}
