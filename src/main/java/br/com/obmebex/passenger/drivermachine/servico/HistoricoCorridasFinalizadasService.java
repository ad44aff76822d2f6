/*
 * Retrieves the client's finished ride history from solicitacao/historico. enviar keeps the
 * HistoricoCorridasFinalizadasObj, prepareToSend sends its user_id and cliente_id, and
 * prepareToReceive replaces it with the Gson-parsed reply, which is also what the method returns.
 */
package br.com.obmebex.passenger.drivermachine.servico;

import android.content.Context;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;
import br.com.obmebex.passenger.drivermachine.obj.json.HistoricoCorridasFinalizadasObj;
import br.com.obmebex.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.obmebex.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class HistoricoCorridasFinalizadasService extends CoreCommJ {

	private final static String URL = "solicitacao/historico";
	private static final String USER_ID = "user_id";
	private static final String CLIENTE_ID = "cliente_id";

	private HistoricoCorridasFinalizadasObj objeto;

	/**
	 * Obtém histórico de corridas finalizadas
	 * @param ctx Contexto
	 * @param callback callback
	 */
	public HistoricoCorridasFinalizadasService(Context ctx, ICallback callback) {
		super(ctx, callback, URL, true);
		this.setShowProgress(true);
	}

	@Override
	protected Serializable prepareToReceive(String response) {

		// Nothing from the request is copied onto the parsed object, so after a reply the field
		// holds whatever ids the JSON gave; calling prepareToSend again would read them from the
		// reply.
		objeto = new Gson().fromJson(response, HistoricoCorridasFinalizadasObj.class);

		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {

		Map<String, Object> params = new HashMap<String, Object>();

		addParam(params, USER_ID, objeto.getUser_id());
		addParam(params, CLIENTE_ID, objeto.getCliente_id());

		return params;
	}

	@Override
	public boolean enviar(DefaultObj objeto) {
		this.objeto = (HistoricoCorridasFinalizadasObj) objeto;

		return super.enviar();
	}
}
