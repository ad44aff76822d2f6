package br.com.obmebex.passenger.drivermachine.obj.json;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;

/**
 * Request and reply for a forgotten password (passageiro/esqueci); login is the client's e-mail.
 */
public class EsqueciSenhaObj extends DefaultObj {

	private static final long serialVersionUID = -3286689899231204460L;

	/**
	 * Field names are the request keys; renaming one changes what the server receives.
	 */
	private String user_id;
	/**
	 * The same e-mail the client logs in with (LoginObj.login).
	 */
	private String login;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}
}
