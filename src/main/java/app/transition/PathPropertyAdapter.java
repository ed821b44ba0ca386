/*
 * Adapts a PointF property to a Float fraction so it can be animated from 0 to 1. set maps the
 * fraction to a point on the path and writes it, and get returns the last fraction set.
 */
package app.transition;

import android.graphics.PathMeasure;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.Property;

/** A Float property, 0 to 1, that sets the PointF property to that fraction along the path. */
public final class PathPropertyAdapter extends Property<Object, Float> {
    public final Property<Object, PointF> property;
    public final PathMeasure pathMeasure;
    public final float pathLength;
    public final float[] position = new float[2];
    /**
     * One PointF is reused for every set, so a property that keeps this object sees it change on
     * the next set.
     */
    public final PointF point = new PointF();
    public float currentFraction;

    public PathPropertyAdapter(Property property, Path path) {
        super(Float.class, property.getName());
        this.property = property;
        this.pathMeasure = new PathMeasure(path, false);
        // The length is measured once here, and forceClosed false measures the path without a
        // closing segment.
        this.pathLength = pathMeasure.getLength();
    }

    @Override
    public Float get(Object object) {
        return currentFraction;
    }

    @Override
    public void set(Object target, Float fraction) {
        currentFraction = fraction;
        // With a length of 200 and a fraction of 0.25, this asks for the point 50 units along the
        // path. The tangent is not needed, so null is passed.
        pathMeasure.getPosTan(pathLength * fraction, position, null);
        point.x = position[0];
        point.y = position[1];
        property.set(target, point);
    }
}
