package br.com.obmebex.passenger.drivermachine.obj.json;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;

/**
 * Request and reply for the taxis near a point (taxi/proximos); the reply lists them and may ask
 * for a forced logout with a message.
 */
public class TaxiProximoObj extends DefaultObj {

	private static final long serialVersionUID = -4542579939614897706L;

	private String user_id;
	/**
	 * Sent as text, exactly as set.
	 */
	private String lat;
	private String lng;
	/**
	 * Primitive, so a reply without the key reads as false.
	 */
	private boolean force_logout;
	private String message;
	/**
	 * Null when the reply has no list, and always null in a request.
	 */
	private TaxistaJson[] response;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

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

	public boolean getForce_logout() {
		return force_logout;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * The taxis near the point.
	 */
	public TaxistaJson[] getResponse() {
		return response;
	}
}
