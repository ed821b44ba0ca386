/*
 * Defines the adapter contract: subclasses report the item count, create holders by view type and
 * bind them by position. By default every item has view type 0 and id -1, ids are not stable, and
 * recycling needs no cleanup.
 */
package app.recycler;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBaseAdapter {
    public abstract int getItemCount();
    public abstract void onBindViewHolder(ItemHolder viewHolder, int position);
    public abstract ItemHolder onCreateViewHolder(RecyclerView recyclerView, int type);

    public final ItemObservable observable = new ItemObservable();

    public final int strategy = 1;

    public boolean hasStableIds = false;

    public long getItemId(int position) {
        return -1L;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    public void onViewRecycled(ItemHolder holder) {}

}
