package br.com.obmebex.passenger.drivermachine.obj.rota.json;

import java.io.Serializable;

public class LatLongObj implements Serializable{

	private static final long serialVersionUID = 8187825688506032085L;

	/**
	 * No no-arg constructor is declared, so a mapper must be able to build instances without one.
	 */
	public LatLongObj(double lat, double lng) {
		this.lat = lat;
		this.lng = lng;
	}
	private Double lat;
	private Double lng;
	public Double getLat() {
		return lat;
	}
	public void setLat(Double lat) {
		this.lat = lat;
	}
	public Double getLng() {
		return lng;
	}
	public void setLng(Double lng) {
		this.lng = lng;
	}
	
	@Override
	public boolean equals(Object obj) {
		LatLongObj latLong;
		// Coordinates within 0.00001 on both axes count as equal; a null lat or lng in either
		// object throws on unboxing.
		if(obj != null && obj.getClass().equals(LatLongObj.class) && Math.abs((latLong = (LatLongObj) obj).getLat() - this.lat) < 0.00001 && Math.abs(latLong.getLng() - this.lng) < 0.00001){
			return true;
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		// Points equal under the tolerance must hash alike, and no hash of the values can promise
		// that (1.0 and 1.000001 are equal), so every point hashes the same.
		return 0;
	}
}
