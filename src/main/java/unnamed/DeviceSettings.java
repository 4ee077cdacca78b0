package unnamed;

import com.norrilor.kypay.KYApplication;

/**
 * The user's device settings of the other version, kept in the app's settings preferences.
 */
public final class DeviceSettings {
	private DeviceSettings() {
	}

	/** Whether a wrong pattern vibrates; on unless the user turned it off. */
	public static boolean isVibrationEnabled() {
		return KYApplication.getInstance().getAppPreferences().getBoolean("pref_vibration", true);
	}
}
