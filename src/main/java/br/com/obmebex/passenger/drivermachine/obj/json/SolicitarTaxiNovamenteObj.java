package br.com.obmebex.passenger.drivermachine.obj.json;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;

/**
 * Request and reply for a new ride request based on an existing one
 * (solicitacao/novaBaseadaExistente).
 */
public class SolicitarTaxiNovamenteObj extends DefaultObj {

	private static final long serialVersionUID = 119138990237053229L;

	private String user_id;
	/**
	 * The existing request's id.
	 */
	private String id;
	/**
	 * Sent next to the request id.
	 */
	private String cliente_id;
	/**
	 * The new request: its id and status.
	 */
	private SolicitarTaxiObj.SolicitarTaxiJson response;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCliente_id() {
		return cliente_id;
	}

	public void setCliente_id(String cliente_id) {
		this.cliente_id = cliente_id;
	}

	/**
	 * Null until a reply is read, because there is no setter.
	 */
	public SolicitarTaxiObj.SolicitarTaxiJson getResponse() {
		return response;
	}
}
