package com.norrilor.kypay.ui.activities.lockgesture;

/**
 * The pattern display mode.
 */
public enum PatternDisplayMode {

	/** The pattern drawn is correct (i.e draw it in a friendly color) */
	Correct,
	/**
	 * Has no doc; the shown listeners only ever set Wrong.
	 */
	Animate,
	/** The pattern is wrong (i.e draw a foreboding color) */
	Wrong;

}
