package com.norrilor.kypay.ui.activities.lockgesture;

/**
 * One point of the 3x3 pattern grid. There is a single instance per point, so cells can be
 * compared with ==.
 */
public class LockPatternCell {

	private static final LockPatternCell[][] CELLS = new LockPatternCell[3][3];

	static {
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				CELLS[row][column] = new LockPatternCell(row, column);
			}
		}
	}

	private final int row;
	private final int column;

	private LockPatternCell(int row, int column) {
		this.row = row;
		this.column = column;
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}

	/** The cell at row and column, each 0 to 2. */
	public static LockPatternCell of(int row, int column) {
		return CELLS[row][column];
	}
}
