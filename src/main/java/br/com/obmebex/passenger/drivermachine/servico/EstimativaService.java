/*
 * Requests a price estimate from solicitacao/estimativaValor from a user, a city and a distance,
 * and returns the Gson-parsed EstimativaObj; the class is marked @Deprecated. enviar keeps the
 * request object, prepareToSend reads user_id, cidade_id and distancia_metros from it, and
 * prepareToReceive replaces it with the parsed reply.
 */
package br.com.obmebex.passenger.drivermachine.servico;

import android.content.Context;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;
import br.com.obmebex.passenger.drivermachine.obj.json.EstimativaObj;
import br.com.obmebex.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.obmebex.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Deprecated
public class EstimativaService extends CoreCommJ {

	private final static String URL = "solicitacao/estimativaValor";
	private static final String USER_ID = "user_id";
	/**
	 * The value from getDistancia_metros is sent under this key as it is, with no unit conversion
	 * in this class.
	 */
	private static final String DISTANCIA = "distancia_metros";

	// Identifica a cidade da estimativa
	private static final String CIDADE_ID = "cidade_id";

	private EstimativaObj objeto;

	/**
	 * Serviço para retornar estimativas de preço para a corrida
	 * @param ctx Contexto
	 * @param callback callback
	 */
	public EstimativaService(Context ctx, ICallback callback) {
		super(ctx, callback, URL, true);
		this.setShowProgress(true);
	}

	@Override
	protected Serializable prepareToReceive(String response) {

		objeto = new Gson().fromJson(response, EstimativaObj.class);

		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {

		Map<String, Object> params = new HashMap<String, Object>();

		addParam(params, USER_ID, objeto.getUser_id());
		addParam(params, CIDADE_ID, objeto.getCidade_id());
		addParam(params, DISTANCIA, objeto.getDistancia_metros());

		return params;
	}

	@Override
	public boolean enviar(DefaultObj objeto) {
		this.objeto = (EstimativaObj) objeto;
		return super.enviar();
	}
}
