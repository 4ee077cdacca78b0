/*
 * Not part of the location SDK: where the Baidu stand-ins take the device to be. The position is
 * a device and cannot be had here, so it is a setting, read only here: the system property
 * kypay.location="latitude,longitude[,city]" (bd09ll degrees, e.g. -Dkypay.location=31.2304,121.4737,Shanghai).
 * Unset, the device is at Tian'anmen Square, Beijing (39.915,116.404,Beijing). Empty, it has no fix.
 */
package com.baidu.location;

import java.util.Locale;

public final class DevicePosition {
	public static final String PROPERTY = "kypay.location";
	static final String DEFAULT = "39.915,116.404,Beijing";

	private DevicePosition() {
	}

	/** {latitude, longitude} as the setting gives them now. */
	public static double[] get() {
		String[] parts = System.getProperty(PROPERTY, DEFAULT).split(",");
		return new double[] { Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()) };
	}

	/** Whether the device has a fix: the setting is not empty. */
	public static boolean hasFix() {
		return !System.getProperty(PROPERTY, DEFAULT).trim().isEmpty();
	}

	/** The city the setting names after the coordinates, or null. */
	public static String city() {
		String[] parts = System.getProperty(PROPERTY, DEFAULT).split(",");
		return parts.length > 2 ? parts[2].trim() : null;
	}

	/** The address the stand-ins give for a point: its coordinates, as no map data exists here. */
	public static String addressOf(double latitude, double longitude) {
		return String.format(Locale.US, "%.6f,%.6f", latitude, longitude);
	}
}
