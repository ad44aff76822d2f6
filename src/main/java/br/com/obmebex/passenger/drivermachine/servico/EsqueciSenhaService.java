/*
 * Sends a user's login to passageiro/esqueci for password recovery and returns the Gson-parsed
 * EsqueciSenhaObj. The request object stored by enviar supplies user_id and login; once the reply
 * arrives, the same field is replaced by the parsed reply.
 */
package br.com.obmebex.passenger.drivermachine.servico;

import android.content.Context;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;
import br.com.obmebex.passenger.drivermachine.obj.json.EsqueciSenhaObj;
import br.com.obmebex.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.obmebex.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EsqueciSenhaService extends CoreCommJ {

	private final static String URL_ESQUECI = "passageiro/esqueci";
	private final static String USER_ID = "user_id";
	private final static String LOGIN = "login";

	private EsqueciSenhaObj objeto;

	/**
	 * Envia o login do usuário para recuperação de senha.
	 * @param ctx Contexto
	 * @param callback callback
	 */
	public EsqueciSenhaService(Context ctx, ICallback callback) {
		super(ctx, callback, URL_ESQUECI, false);
		this.setShowProgress(true);
	}

	@Override
	protected Serializable prepareToReceive(String response) {
		// Nothing is carried over from the request, so the returned object holds only the values
		// present in the JSON; user_id and login are not copied back.
		objeto = new Gson().fromJson(response, EsqueciSenhaObj.class);

		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Map<String, Object> params = new HashMap<String, Object>();

		addParam(params, USER_ID, objeto.getUser_id());
		addParam(params, LOGIN, objeto.getLogin());

		return params;
	}

	@Override
	public boolean enviar(DefaultObj objeto) {
		this.objeto = (EsqueciSenhaObj) objeto;

		return super.enviar();
	}
}
