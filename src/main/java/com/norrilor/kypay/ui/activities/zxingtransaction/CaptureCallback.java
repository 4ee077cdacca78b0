package com.norrilor.kypay.ui.activities.zxingtransaction;

import android.net.Uri;

/**
 * Capture preview lifecycle: start, each frame with its width and height, stop, and a resulting
 * image Uri.
 */
public interface CaptureCallback {
	void onPreviewStart();

	void onPreviewFrame(int[] data, int width, int height);

	void onPreviewStop();

	void onImageUri(Uri uri);
}
