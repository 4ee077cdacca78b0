package com.norrilor.kypay.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as the progress (0 to 100) grows, with the percentage
 * written in its middle. setProgress may be called from any thread.
 */
public class MyCricleProgress extends View {
	private static final int MAX = 100;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private final float ringWidth;
	private volatile int progress;

	public MyCricleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		ringWidth = 8 * context.getResources().getDisplayMetrics().density;
	}

	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(MAX, progress));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centre = getWidth() / 2f;
		float radius = Math.min(getWidth(), getHeight()) / 2f - ringWidth / 2;
		if (radius <= 0) {
			return;
		}
		float centreY = getHeight() / 2f;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ringWidth);
		paint.setColor(Color.LTGRAY);
		canvas.drawCircle(centre, centreY, radius, paint);
		int current = progress;
		paint.setColor(Color.rgb(0x2e, 0x8b, 0xe6));
		oval.set(centre - radius, centreY - radius, centre + radius, centreY + radius);
		canvas.drawArc(oval, -90, 360f * current / MAX, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setTextSize(radius / 2);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(current + "%", centre, centreY - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
