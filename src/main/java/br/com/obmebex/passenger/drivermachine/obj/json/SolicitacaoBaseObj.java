package br.com.obmebex.passenger.drivermachine.obj.json;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;

/**
 * Base of the ride request objects (solicitacao20/nova): user, app version and the request itself.
 */
public class SolicitacaoBaseObj extends DefaultObj {

	private static final long serialVersionUID = -6120463542287365014L;

	private String user_id;
	private String versao;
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

	public String getVersao() {
		return versao;
	}

	public void setVersao(String versao) {
		this.versao = versao;
	}

	/**
	 * Null after Java deserialization, because the field is transient.
	 */
	public Object getSolicitacao() {
		return solicitacao;
	}

	/**
	 * Keeps the caller's object itself, not a copy.
	 */
	public void setSolicitacao(Object solicitacao) {
		this.solicitacao = solicitacao;
	}
}
