package br.com.obmebex.passenger.drivermachine.obj.json;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;

/**
 * Request and reply for making one of the client's cards the main one (cartao/definirPrincipal).
 */
public class DefinirCartaoPrincipalObj extends DefaultObj {

	private static final long serialVersionUID = -3979161998016584876L;

	/**
	 * Field names are the request keys; renaming one changes what the server receives.
	 */
	private String user_id;
	/**
	 * The id of one of the client's cards, in the form the server uses.
	 */
	private String cartao_cliente_id;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getCartao_cliente_id() {
		return cartao_cliente_id;
	}

	public void setCartao_cliente_id(String cartao_cliente_id) {
		this.cartao_cliente_id = cartao_cliente_id;
	}
}
