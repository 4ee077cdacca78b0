package unnamed;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;

/**
 * The other version's file helpers: whether the SD card can be written, shrinking a picture, and
 * deleting a file.
 */
public final class FileUtils {
	private FileUtils() {
	}

	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** Deletes that file of the folder, if there is one. */
	public static void delete(File dir, String name) {
		if (name != null && !name.isEmpty()) {
			new File(dir, name).delete();
		}
	}
}
