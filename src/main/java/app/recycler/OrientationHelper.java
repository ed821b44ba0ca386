/*
 * Maps layout questions onto one axis of a layout manager. Orientation 0 measures left and right
 * edges, and any other value measures top and bottom. Decorated edges widen a child's bounds by
 * its item insets and margins. The padding methods give the usable span inside the layout manager,
 * so callers can compare children against it without branching on direction.
 */
package app.recycler;

import android.view.View;
import android.view.ViewGroup;

public final class OrientationHelper {

    public final int orientation;
    public final LayoutManagerHelper layoutManager;

    /**
     * Both orientations delegate to the same layoutManager call, so an index picks the same child
     * either way.
     */
    public final View getChildAt(int index) {
        switch (orientation) {
            case 0:
                return layoutManager.getChildAt(index);
            default:
                return layoutManager.getChildAt(index);
        }
    }

    /**
     * Adds the inset and the margin to the raw edge: horizontally, right 90 with inset 4 and
     * margin 6 gives 100.
     */
    public final int getDecoratedEnd(View view) {
        switch (orientation) {
            case 0:
                return view.getRight() + ((ItemLayoutParams) view.getLayoutParams()).insets.right + ((ViewGroup.MarginLayoutParams) ((ItemLayoutParams) view.getLayoutParams())).rightMargin;
            default:
                return view.getBottom() + ((ItemLayoutParams) view.getLayoutParams()).insets.bottom + ((ViewGroup.MarginLayoutParams) ((ItemLayoutParams) view.getLayoutParams())).bottomMargin;
        }
    }

    /**
     * Subtracts the inset and the margin, so a left of 20 with inset 4 and margin 6 gives 10.
     */
    public final int getDecoratedStart(View view) {
        switch (orientation) {
            case 0:
                return view.getLeft() - ((ItemLayoutParams) view.getLayoutParams()).insets.left - ((ViewGroup.MarginLayoutParams) ((ItemLayoutParams) view.getLayoutParams())).leftMargin;
            default:
                return view.getTop() - ((ItemLayoutParams) view.getLayoutParams()).insets.top - ((ViewGroup.MarginLayoutParams) ((ItemLayoutParams) view.getLayoutParams())).topMargin;
        }
    }

    public final int getEndAfterPadding() {
        switch (orientation) {
            case 0:
                return layoutManager.width - layoutManager.getPaddingRight();
            default:
                return layoutManager.height - layoutManager.getPaddingBottom();
        }
    }

    public final int getStartAfterPadding() {
        switch (orientation) {
            case 0:
                return layoutManager.getPaddingLeft();
            default:
                return layoutManager.getPaddingTop();
        }
    }

    /**
     * The space between the paddings: width 300 with paddings 10 and 16 gives 274.
     */
    public final int getTotalSpace() {
        return getEndAfterPadding() - getStartAfterPadding();
    }

    public OrientationHelper(LayoutManagerHelper parent, int config) {
        orientation = config;
        layoutManager = parent;
    }
}
