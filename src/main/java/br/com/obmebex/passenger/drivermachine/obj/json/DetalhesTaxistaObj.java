/*
 * Three request fields with setters and a response readable only through its getter. Its
 * TaxistaJson reply type is the one DadosVeiculoObj also returns, so both lookups give the caller
 * the same shape of driver data.
 */
package br.com.obmebex.passenger.drivermachine.obj.json;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;

/**
 * Request and reply for the driver details of a ride request (solicitacao/detalhesTaxista).
 */
public class DetalhesTaxistaObj extends DefaultObj {

	private static final long serialVersionUID = 4458527188093196271L;

	private String user_id;
	private String cliente_id;
	/**
	 * The ride request id.
	 */
	private String id;
	/**
	 * Null until a reply is parsed into this instance; there is no setter, so code cannot fill it
	 * itself.
	 */
	private TaxistaJson response;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getCliente_id() {
		return cliente_id;
	}

	public void setCliente_id(String cliente_id) {
		this.cliente_id = cliente_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public TaxistaJson getResponse() {
		return response;
	}
}
