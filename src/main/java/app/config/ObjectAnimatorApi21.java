/*
 * Builds an ObjectAnimator that moves a property along a Path. Passing null as the converter means
 * the property receives the path's PointF positions unchanged.
 */
package app.config;

import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.util.Property;

public abstract class ObjectAnimatorApi21 {
    /** Animates a PointF property along the path. */
    public static ObjectAnimator ofPath(Object target, Property property, Path path) {
        return ObjectAnimator.ofObject(target, property, null, path);
    }
}
