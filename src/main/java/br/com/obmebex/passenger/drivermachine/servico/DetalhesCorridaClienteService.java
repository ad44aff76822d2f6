/*
 * Fetches the details of one ride request from the solicitacao20 endpoint. prepareToSend sends
 * user_id, cliente_id and id from the object handed to enviar and copies those three values into
 * fields. prepareToReceive parses the reply with Gson and writes them back onto the new object,
 * because the parsed object replaces the request object and would otherwise carry only what the
 * JSON holds.
 */
package br.com.obmebex.passenger.drivermachine.servico;

import android.content.Context;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;
import br.com.obmebex.passenger.drivermachine.obj.json.DetalhesCorridaClienteObj;
import br.com.obmebex.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.obmebex.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DetalhesCorridaClienteService extends CoreCommJ {

	private final static String URL_DETALHES = "solicitacao20";
	private final static String SOLICITACAO_ID = "id";
	private final static String CLIENTE_ID = "cliente_id";
	private final static String USER_ID = "user_id";

	private DetalhesCorridaClienteObj objeto;
	/**
	 * Copies of the ids that were sent, written in prepareToSend; they stay null if
	 * prepareToReceive runs on an instance whose prepareToSend has not run.
	 */
	private String c_id, u_id, s_id;

	/**
	 * Obtém os detalhes da corrida informada
	 * @param ctx Contexto
	 * @param callback callback
	 */
	public DetalhesCorridaClienteService(Context ctx, ICallback callback) {
		super(ctx, callback, URL_DETALHES, true);
		this.setShowProgress(false);
		this.setShowError(false);
	}

	@Override
	protected Serializable prepareToReceive(String response) {
		objeto = new Gson().fromJson(response, DetalhesCorridaClienteObj.class);
		// Passes the parsed getResponse() value to setStaticResponse before the ids are restored;
		// DetalhesTaxistaService has no such step.
		objeto.setStaticResponse(objeto.getResponse());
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

		c_id = objeto.getCliente_id();
		u_id = objeto.getUser_id();
		s_id = objeto.getId();

		return params;
	}

	@Override
	public boolean enviar(DefaultObj objeto) {
		this.objeto = (DetalhesCorridaClienteObj) objeto;

		return super.enviar();
	}
}
