package br.com.obmebex.passenger.drivermachine.obj.json;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;

/**
 * Request and reply for a ride event recorded for the driver (solicitacao/registroCorrida).
 */
public class RegistrarEventoCorridaTaxistaObj extends DefaultObj {

	private static final long serialVersionUID = 700375418027566331L;

	/**
	 * This class has the same shape as RegistrarEventoCorridaPassageiroObj. This one sends
	 * taxista_id where that one sends cliente_id.
	 */
	private String user_id;
	private String taxista_id;
	/**
	 * The ride request id.
	 */
	private String id;
	/**
	 * A RegistroCorridaEnum code (C, E, P, S or A).
	 */
	private String registro;

	/**
	 * Field names are the request keys; renaming one changes what the server receives.
	 */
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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRegistro() {
		return registro;
	}

	public void setRegistro(String registro) {
		this.registro = registro;
	}
}
