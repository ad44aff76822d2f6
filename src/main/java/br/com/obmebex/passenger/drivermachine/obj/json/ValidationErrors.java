package br.com.obmebex.passenger.drivermachine.obj.json;

import java.io.Serializable;

/**
 * One entry of a reply's "validationErrors"; the app reads none of its members.
 */
public class ValidationErrors implements Serializable {

	/**
	 * With no fields, every entry reads as an empty object, whatever the reply holds.
	 */
	private static final long serialVersionUID = -8804196745263061587L;

}
