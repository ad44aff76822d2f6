/*
 * One leg of a route: its start and end addresses and points, its total distance and duration as
 * TextValueObj, and the StepsObj array that makes up the leg. It implements Serializable along
 * with RouteObj, StepsObj, LatLongObj and BoundsObj, so these route pieces can be written out
 * together with Java serialization.
 */
package br.com.obmebex.passenger.drivermachine.obj.rota.json;

import java.io.Serializable;

public class LegsObj implements Serializable{

	private static final long serialVersionUID = -7087955385682208356L;

	private TextValueObj distance;
	private TextValueObj duration;
	private String end_address;
	private String start_address;
	private LatLongObj start_location;
	private LatLongObj end_location;
	/**
	 * The getter returns this stored array itself, so changes made to it show in this leg.
	 */
	private StepsObj[] steps;
	
	
	public TextValueObj getDistance() {
		return distance;
	}
	public void setDistance(TextValueObj distance) {
		this.distance = distance;
	}
	public TextValueObj getDuration() {
		return duration;
	}
	public void setDuration(TextValueObj duration) {
		this.duration = duration;
	}
	public String getEnd_address() {
		return end_address;
	}
	public void setEnd_address(String end_address) {
		this.end_address = end_address;
	}
	public String getStart_address() {
		return start_address;
	}
	public void setStart_address(String start_address) {
		this.start_address = start_address;
	}
	public LatLongObj getStart_location() {
		return start_location;
	}
	public void setStart_location(LatLongObj start_location) {
		this.start_location = start_location;
	}
	public LatLongObj getEnd_location() {
		return end_location;
	}
	public void setEnd_location(LatLongObj end_location) {
		this.end_location = end_location;
	}
	public StepsObj[] getSteps() {
		return steps;
	}
	public void setSteps(StepsObj[] steps) {
		this.steps = steps;
	}
	
	
}
