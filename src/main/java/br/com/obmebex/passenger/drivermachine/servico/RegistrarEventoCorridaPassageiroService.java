/*
 * Sends a passenger's ride-event record to the solicitacao/registroCorrida endpoint and parses the
 * reply. enviar casts the given object and keeps it in objeto. prepareToSend builds the form map
 * from that object's user id, client id, request id and registro. prepareToReceive replaces objeto
 * with the parsed reply but copies the sent registro onto it, so the caller gets back the record
 * it sent.
 */
package br.com.obmebex.passenger.drivermachine.servico;

import android.content.Context;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;
import br.com.obmebex.passenger.drivermachine.obj.json.RegistrarEventoCorridaPassageiroObj;
import br.com.obmebex.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.obmebex.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RegistrarEventoCorridaPassageiroService extends CoreCommJ {
	private static final String URL = "solicitacao/registroCorrida";
	private static final String USER_ID = "user_id";
	private static final String SOLICITACAO_ID = "id";
	private static final String CLIENTE_ID = "cliente_id";
	private static final String REGISTRO = "registro";

	private RegistrarEventoCorridaPassageiroObj objeto;
	/**
	 * Carries registro across the object swap in prepareToReceive; nothing else reads it.
	 */
	private String registro_aux;

	public RegistrarEventoCorridaPassageiroService(Context ctx, ICallback callback) {
		super(ctx, callback, URL, false);
		setShowProgress(true);
	}

	@Override
	protected Serializable prepareToReceive(String dados) {
		Gson gson = new Gson();
        // Must run before the next line replaces objeto, or the sent registro is lost; if enviar
        // was never called, objeto is null and this throws.
        registro_aux = objeto.getRegistro();
		objeto = gson.fromJson(dados, RegistrarEventoCorridaPassageiroObj.class);
		objeto.setRegistro(registro_aux);
		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Map<String, Object> vars = new HashMap<String, Object>();

		addParam(vars, USER_ID, objeto.getUser_id());
		addParam(vars, CLIENTE_ID, objeto.getCliente_id());
		addParam(vars, SOLICITACAO_ID, objeto.getId());
		addParam(vars, REGISTRO, objeto.getRegistro());

		return vars;
	}

	@Override
	public boolean enviar(DefaultObj objend) {
		// Throws ClassCastException for any other DefaultObj subtype.
		objeto = (RegistrarEventoCorridaPassageiroObj) objend;
		return super.enviar();
	}

}
