package br.com.obmebex.passenger.drivermachine.servico.core;

import java.io.Serializable;

/**
 * Receives a text (a reply or an error message) and the result object, null on failure.
 */
public interface ICallback extends BaseCallback {

	/**
	 * objeto is null on failure, so check it before casting.
	 */
	void callback(String mensagem, Serializable objeto);
}
