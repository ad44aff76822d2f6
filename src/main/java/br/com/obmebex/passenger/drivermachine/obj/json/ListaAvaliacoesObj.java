package br.com.obmebex.passenger.drivermachine.obj.json;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;

/**
 * Request and reply for the client's ride ratings (solicitacao/listaAvaliacoes).
 */
public class ListaAvaliacoesObj extends DefaultObj {

	private static final long serialVersionUID = -3600987208632125236L;

	private String user_id;
	private String cliente_id;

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
}
