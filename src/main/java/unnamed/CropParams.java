package unnamed;

import android.net.Uri;

/**
 * What a crop is asked for: the picture (source), where the cropped one goes (output), and
 * whether it is scaled to the output size (also up) and spared face detection.
 */
public final class CropParams {
	public Uri source;
	public Uri output;
	public boolean scale = true;
	public boolean scaleUpIfNeeded = true;
	public boolean noFaceDetection = true;

	public CropParams(Uri output) {
		this.output = output;
	}
}
