/*
 * Creates a new ride request based on an existing one via solicitacao/novaBaseadaExistente. enviar
 * stores the cast request. prepareToSend sends the user id, the existing request id and the client
 * id. prepareToReceive parses the reply into a fresh SolicitarTaxiNovamenteObj that replaces the
 * stored request, so the object returned is the server's reply, not the one sent.
 */
package br.com.obmebex.passenger.drivermachine.servico;

import android.content.Context;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;
import br.com.obmebex.passenger.drivermachine.obj.json.SolicitarTaxiNovamenteObj;
import br.com.obmebex.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.obmebex.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SolicitarTaxiNovamenteService extends CoreCommJ {
	private static final String URL_SOLICITAR_TAXI = "solicitacao/novaBaseadaExistente";
	private static final String USER_ID = "user_id";
	private static final String SOLICITACAO_ID = "id";
	private static final String CLIENTE_ID = "cliente_id";

	private SolicitarTaxiNovamenteObj objeto;

	public SolicitarTaxiNovamenteService(Context ctx, ICallback callback) {
		super(ctx, callback, URL_SOLICITAR_TAXI, false);
		setShowProgress(true);
	}

	@Override
	protected Serializable prepareToReceive(String dados) {
		Gson gson = new Gson();
		// Gson returns null for an empty reply, and that null is what the callback would then
		// receive.
		objeto = gson.fromJson(dados, SolicitarTaxiNovamenteObj.class);

		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Map<String, Object> vars = new HashMap<String, Object>();

		addParam(vars, USER_ID, objeto.getUser_id());
		addParam(vars, SOLICITACAO_ID, objeto.getId());
		addParam(vars, CLIENTE_ID, objeto.getCliente_id());

		return vars;
	}

	@Override
	public boolean enviar(DefaultObj objend) {
		// A non-matching DefaultObj type throws ClassCastException before anything is sent.
		objeto = (SolicitarTaxiNovamenteObj) objend;
		return super.enviar();
	}

}
