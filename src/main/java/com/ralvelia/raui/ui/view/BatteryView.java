/*
 * Draws a horizontal battery icon: a filled rounded head at the right edge, a stroked rounded
 * shell over the rest, and an inner bar whose length follows a level from 0 to 100. Sizes and
 * colours come from styled attributes with resource fallbacks, read once in the constructor. The
 * state setters only swap the bar paint's colour or the level and then schedule a redraw. onDraw
 * recomputes all three rectangles from the current view size on each pass.
 */
package com.ralvelia.raui.ui.view;

import app.res.BatteryViewStyleable;
import app.res.ColorRes;
import app.res.DimenRes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class BatteryView extends View {

	public Paint mShellPaint;
	public Paint mLevelPaint;
	public PaintFlagsDrawFilter mDrawFilter;
	public RectF mShellRect;
	public RectF mHeadRect;
	public RectF mLevelRect;

	public int mOfflineColor;
	public int mOnlineColor;
	public int mChargingColor;

	public int mShellCornerRadius;
	public int mShellStrokeWidth;
	public int mHeadCornerRadius;
	public int mHeadWidth;
	public int mHeadHeight;
	public int mLevelWidth;
	public int mLevel = 100;
	public int mLowerPowerColor;
	public int mGap;

	public BatteryView(Context context) {
		this(context, null);
	}

	/**
	 * The other two constructors come here, so every view reads the attributes and creates the
	 * paints, rects and draw filter.
	 */
	public BatteryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Clears no flags and sets anti-aliasing and bitmap filtering on every paint drawn through
		// a canvas that has this filter installed.
		mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

		// Each attribute below falls back to a resource value when the layout does not set it.
		TypedArray ta = context.obtainStyledAttributes(attrs, BatteryViewStyleable.PowerConsumptionRankingsBatteryView);
		mLowerPowerColor = ta.getColor(
				BatteryViewStyleable.PowerConsumptionRankingsBatteryView_batteryLowerPowerColor,
				getResources().getColor(ColorRes.lowerPowerColor));
		mOnlineColor = ta.getColor(
				BatteryViewStyleable.PowerConsumptionRankingsBatteryView_batteryOnlineColor,
				getResources().getColor(ColorRes.white));
		mOfflineColor = ta.getColor(
				BatteryViewStyleable.PowerConsumptionRankingsBatteryView_batteryOfflineColor,
				getResources().getColor(ColorRes.white));
		mChargingColor = ta.getColor(
				BatteryViewStyleable.PowerConsumptionRankingsBatteryView_batteryChargingColor,
				getResources().getColor(ColorRes.onlineColor));
		mShellCornerRadius = ta.getDimensionPixelOffset(
				BatteryViewStyleable.PowerConsumptionRankingsBatteryView_batteryShellCornerRadius,
				getResources().getDimensionPixelOffset(DimenRes.power_consumption_rankings_dimen_main_battery_view_shell_corner));
		// shell width and height are read but not used
		ta.getDimensionPixelOffset(
				BatteryViewStyleable.PowerConsumptionRankingsBatteryView_batteryShellWidth,
				getResources().getDimensionPixelOffset(DimenRes.power_consumption_rankings_dimen_main_battery_view_shell_width));
		ta.getDimensionPixelOffset(
				BatteryViewStyleable.PowerConsumptionRankingsBatteryView_batteryShellHeight,
				getResources().getDimensionPixelOffset(DimenRes.power_consumption_rankings_dimen_main_battery_view_shell_height));
		mShellStrokeWidth = ta.getDimensionPixelOffset(
				BatteryViewStyleable.PowerConsumptionRankingsBatteryView_batteryShellStrokeWidth,
				getResources().getDimensionPixelOffset(DimenRes.power_consumption_rankings_dimen_main_battery_view_shell_stroke_width));
		mHeadCornerRadius = ta.getDimensionPixelOffset(
				BatteryViewStyleable.PowerConsumptionRankingsBatteryView_batteryShellHeadCornerRadius,
				getResources().getDimensionPixelOffset(DimenRes.power_consumption_rankings_dimen_main_battery_view_head_corner));
		mHeadWidth = ta.getDimensionPixelOffset(
				BatteryViewStyleable.PowerConsumptionRankingsBatteryView_batteryShellHeadWidth,
				getResources().getDimensionPixelOffset(DimenRes.power_consumption_rankings_dimen_main_battery_view_head_width));
		mHeadHeight = ta.getDimensionPixelOffset(
				BatteryViewStyleable.PowerConsumptionRankingsBatteryView_batteryShellHeadHeight,
				getResources().getDimensionPixelOffset(DimenRes.power_consumption_rankings_dimen_main_battery_view_head_height));
		// level max height is read but not used
		ta.getDimensionPixelOffset(
				BatteryViewStyleable.PowerConsumptionRankingsBatteryView_batteryLevelMaxHeight,
				getResources().getDimensionPixelOffset(DimenRes.power_consumption_rankings_dimen_main_battery_level_max_height));
		mLevelWidth = ta.getDimensionPixelOffset(
				BatteryViewStyleable.PowerConsumptionRankingsBatteryView_batteryLevelWidth,
				getResources().getDimensionPixelOffset(DimenRes.power_consumption_rankings_dimen_main_battery_level_width));
		mGap = ta.getDimensionPixelOffset(
				BatteryViewStyleable.PowerConsumptionRankingsBatteryView_batteryGap,
				getResources().getDimensionPixelOffset(DimenRes.power_consumption_rankings_dimen_main_battery_view_gap));

		// Releases the typed array, so every attribute must be read above this line.
		ta.recycle();

		mShellPaint = new Paint();
		mShellPaint.setAntiAlias(true);
		// The shell is opaque white, and onDraw switches its style between fill for the head and
		// stroke for the outline.
		mShellPaint.setColor(0xFFFFFFFF);
		mShellPaint.setStrokeWidth(mShellStrokeWidth);
		mLevelPaint = new Paint();
		mLevelPaint.setAntiAlias(true);
		// Fully transparent, so the level bar is invisible until one of the state setters gives it
		// a colour.
		mLevelPaint.setColor(0x00000000);
		mLevelPaint.setStyle(Paint.Style.FILL);
		mLevelPaint.setStrokeWidth(mLevelWidth);
		mShellRect = new RectF();
		mHeadRect = new RectF();
		mLevelRect = new RectF();
	}

	public BatteryView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Each state setter only recolours the bar, and postInvalidate lets the redraw be requested
	 * from any thread.
	 */
	public void setLowerPower() {
		mLevelPaint.setColor(mLowerPowerColor);
		postInvalidate();
	}

	public void setOnline() {
		mLevelPaint.setColor(mOnlineColor);
		postInvalidate();
	}

	public void setOffline() {
		mLevelPaint.setColor(mOfflineColor);
		postInvalidate();
	}

	public void setCharging() {
		mLevelPaint.setColor(mChargingColor);
		postInvalidate();
	}

	/**
	 * Clamps to 0..100, so 150 becomes 100 and -5 becomes 0. The value sets the bar's share of the
	 * inner width, not a height.
	 */
	public void setLevelHeight(int h) {
		mLevel = Math.max(0, Math.min(100, h));
		postInvalidate();
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.setDrawFilter(mDrawFilter);
		int w = getWidth();
		int h = getHeight();
		// The head takes mHeadHeight pixels across and mHeadWidth pixels down, centred on the
		// view's vertical middle.
		int shellW = mHeadHeight;
		int shellH = mHeadWidth;
		//save shell head rect
		mHeadRect.left = w - shellW;
		// Uses integer division: h 40 with a head extent of 6 gives top 17 and bottom 23.
		mHeadRect.top = (h - shellH) / 2;
		mHeadRect.right = w;
		mHeadRect.bottom = (h + shellH) / 2;
		// draw shell head
		mShellPaint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(mHeadRect, mHeadCornerRadius, mHeadCornerRadius, mShellPaint);
		//save shell rect
		int mHalfStrokeWidth = mShellStrokeWidth / 2;
		mShellRect.left = mShellRect.top = mHalfStrokeWidth;
		mShellRect.right = w - shellW - mHalfStrokeWidth;
		mShellRect.bottom = h - mHalfStrokeWidth;
		// draw shell
		mShellPaint.setStyle(Paint.Style.STROKE);
		canvas.drawRoundRect(mShellRect, mShellCornerRadius, mShellCornerRadius, mShellPaint);

		// The bar sits inside the stroke plus mGap on each side. With w 100, head 6, stroke 4 and
		// gap 2, the shell ends at 92 and the bar spans 8 to 86. Level 50 then gives offset
		// 50*78/100 = 39, so the bar ends at 47.
		int left = (int) (mShellRect.left + mShellStrokeWidth + mGap);
		int top = (int) (mShellRect.top + mShellStrokeWidth + mGap);
		int right = (int) (mShellRect.right - mShellStrokeWidth - mGap);
		int bottom = (int) (mShellRect.bottom - mShellStrokeWidth - mGap);
		// Multiplies before dividing so the integer result keeps its precision. The bar grows from
		// the left only, and its top and bottom stay fixed.
		int offset = mLevel * (right - left) / 100;
		mLevelRect.left = left;
		mLevelRect.top = top;
		mLevelRect.right = left + offset;
		mLevelRect.bottom = bottom;
		canvas.drawRect(mLevelRect, mLevelPaint);
	}
}
