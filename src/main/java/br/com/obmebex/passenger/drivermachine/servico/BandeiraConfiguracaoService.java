package br.com.obmebex.passenger.drivermachine.servico;

import android.content.Context;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;
import br.com.obmebex.passenger.drivermachine.obj.json.BandeiraConfiguracaoObj;
import br.com.obmebex.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.obmebex.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the brand configuration (colour, brand type, FCM topics, payment types, categories and
 * request filters). Progress is left off; the caller turns it on when it wants it.
 */
public class BandeiraConfiguracaoService extends CoreCommJ {

	private final static String URL = "bandeira/configuracao";
	private static final String USER_ID = "user_id";

	private BandeiraConfiguracaoObj objeto;

	/**
	 * Obtém a configuração da bandeira.
	 * @param ctx Contexto
	 * @param callback callback
	 */
	public BandeiraConfiguracaoService(Context ctx, ICallback callback) {
		// true makes this a GET, so user_id travels in the query string.
		super(ctx, callback, URL, true);
		this.setShowProgress(false);
	}

	@Override
	protected Serializable prepareToReceive(String response) {
		// The reply replaces the stored request, so a later enviar() without an object sends the
		// user_id taken from the reply.
		objeto = new Gson().fromJson(response, BandeiraConfiguracaoObj.class);
		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Map<String, Object> params = new HashMap<String, Object>();

		// enviar(obj) must run first; otherwise objeto is null here, and the resulting exception
		// reaches the callback as a failure.
		addParam(params, USER_ID, objeto.getUser_id());

		return params;
	}

	@Override
	public boolean enviar(DefaultObj objeto) {
		// Stored before super.enviar() because prepareToSend reads it.
		this.objeto = (BandeiraConfiguracaoObj) objeto;

		// Any other DefaultObj type fails the cast above with ClassCastException before a request
		// starts.
		return super.enviar();
	}
}
