package br.com.obmebex.passenger.drivermachine.servico.core;

import java.io.Serializable;

/**
 * Like ICallback, with whether the call succeeded.
 */
public interface ICallback2 extends BaseCallback {

	/**
	 * success carries the outcome apart from what respObj holds.
	 */
	void callback(String resposta, Serializable respObj, boolean success);
}
