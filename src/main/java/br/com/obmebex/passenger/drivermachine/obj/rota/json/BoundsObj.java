/*
 * Holds a rectangular area as two LatLongObj corners, northeast and southwest. Both are plain
 * references and stay null until set.
 */
package br.com.obmebex.passenger.drivermachine.obj.rota.json;

import java.io.Serializable;

public class BoundsObj implements Serializable{

	private static final long serialVersionUID = 8641260020293180957L;

	private LatLongObj northeast;
	private LatLongObj southwest;
	
	public LatLongObj getNortheast() {
		return northeast;
	}
	public void setNortheast(LatLongObj northeast) {
		this.northeast = northeast;
	}
	public LatLongObj getSouthwest() {
		return southwest;
	}
	public void setSouthwest(LatLongObj southwest) {
		this.southwest = southwest;
	}
	
	
	
}
