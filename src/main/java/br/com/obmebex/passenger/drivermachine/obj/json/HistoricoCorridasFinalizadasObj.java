/*
 * The caller sets user_id and cliente_id and sends the object. The reply's response is an array
 * with one CorridaFinalizadaJson per finished ride, read through getResponse().
 */
package br.com.obmebex.passenger.drivermachine.obj.json;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Request and reply for the client's finished rides (solicitacao/historico).
 */
public class HistoricoCorridasFinalizadasObj extends DefaultObj {

	private static final long serialVersionUID = 3026305426768600026L;

	private String user_id;
	private String cliente_id;
	/**
	 * An array rather than a single object: it is null when absent and may be empty, so check it
	 * before iterating.
	 */
	private CorridaFinalizadaJson[] response;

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

	public CorridaFinalizadaJson[] getResponse() {
		return response;
	}

	/**
	 * One finished ride: its id, status and driver.
	 */
	public static class CorridaFinalizadaJson implements Serializable {

		private static final long serialVersionUID = -1935622476036815408L;

		private String id;
		/**
		 * A raw string; this class maps it to no enum.
		 */
		private String status;
		/**
		 * The same driver id that DadosVeiculoObj sends as taxista_id.
		 */
		private String taxista_id;

		public String getId() {
			return id;
		}

		public String getStatus() {
			return status;
		}

		public String getTaxista_id() {
			return taxista_id;
		}
	}
}
