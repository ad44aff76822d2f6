/*
 * Holds the user and driver ids for a position request and the coordinates as plain strings, with
 * no parsing or checks.
 */
package br.com.obmebex.passenger.drivermachine.obj.json;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;

/**
 * Request and reply for a driver's position (taxi/posicao); coordinates go under lat and lng.
 */
public class TaxiPosicaoObj extends DefaultObj {

	private static final long serialVersionUID = 4533120264574702786L;

	private String user_id;
	private String taxista_id;
	/**
	 * Null or any text passes through unchanged.
	 */
	private String lat;
	private String lng;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getTaxista_id() {
		return taxista_id;
	}

	public void setTaxista_id(String taxista_id) {
		this.taxista_id = taxista_id;
	}

	/**
	 * Named Latitude, but it reads and writes lat, the key the coordinate goes under.
	 */
	public String getLatitude() {
		return lat;
	}

	public void setLatitude(String lat) {
		this.lat = lat;
	}

	public String getLongitude() {
		return lng;
	}

	public void setLongitude(String lng) {
		this.lng = lng;
	}
}
