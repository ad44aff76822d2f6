/*
 * Sends a driver's ride-event record to the same solicitacao/registroCorrida endpoint as the
 * passenger variant, identifying the sender by taxista_id instead of cliente_id. enviar stores the
 * cast object in objeto. prepareToSend reads user id, driver id, request id and registro from it.
 * prepareToReceive swaps objeto for the parsed reply and restores the sent registro, so the reply
 * carries the record that was posted.
 */
package br.com.obmebex.passenger.drivermachine.servico;

import android.content.Context;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;
import br.com.obmebex.passenger.drivermachine.obj.json.RegistrarEventoCorridaTaxistaObj;
import br.com.obmebex.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.obmebex.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RegistrarEventoCorridaTaxistaService extends CoreCommJ {
	private static final String URL = "solicitacao/registroCorrida";
	private static final String USER_ID = "user_id";
	private static final String SOLICITACAO_ID = "id";
	private static final String TAXI_ID = "taxista_id";
	private static final String REGISTRO = "registro";

	private RegistrarEventoCorridaTaxistaObj objeto;
	/**
	 * Holds the sent registro only while prepareToReceive replaces objeto.
	 */
	private String registro_aux;

	public RegistrarEventoCorridaTaxistaService(Context ctx, ICallback callback) {
		super(ctx, callback, URL, false);
		setShowProgress(true);
	}

	@Override
	protected Serializable prepareToReceive(String dados) {
		Gson gson = new Gson();
		// Read before the swap below; the parsed reply has its own registro field, which would
		// otherwise win.
		registro_aux = objeto.getRegistro();
		objeto = gson.fromJson(dados, RegistrarEventoCorridaTaxistaObj.class);
		objeto.setRegistro(registro_aux);
		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Map<String, Object> vars = new HashMap<String, Object>();

		addParam(vars, USER_ID, objeto.getUser_id());
		addParam(vars, TAXI_ID, objeto.getTaxista_id());
		addParam(vars, SOLICITACAO_ID, objeto.getId());
		addParam(vars, REGISTRO, objeto.getRegistro());

		return vars;
	}

	@Override
	public boolean enviar(DefaultObj objend) {
		// The cast fails for any other DefaultObj type; objeto is what prepareToSend reads.
		objeto = (RegistrarEventoCorridaTaxistaObj) objend;
		return super.enviar();
	}

}
