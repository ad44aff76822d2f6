package br.com.obmebex.passenger.drivermachine.obj.json;

import java.io.Serializable;

/**
 * A taxi as the server describes it in the "response" of the driver details, the vehicle lookup
 * and the taxis near a point: its driver, vehicle and position.
 */
public class TaxistaJson implements Serializable {

	/**
	 * Changing this value stops Java deserialization of instances written with the old one.
	 */
	private static final long serialVersionUID = 2875093016418557071L;

	private String taxista_id;
	private String nome;
	private String placa;
	private String veiculo;
	/**
	 * Coordinates are kept as text, as read from the reply.
	 */
	private String lat;
	private String lng;

	/**
	 * There are no setters, so fields are filled only by deserialization.
	 */
	public String getTaxista_id() {
		return taxista_id;
	}

	public String getNome() {
		return nome;
	}

	public String getPlaca() {
		return placa;
	}

	public String getVeiculo() {
		return veiculo;
	}

	public String getLatitude() {
		return lat;
	}

	public String getLongitude() {
		return lng;
	}
}
