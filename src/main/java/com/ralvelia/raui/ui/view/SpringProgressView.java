/*
 * Draws a pill-shaped progress bar: a translucent white track, and over it a fill whose width is
 * currentCount divided by maxCount, capped at the view width. The setters store a value and
 * invalidate, and onDraw recomputes the fill each pass.
 */
package com.ralvelia.raui.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import drawing.CanvasHelper;

public class SpringProgressView extends View {


	public SpringProgressView(Context context) {
		super(context);
		initPaints();
	}


	public SpringProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public SpringProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaints();
	}

	public Paint trackPaint;
	public Paint progressPaint;

	public int maxCount = 100;
	public float currentCount = 0;

	public int progressColor = 0xFFFFFFFF;

	/**
	 * Every constructor calls this, so both paints exist before the first draw. The progress paint
	 * gets its colour in onDraw.
	 */
	public final void initPaints() {
		trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		trackPaint.setColor(0x33FFFFFF);
		trackPaint.setStyle(Paint.Style.FILL);

		progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		progressPaint.setStyle(Paint.Style.FILL);
	}

	public float getCurrentCount() {
		return currentCount;
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int width = getWidth();
		int height = getHeight();

		float cornerRadius = height / 2f;

		CanvasHelper.drawRoundRect(canvas, width, height, cornerRadius, cornerRadius, trackPaint);

		// With a max of zero or less, only the track is drawn.
		if (maxCount > 0) {
			// Thirty of 100 on a 200-pixel view gives ratio 0.3 and a width of 60. Counts above
			// the max stop at the full width, and negative counts draw no fill.
			float ratio = Math.min(currentCount / maxCount, 1f);
			float progressWidth = width * ratio;

			if (progressWidth > 0) {
				progressPaint.setColor(progressColor);
				CanvasHelper.drawRoundRect(canvas, progressWidth, height, cornerRadius, cornerRadius, progressPaint);
			}
		}
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
		invalidate();
	}

	public void setCurrentCount(int currentCount) {
		this.currentCount = currentCount;
		invalidate();
	}

	public void setProgressColor(int color) {
		this.progressColor = color;
		progressPaint.setColor(color);
		invalidate();
	}
}
