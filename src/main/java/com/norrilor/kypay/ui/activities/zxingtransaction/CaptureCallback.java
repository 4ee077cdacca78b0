package com.norrilor.kypay.ui.activities.zxingtransaction;

import android.net.Uri;

/**
 * Capture preview lifecycle: start, each frame with its width and height, stop, and a resulting
 * image Uri.
 */
public interface CaptureCallback {
	void onPreviewStart();

	void onPreviewFrame(int[] data, int width, int height);

	/** A generation was cancelled (a screen that shows nothing meanwhile needs no answer). */
	default void onPreviewStop() {
	}

	void onImageUri(Uri uri);
}
