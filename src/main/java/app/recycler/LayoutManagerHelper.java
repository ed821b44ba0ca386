/*
 * Forwards child and padding queries to the wrapped ViewGroup. width and height, by contrast, are
 * its own fields: they are set at construction, can change later, and are not read from the group.
 */
package app.recycler;

import android.view.View;
import android.view.ViewGroup;

/** The children, paddings and size of the group that a layout manager lays out. */
public class LayoutManagerHelper {
    public final ViewGroup parent;
    public int width;
    public int height;

    public LayoutManagerHelper(ViewGroup parent, int width, int height) {
        this.parent = parent;
        this.width = width;
        this.height = height;
    }

    public int getChildCount() {
        return parent.getChildCount();
    }

    public View getChildAt(int index) {
        return parent.getChildAt(index);
    }

    public int getPaddingLeft() {
        return parent.getPaddingLeft();
    }

    public int getPaddingTop() {
        return parent.getPaddingTop();
    }

    public int getPaddingRight() {
        return parent.getPaddingRight();
    }

    public int getPaddingBottom() {
        return parent.getPaddingBottom();
    }

    /**
     * Casts the child's layout params, so it throws ClassCastException for a view whose params are
     * not ItemLayoutParams.
     */
    public static int getPosition(View view) {
        return ((ItemLayoutParams) view.getLayoutParams()).position;
    }
}
