package app.interp;

import math.Interpolation;

import android.view.animation.Interpolator;

/**
 * A simple Interpolator that looks up interpolated data from a table (an array), where the index in
 * the array corresponds linearly to the interpolation input x-value.
 */
public abstract class LookupInterpolator implements Interpolator {
    public final float[] values;

    public final float step;

    /**
     * Needs at least two entries. The array is stored as passed, not copied. step is one
     * interval's x-width; 5 entries give 0.25.
     */
    public LookupInterpolator(float[] values) {
        this.values = values;
        this.step = 1.0f / (values.length - 1);
    }

    @Override
    public final float getInterpolation(float x) {
        if (x >= 1.0f) return 1.0f;
        if (x <= 0.0f) return 0.0f;
        // With 5 entries and x=0.6, i=2 and localX=(0.6-0.5)/0.25=0.4. min keeps i+1 inside the
        // table.
        final int i = Math.min((int) (x * (values.length - 1)), values.length - 2);
        float from = this.values[i];
        float to = this.values[i + 1];
        float localX = (x - i * step) / step;
        return Interpolation.interpolate(to, from, localX, from);
    }
}
