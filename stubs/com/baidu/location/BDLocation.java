/*
 * Stand-in for the location SDK's position fix. The radius is the fix's accuracy in metres; the
 * stand-in's fixes are exact.
 */
package com.baidu.location;

public final class BDLocation {
	private final double latitude;
	private final double longitude;
	private final Address address;
	private final String city;

	BDLocation(double latitude, double longitude, String address) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = new Address(address);
		this.city = address == null ? null : DevicePosition.city();
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return 0f;
	}

	public Address getAddress() {
		return address;
	}

	/** The city of the fix, when the address was asked for and the setting names one. */
	public String getCity() {
		return city;
	}
}
