package br.com.obmebex.passenger.drivermachine.servico;

import android.content.Context;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;
import br.com.obmebex.passenger.drivermachine.obj.json.LoginObj;
import br.com.obmebex.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.obmebex.passenger.drivermachine.servico.core.ICallback2;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Logs the passenger in with email and password or a Facebook token; the reply is parsed as a
 * LoginObj and handed to the ICallback2.
 */
public class LoginPassageiroService extends CoreCommJ {

	private static final String URL_LOGIN = "passageiro/login";
	private static final String USER_ID = "user_id";
	private static final String LOGIN = "login";
	private static final String SENHA = "senha";
	private static final String FB_ACCESS_TOKEN = "fb_access_token";
	private static final String VERSAO = "versao";

	private LoginObj objeto;

	/**
	 * Efetua o login do passageiro.
	 * @param ctx Contexto
	 * @param callback callback
	 */
	public LoginPassageiroService(Context ctx, ICallback2 callback) {
		// false makes this a POST, so the password travels in the form body and not in the URL.
		super(ctx, callback, URL_LOGIN, false);
		// The dialog appears only when ctx is an Activity.
		setShowProgress(true);
	}

	@Override
	protected Serializable prepareToReceive(String dados) {
		// The reply replaces objeto, so the credentials sent are not kept on the result.
		objeto = new Gson().fromJson(dados, LoginObj.class);

		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Map<String, Object> vars = new HashMap<String, Object>();

		// Every key is sent; the ones the caller did not set go as empty strings.
		addParam(vars, USER_ID, objeto.getUser_id());
		addParam(vars, LOGIN, objeto.getLogin());
		addParam(vars, SENHA, objeto.getSenha());
		addParam(vars, FB_ACCESS_TOKEN, objeto.getFb_access_token());
		addParam(vars, VERSAO, objeto.getVersao());

		return vars;
	}

	@Override
	public boolean enviar(DefaultObj objend) {
		// objeto is assigned first because the base send calls prepareToSend, which reads it.
		objeto = (LoginObj) objend;
		// Any other DefaultObj type fails the cast above with ClassCastException before a request
		// starts.
		return super.enviar();
	}
}
