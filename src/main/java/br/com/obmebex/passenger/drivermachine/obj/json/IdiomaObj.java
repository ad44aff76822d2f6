package br.com.obmebex.passenger.drivermachine.obj.json;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;

/**
 * Reply of the language list (idioma); the request has no parameters and nothing reads the reply
 * beyond DefaultObj.
 */
public class IdiomaObj extends DefaultObj {

	private static final long serialVersionUID = -3775778417479573373L;

}
