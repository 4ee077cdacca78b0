package com.norrilor.kypay.ui.activities.lockgesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The 3x3 gesture-lock grid. A finger drawn across the points joins them into a pattern, a list
 * of LockPatternCell in the order touched, each point at most once. The listener hears the start,
 * every added point, the finished pattern (finger lifted) and the clearing of an old pattern when
 * a new drawing begins. The view is square.
 */
public class LockPatternView extends View {

	private static final int COLOR_IDLE = 0xFFBBBBBB;
	private static final int COLOR_CORRECT = 0xFF2E8AE6;
	private static final int COLOR_WRONG = 0xFFE53935;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final ArrayList pattern = new ArrayList();
	private final boolean[][] selected = new boolean[3][3];
	private PatternListener listener;
	private PatternDisplayMode displayMode = PatternDisplayMode.Correct;
	private boolean drawing = false;
	private float touchX;
	private float touchY;

	public LockPatternView(Context context) {
		super(context);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPatternListener(PatternListener listener) {
		this.listener = listener;
	}

	/** Wrong draws the pattern in red; the other modes in the normal colour. */
	public void setDisplayMode(PatternDisplayMode mode) {
		displayMode = mode;
		invalidate();
	}

	/** Shows the drawn pattern as wrong. */
	public void showError() {
		setDisplayMode(PatternDisplayMode.Wrong);
	}

	/** The screen is going: the view forgets its listener and pattern. */
	public void releaseResources() {
		listener = null;
		clearPattern();
	}

	/** Removes the drawn pattern and goes back to the normal colour. */
	public void clearPattern() {
		pattern.clear();
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				selected[row][column] = false;
			}
		}
		displayMode = PatternDisplayMode.Correct;
		drawing = false;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			height = width;
		}
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = height;
		}
		int size = Math.min(width, height);
		setMeasuredDimension(size, size);
	}

	private float cellWidth() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
	}

	private float cellHeight() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
	}

	private float centerX(int column) {
		return getPaddingLeft() + column * cellWidth() + cellWidth() / 2;
	}

	private float centerY(int row) {
		return getPaddingTop() + row * cellHeight() + cellHeight() / 2;
	}

	private float radius() {
		return Math.min(cellWidth(), cellHeight()) * 0.3f;
	}

	/** The point whose circle holds (x, y), or null. */
	private LockPatternCell cellAt(float x, float y) {
		float radius = radius();
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				float dx = x - centerX(column);
				float dy = y - centerY(row);
				if (dx * dx + dy * dy <= radius * radius) {
					return LockPatternCell.of(row, column);
				}
			}
		}
		return null;
	}

	private void addCellAt(float x, float y) {
		LockPatternCell cell = cellAt(x, y);
		if (cell == null || selected[cell.getRow()][cell.getColumn()]) {
			return;
		}
		if (pattern.isEmpty() && listener != null) {
			listener.onPatternStart();
		}
		selected[cell.getRow()][cell.getColumn()] = true;
		pattern.add(cell);
		if (listener != null) {
			listener.onPatternCellAdded(new ArrayList(pattern));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!pattern.isEmpty()) {
					clearPattern();
					if (listener != null) {
						listener.onPatternCleared();
					}
				}
				displayMode = PatternDisplayMode.Correct;
				drawing = true;
				touchX = x;
				touchY = y;
				addCellAt(x, y);
				invalidate();
				return true;
			case MotionEvent.ACTION_MOVE:
				if (drawing) {
					addCellAt(x, y);
					touchX = x;
					touchY = y;
					invalidate();
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (drawing) {
					drawing = false;
					invalidate();
					if (!pattern.isEmpty() && listener != null) {
						listener.onPatternDetected(new ArrayList(pattern));
					}
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				if (drawing) {
					clearPattern();
					if (listener != null) {
						listener.onPatternCleared();
					}
				}
				return true;
			default:
				return false;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int activeColor = displayMode == PatternDisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;
		float radius = radius();
		paint.setStrokeWidth(Math.max(1f, radius / 8));

		// The lines joining the points in the order drawn, then to the finger while drawing.
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(activeColor);
		for (int i = 1; i < pattern.size(); i++) {
			LockPatternCell from = (LockPatternCell) pattern.get(i - 1);
			LockPatternCell to = (LockPatternCell) pattern.get(i);
			canvas.drawLine(centerX(from.getColumn()), centerY(from.getRow()),
					centerX(to.getColumn()), centerY(to.getRow()), paint);
		}
		if (drawing && !pattern.isEmpty()) {
			LockPatternCell last = (LockPatternCell) pattern.get(pattern.size() - 1);
			canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), touchX, touchY, paint);
		}

		// The nine circles; the chosen ones in the active colour with a filled centre.
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				boolean on = selected[row][column];
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(on ? activeColor : COLOR_IDLE);
				canvas.drawCircle(centerX(column), centerY(row), radius, paint);
				if (on) {
					paint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(centerX(column), centerY(row), radius / 3, paint);
				}
			}
		}
	}
}
