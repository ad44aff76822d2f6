/*
 * Submits a new ride request to solicitacao20/nova. enviar stores the cast SolicitarTaxiObj.
 * prepareToSend sends the user id, the versao and the nested solicitacao serialized to a single
 * JSON string. prepareToReceive parses the reply into a new SolicitarTaxiObj that replaces the
 * stored one, so the request data is no longer held after the reply arrives.
 */
package br.com.obmebex.passenger.drivermachine.servico;

import android.content.Context;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;
import br.com.obmebex.passenger.drivermachine.obj.json.SolicitarTaxiObj;
import br.com.obmebex.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.obmebex.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SolicitarTaxiService extends CoreCommJ {
	private static final String URL_SOLICITAR_TAXI = "solicitacao20/nova";
	private static final String USER_ID = "user_id";
	private static final String SOLICITACAO = "solicitacao";
	private static final String VERSAO = "versao";

	private SolicitarTaxiObj objeto;

	public SolicitarTaxiService(Context ctx, ICallback callback) {
		super(ctx, callback, URL_SOLICITAR_TAXI, false);
		setShowProgress(true);
	}

	@Override
	protected Serializable prepareToReceive(String dados) {
		Gson gson = new Gson();
		objeto = gson.fromJson(dados, SolicitarTaxiObj.class);

		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Gson gson = new Gson();
		Map<String, Object> vars = new HashMap<String, Object>();

		addParam(vars, USER_ID, objeto.getUser_id());
		addParam(vars, VERSAO, objeto.getVersao());
		// The whole solicitacao becomes one JSON text parameter; adding fields to its class
		// changes this payload with no edit here.
		addParam(vars, SOLICITACAO, gson.toJson(objeto.getSolicitacao()));

		return vars;
	}

	@Override
	public boolean enviar(DefaultObj objend) {
		// objeto must be set before super.enviar, since prepareToSend reads it.
		objeto = (SolicitarTaxiObj) objend;
		return super.enviar();
	}

}
