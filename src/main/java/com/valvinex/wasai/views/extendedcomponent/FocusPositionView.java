/*
 * View built in code that parses the focus position once in its constructor. Each draw paints one
 * dot of fixed size at that point.
 */
package com.valvinex.wasai.views.extendedcomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.valvinex.wasai.Entity.FocusPosition;

/** Draws a focus mark on the cover at the position "x,y" (750 = the cover's height). */
public class FocusPositionView extends android.view.View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float x;
	private final float y;

	public FocusPositionView(Context context, int coverHeight, FocusPosition position) {
		super(context);
		String[] xy = position.getCenter().split(",");
		// Example: with a 1500-pixel cover, "300,150" gives x = 600 and y = 300. The product is an
		// int and is divided by a float, so the fraction is kept.
		x = Integer.parseInt(xy[0]) * coverHeight / 750f;
		y = Integer.parseInt(xy[1]) * coverHeight / 750f;
		paint.setColor(0xFFFF6600);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is 6 density-independent pixels turned into pixels, so the dot has the same
		// physical size on every screen.
		canvas.drawCircle(x, y, 6 * getResources().getDisplayMetrics().density, paint);
	}
}
