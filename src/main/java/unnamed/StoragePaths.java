package unnamed;

import com.norrilor.kypay.util.AppConstants;

/**
 * Where the other version keeps its files (the main version's app folder), and how many rows a
 * list page holds.
 */
public final class StoragePaths {
	public static final int PAGE_SIZE = 20;
	public static final String rootDir = AppConstants.BASE_PATH;
	/** Pictures such as cropped avatars; ends with a separator, so a file name follows it. */
	public static final String imageDir = rootDir + "/icon/images/";

	private StoragePaths() {
	}
}
