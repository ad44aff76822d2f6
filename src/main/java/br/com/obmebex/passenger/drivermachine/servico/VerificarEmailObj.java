package br.com.obmebex.passenger.drivermachine.servico;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;

/**
 * Request and reply for checking whether an e-mail is already registered
 * (passageiro/verificarEmail).
 */
public class VerificarEmailObj extends DefaultObj {

	private static final long serialVersionUID = -354413774562313494L;

	/**
	 * Gson fills this field from the reply key "email" by its name.
	 */
	private String email;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
