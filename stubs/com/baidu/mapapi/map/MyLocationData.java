/*
 * Stand-in for the map SDK's device position shown on the my-location layer. Accuracy and
 * direction only matter to drawing, which the stand-in map does not do.
 */
package com.baidu.mapapi.map;

public final class MyLocationData {
	final double latitude;
	final double longitude;

	MyLocationData(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public static final class Builder {
		private double latitude;
		private double longitude;

		public Builder accuracy(float accuracy) {
			return this;
		}

		public Builder direction(float direction) {
			return this;
		}

		public Builder latitude(double latitude) {
			this.latitude = latitude;
			return this;
		}

		public Builder longitude(double longitude) {
			this.longitude = longitude;
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(latitude, longitude);
		}
	}
}
