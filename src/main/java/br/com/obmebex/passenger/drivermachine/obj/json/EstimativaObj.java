/*
 * Asks for a fare from only a city and a distance, unlike EstimativaCorridaObj, which sends both
 * end points. The caller sets the three request fields, sends the object, and reads the fare
 * through getResponse().getValor().
 */
package br.com.obmebex.passenger.drivermachine.obj.json;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Request and reply for a fare estimate by distance (solicitacao/estimativaValor).
 */
public class EstimativaObj extends DefaultObj {

	private static final long serialVersionUID = -3354008142200957656L;

	private String user_id;
	private String cidade_id;
	/**
	 * Trip distance in metres, as text.
	 */
	private String distancia_metros;
	/**
	 * Null until a reply is parsed in, so check it before calling getValor().
	 */
	private EstimativaJson response;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getCidade_id() {
		return cidade_id;
	}

	public void setCidade_id(String cidade_id) {
		this.cidade_id = cidade_id;
	}

	public String getDistancia_metros() {
		return distancia_metros;
	}

	public void setDistancia_metros(String distancia_metros) {
		this.distancia_metros = distancia_metros;
	}

	public EstimativaJson getResponse() {
		return response;
	}

	/**
	 * The reply's "response": the estimated fare.
	 */
	public static class EstimativaJson implements Serializable {

		private static final long serialVersionUID = 6115838125370465032L;

		/**
		 * The fare as unparsed text; it may be null if the reply omits it.
		 */
		private String valor;

		public String getValor() {
			return valor;
		}
	}
}
