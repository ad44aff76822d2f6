/*
 * Asks the cartao/definirPrincipal endpoint to make one card the client's main card, sending
 * user_id and cartao_cliente_id from the object given to enviar. Gson parses the reply into a new
 * DefinirCartaoPrincipalObj, which replaces the stored request object and then gets the card id
 * from the request copied onto it.
 */
package br.com.obmebex.passenger.drivermachine.servico;

import android.content.Context;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;
import br.com.obmebex.passenger.drivermachine.obj.json.DefinirCartaoPrincipalObj;
import br.com.obmebex.passenger.drivermachine.servico.core.BaseCallback;
import br.com.obmebex.passenger.drivermachine.servico.core.CoreCommJ;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DefinirCartaoPrincipalService extends CoreCommJ {

	private final static String URL = "cartao/definirPrincipal";

	private static final String USER_ID = "user_id";
	private static final String CARTAO_CLIENTE_ID = "cartao_cliente_id";

	private DefinirCartaoPrincipalObj objeto;

	/**
	 * Serviço para definir cartão como principal
	 * @param ctx Contexto
	 * @param callback callback
	 */
	public DefinirCartaoPrincipalService(Context ctx, BaseCallback callback) {
		super(ctx, callback, URL, false);
		this.setShowProgress(false);
		this.setShowError(false);
	}

	@Override
	protected Serializable prepareToReceive(String response) {

		Gson gson = new Gson();
		// The card id is read before objeto is overwritten, and set back afterwards, so the
		// returned object carries the card id that was sent even if the JSON held another value
		// for that field.
		String mem = objeto.getCartao_cliente_id();
		objeto = gson.fromJson(response, DefinirCartaoPrincipalObj.class);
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
		this.objeto = (DefinirCartaoPrincipalObj) objeto;

		return super.enviar();
	}
}
