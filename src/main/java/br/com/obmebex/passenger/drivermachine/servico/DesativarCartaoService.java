/*
 * Deactivates a client card through the cartao/desativar endpoint. enviar keeps the request
 * object, prepareToSend turns its user_id and cartao_cliente_id into parameters, and
 * prepareToReceive swaps that object for the Gson-parsed reply while carrying the card id across.
 */
package br.com.obmebex.passenger.drivermachine.servico;

import android.content.Context;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;
import br.com.obmebex.passenger.drivermachine.obj.json.DesativarCartaoObj;
import br.com.obmebex.passenger.drivermachine.servico.core.BaseCallback;
import br.com.obmebex.passenger.drivermachine.servico.core.CoreCommJ;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DesativarCartaoService extends CoreCommJ {

	private final static String URL = "cartao/desativar";

	private static final String USER_ID = "user_id";
	private static final String CARTAO_CLIENTE_ID = "cartao_cliente_id";

	private DesativarCartaoObj objeto;

	/**
	 * Serviço para desativar um cartão do cliente
	 * @param ctx Contexto
	 * @param callback callback
	 */
	public DesativarCartaoService(Context ctx, BaseCallback callback) {
		super(ctx, callback, URL, false);
		this.setShowProgress(false);
		this.setShowError(false);
	}

	@Override
	protected Serializable prepareToReceive(String response) {

		Gson gson = new Gson();
		// Saved first since the next line discards the request object; setting it back means the
		// result reports the card id that was sent, whatever the JSON held for that field.
		String mem = objeto.getCartao_cliente_id();
		objeto = gson.fromJson(response, DesativarCartaoObj.class);
		objeto.setCartao_cliente_id(mem);

		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {

		Map<String, Object> params = new HashMap<String, Object>();

		addParam(params, USER_ID, objeto.getUser_id());
		addParam(params, CARTAO_CLIENTE_ID, objeto.getCartao_cliente_id());

		return params;
	}

	@Override
	public boolean enviar(DefaultObj objeto) {
		this.objeto = (DesativarCartaoObj) objeto;

		return super.enviar();
	}
}
