/*
 * Clips the image view's normal drawing to a rounded rectangle that covers the whole view, using a
 * corner radius read once from a dimension resource.
 */
package com.ralvelia.raui.ui.view;

import app.res.DimenRes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundedPreviewImageView extends AppCompatImageView {

    public final Path mClipPath = new Path();
    public final RectF mBounds = new RectF();
    public final float mCornerRadius;

    public RoundedPreviewImageView(Context context) {
        this(context, null);
    }

    public RoundedPreviewImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedPreviewImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCornerRadius = context.getResources().getDimension(DimenRes.dp_8);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The path is rebuilt only when the size changes, so onDraw reuses it without allocating.
        mBounds.set(0, 0, w, h);

        mClipPath.reset();
        mClipPath.addRoundRect(mBounds, mCornerRadius, mCornerRadius, Path.Direction.CW);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Saving and then restoring to the returned count removes the clip once the image is
        // drawn, so the clip does not affect later drawing on the same canvas.
        final int count = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(count);
    }
}
