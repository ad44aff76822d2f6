package br.com.obmebex.passenger.drivermachine.obj.json;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Request and reply of the current ride's details (solicitacao20), polled while a ride is open.
 */
public class DetalhesCorridaClienteObj extends DefaultObj {

	private static final long serialVersionUID = 1843620577916420764L;

	/**
	 * The last response received by any instance; static, so Gson neither reads nor writes it.
	 */
	private static DetalhesCorridaClienteJson staticResponse;

	private String user_id;
	private String cliente_id;
	/**
	 * The ride request id.
	 */
	private String id;
	private DetalhesCorridaClienteJson response;

	/**
	 * Gson uses this constructor when it parses a reply into this class.
	 */
	public DetalhesCorridaClienteObj() {
	}

	/**
	 * Fills the three request fields; the response stays null until a reply is parsed.
	 */
	public DetalhesCorridaClienteObj(String user_id, String cliente_id, String id) {
		this.user_id = user_id;
		this.cliente_id = cliente_id;
		this.id = id;
	}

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

	public DetalhesCorridaClienteJson getResponse() {
		return response;
	}

	/**
	 * Although this is an instance method, it writes the shared static field. It replaces the
	 * value seen through every instance.
	 */
	public void setStaticResponse(DetalhesCorridaClienteJson response) {
		staticResponse = response;
	}

	/**
	 * The ride's state: request id, status (with the client message), ride record and the polling
	 * interval in seconds.
	 */
	public static class DetalhesCorridaClienteJson implements Serializable {

		private static final long serialVersionUID = -4417529860912245838L;

		/**
		 * The request id, which the reply repeats.
		 */
		private String id;
		/**
		 * SolicitarTaxiObj's inner (non-static) class; Gson builds it without an outer instance.
		 */
		private SolicitarTaxiObj.StatusSolicitacaoObj status_solicitacao;
		private RegistroCorridaObj registro_corrida;
		/**
		 * This is an Integer, so it is null when the reply omits it. Unboxing it without a check
		 * throws. For example, 10 means 10 seconds between polls.
		 */
		private Integer tempo_atualizacao;

		public String getId() {
			return id;
		}

		public SolicitarTaxiObj.StatusSolicitacaoObj getStatusSolicitacao() {
			return status_solicitacao;
		}

		public RegistroCorridaObj getRegistroCorrida() {
			return registro_corrida;
		}

		public Integer getTempo_atualizacao() {
			return tempo_atualizacao;
		}
	}
}
