/*
 * Keeps two lists of holders. release drops a holder from scrap, and recycle adds it to pool.
 */
package app.recycler;

import java.util.ArrayList;

/** Holders taken off the screen (scrap) and holders ready for reuse (pool). */
public final class HolderRecycler {
    public final ArrayList<ItemHolder> scrap = new ArrayList<>();
    public final ArrayList<ItemHolder> pool = new ArrayList<>();

    public void release(ItemHolder holder) {
        scrap.remove(holder);
    }

    public void recycle(ItemHolder holder) {
        // contains scans the whole list, so pool never holds the same holder twice.
        if (!pool.contains(holder)) pool.add(holder);
    }
}
