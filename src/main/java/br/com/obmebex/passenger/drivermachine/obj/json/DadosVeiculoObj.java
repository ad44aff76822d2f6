/*
 * The three request fields have getters and setters. The response has only a getter, so it is
 * filled only when a reply is parsed into this object, and it stays null on a request built in
 * code.
 */
package br.com.obmebex.passenger.drivermachine.obj.json;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;

/**
 * Vehicle lookup (veiculo/pesquisa) by plate or driver; the reply is parsed into the same class.
 */
public class DadosVeiculoObj extends DefaultObj {

	private static final long serialVersionUID = -3988393350944835980L;

	private String user_id;
	private String placa;
	private String taxista_id;
	/**
	 * The same TaxistaJson type that DetalhesTaxistaObj returns.
	 */
	private TaxistaJson response;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getPlaca() {
		return placa;
	}

	public void setPlaca(String placa) {
		this.placa = placa;
	}

	public String getTaxista_id() {
		return taxista_id;
	}

	public void setTaxista_id(String taxista_id) {
		this.taxista_id = taxista_id;
	}

	public TaxistaJson getResponse() {
		return response;
	}
}
