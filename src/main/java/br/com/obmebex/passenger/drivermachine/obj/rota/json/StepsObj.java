/*
 * One step inside a leg, with its own distance, duration, start and end points and an instruction
 * string.
 */
package br.com.obmebex.passenger.drivermachine.obj.rota.json;

import java.io.Serializable;

public class StepsObj implements Serializable{

	private static final long serialVersionUID = -3627710682966728269L;

	private TextValueObj distance;
	private TextValueObj duration;
	private LatLongObj end_location;
	private LatLongObj start_location;
	/**
	 * Holds the instruction text as received, including any HTML markup. This class does no
	 * conversion, so callers must render or strip the markup themselves.
	 */
	private String html_instructions;
	
	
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
	public LatLongObj getEnd_location() {
		return end_location;
	}
	public void setEnd_location(LatLongObj end_location) {
		this.end_location = end_location;
	}
	public LatLongObj getStart_location() {
		return start_location;
	}
	public void setStart_location(LatLongObj start_location) {
		this.start_location = start_location;
	}
	public String getHtml_instructions() {
		return html_instructions;
	}
	public void setHtml_instructions(String html_instructions) {
		this.html_instructions = html_instructions;
	}
	
	
}
