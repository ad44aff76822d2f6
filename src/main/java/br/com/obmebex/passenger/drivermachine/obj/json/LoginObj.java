package br.com.obmebex.passenger.drivermachine.obj.json;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;

/**
 * Request and reply of the passenger login (passageiro/login) and activation token
 * (passageiro/tokenAtivacao); response holds the client data.
 */
public class LoginObj extends DefaultObj {

	private static final long serialVersionUID = -1295196615011723345L;

	/**
	 * LoginActivity puts the stored FCM token here.
	 */
	private String user_id;
	/**
	 * The client's e-mail.
	 */
	private String login;
	/**
	 * Sent only when there is no Facebook token.
	 */
	private String senha;
	/**
	 * The Facebook access token for that login path.
	 */
	private String fb_access_token;
	/**
	 * The app version name.
	 */
	private String versao;
	private LoginJson response;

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

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	public String getFb_access_token() {
		return fb_access_token;
	}

	public void setFb_access_token(String fb_access_token) {
		this.fb_access_token = fb_access_token;
	}

	public String getVersao() {
		return versao;
	}

	public void setVersao(String versao) {
		this.versao = versao;
	}

	public LoginJson getResponse() {
		return response;
	}

	/**
	 * Unlike most reply classes here, the response can also be set directly.
	 */
	public void setResponse(LoginJson response) {
		this.response = response;
	}
}
