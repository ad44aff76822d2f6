/*
 * Loads the driver details for a ride request from solicitacao/detalhesTaxista. user_id,
 * cliente_id and id are sent from the object given to enviar and kept in fields, then put back on
 * the Gson-parsed reply object that replaces it. Unlike the ride details service, it makes no
 * setStaticResponse call, calls setShowProgress(true) and makes no setShowError call.
 */
package br.com.obmebex.passenger.drivermachine.servico;

import android.content.Context;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;
import br.com.obmebex.passenger.drivermachine.obj.json.DetalhesTaxistaObj;
import br.com.obmebex.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.obmebex.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DetalhesTaxistaService extends CoreCommJ {

	private final static String URL_DETALHES = "solicitacao/detalhesTaxista";
	private final static String SOLICITACAO_ID = "id";
	private final static String CLIENTE_ID = "cliente_id";
	private final static String USER_ID = "user_id";

	private DetalhesTaxistaObj objeto;
	private String c_id, u_id, s_id;

	/**
	 * Obtém os detalhes do taxista da solicitação informada.
	 * @param ctx Contexto
	 * @param callback callback
	 */
	public DetalhesTaxistaService(Context ctx, ICallback callback) {
		super(ctx, callback, URL_DETALHES, true);
		this.setShowProgress(true);
	}

	@Override
	protected Serializable prepareToReceive(String response) {
		objeto = new Gson().fromJson(response, DetalhesTaxistaObj.class);
		objeto.setCliente_id(c_id);
		objeto.setId(s_id);
		objeto.setUser_id(u_id);

		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Map<String, Object> params = new HashMap<String, Object>();

		addParam(params, USER_ID, objeto.getUser_id());
		addParam(params, CLIENTE_ID, objeto.getCliente_id());
		addParam(params, SOLICITACAO_ID, objeto.getId());

		// Saved after the parameters are built so prepareToReceive can restore them; a request
		// with id 42 and cliente_id 7 yields a reply object whose getId() is 42 and
		// getCliente_id() is 7, whatever the JSON contained.
		c_id = objeto.getCliente_id();
		u_id = objeto.getUser_id();
		s_id = objeto.getId();

		return params;
	}

	@Override
	public boolean enviar(DefaultObj objeto) {
		this.objeto = (DetalhesTaxistaObj) objeto;

		return super.enviar();
	}
}
