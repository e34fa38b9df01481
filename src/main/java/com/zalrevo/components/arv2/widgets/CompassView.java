/*
 * updateDirection stores the angle and calls invalidate, so the next onDraw repaints a translucent
 * black disc and a red needle. One Paint object is reused for every draw.
 */
package com.zalrevo.components.arv2.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dial with a needle turned to the last direction given, in degrees clockwise.
 */
public class CompassView extends View {

	private float direction;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CompassView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void updateDirection(float degrees) {
		direction = degrees;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The disc fits the shorter side: its radius is half the smaller of width and height.
		float radius = Math.min(cx, cy);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.argb(160, 0, 0, 0));
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(Color.RED);
		paint.setStrokeWidth(4);
		double angle = Math.toRadians(direction);
		// With y growing downward, 0 degrees points right and 90 points down. In a 200 by 100
		// view, 90 degrees gives radius 50 and a tip at (100, 100).
		canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)), paint);
	}
}
