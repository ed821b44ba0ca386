/*
 * Extends margin layout params with a mutable insets rect and the child's adapter position, which
 * LayoutManagerHelper.getPosition reads back.
 */
package app.recycler;

import android.graphics.Rect;
import android.view.ViewGroup;

/** Margins, decoration insets and the adapter position of one child. */
public class ItemLayoutParams extends ViewGroup.MarginLayoutParams {
    public final Rect insets = new Rect();
    public int position;

    public ItemLayoutParams(int width, int height) {
        super(width, height);
    }
}
