package br.com.obmebex.passenger.drivermachine.gps;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

/**
 * A GPS fix; the constructor takes longitude first, then latitude.
 */
public class GPSDataObj {

	private final double longitude;
	private final double latitude;

	/**
	 * Longitude comes first here, the reverse of LatLng. Swapping the arguments silently moves the
	 * point.
	 */
	public GPSDataObj(double longitude, double latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * A new LatLng each call; LatLng compares by value.
	 */
	public LatLng getLatLng() {
		// LatLng takes latitude first.
		return new LatLng(latitude, longitude);
	}

	/**
	 * Six decimals with '.' as separator whatever the device locale, e.g. "-23.550520".
	 */
	public String getLatitudeString() {
		return String.format(Locale.US, "%.6f", latitude);
	}

	/**
	 * Same format as the latitude, e.g. "-46.633308".
	 */
	public String getLongitudeString() {
		return String.format(Locale.US, "%.6f", longitude);
	}
}
