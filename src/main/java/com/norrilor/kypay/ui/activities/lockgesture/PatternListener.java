package com.norrilor.kypay.ui.activities.lockgesture;

import java.util.List;

/**
 * The callback interface for detecting pattern entered event. *
 */
public interface PatternListener {

	/**
	 * Invoked when pattern has been started.
	 */
	public void onPatternStart();

	/** 当检测到图案条目已清除时调用。 */
	public default void onPatternCleared() {
	}

	/**
	 * Invoked when a new cell is added to the pattern.
	 */
	public void onPatternCellAdded(List<LockPatternCell> pattern);

	/**
	 * Invoked when the pattern is detected.
	 */
	public void onPatternDetected(List<LockPatternCell> pattern);
}
