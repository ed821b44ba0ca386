/*
 * A base decoration whose draw and attach hooks do nothing unless a subclass overrides them.
 */
package app.recycler;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemDecoration {
    public void onDraw(Canvas canvas) {}

    public void onAttachedToRecyclerView(RecyclerView view) {}
}
