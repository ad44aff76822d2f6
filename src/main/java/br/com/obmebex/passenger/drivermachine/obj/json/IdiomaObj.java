package br.com.obmebex.passenger.drivermachine.obj.json;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;

/**
 * Reply of the language list (idioma): the codes of the supported languages; the request has no
 * parameters.
 */
public class IdiomaObj extends DefaultObj {

	private static final long serialVersionUID = -3775778417479573373L;

	/**
	 * This is null when the reply has no response, and empty when it sends [].
	 */
	private String[] response;

	public String[] getResponse() {
		return response;
	}
}
