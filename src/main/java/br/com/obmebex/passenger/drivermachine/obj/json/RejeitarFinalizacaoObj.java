package br.com.obmebex.passenger.drivermachine.obj.json;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;

/**
 * Request and reply for rejecting the end of a ride (solicitacao/rejeitarFinalizacao).
 */
public class RejeitarFinalizacaoObj extends DefaultObj {

	private static final long serialVersionUID = 2290957437154003415L;

	/**
	 * Field names are the request keys; renaming one changes what the server receives.
	 */
	private String user_id;
	/**
	 * The request data, sent as one JSON string under "solicitacao" (any object Gson can write).
	 * Transient: it is never read back from a reply nor written by Java serialization.
	 */
	private transient Object solicitacao;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * Null after Java deserialization, since the field is transient.
	 */
	public Object getSolicitacao() {
		return solicitacao;
	}

	/**
	 * Any object works here, because it is only ever written out and never read back.
	 */
	public void setSolicitacao(Object solicitacao) {
		this.solicitacao = solicitacao;
	}
}
