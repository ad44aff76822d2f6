/*
 * Posts a rejection of a ride's finalization to solicitacao/rejeitarFinalizacao. enviar stores the
 * request object. prepareToSend sends the user id plus the whole solicitacao serialized to one
 * JSON string. prepareToReceive parses the reply into a new RejeitarFinalizacaoObj and keeps
 * nothing from the sent object.
 */
package br.com.obmebex.passenger.drivermachine.servico;

import android.content.Context;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;
import br.com.obmebex.passenger.drivermachine.obj.json.RejeitarFinalizacaoObj;
import br.com.obmebex.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.obmebex.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RejeitarFinalizacaoService extends CoreCommJ {
	private static final String URL = "solicitacao/rejeitarFinalizacao";
	private static final String USER_ID = "user_id";
	private static final String SOLICITACAO = "solicitacao";

	private RejeitarFinalizacaoObj objeto;

	public RejeitarFinalizacaoService(Context ctx, ICallback callback) {
		super(ctx, callback, URL, false);
		setShowProgress(true);
	}

	@Override
	protected Serializable prepareToReceive(String dados) {
		Gson gson = new Gson();
		// Replaces the sent object outright; unlike the ride-event services, no field of the
		// request is carried over.
		objeto = gson.fromJson(dados, RejeitarFinalizacaoObj.class);

		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Gson gson = new Gson();
		Map<String, Object> vars = new HashMap<String, Object>();

		addParam(vars, USER_ID, objeto.getUser_id());
		// The nested solicitacao travels as a JSON text inside a single form parameter, not as
		// separate fields.
		addParam(vars, SOLICITACAO, gson.toJson(objeto.getSolicitacao()));

		return vars;
	}

	@Override
	public boolean enviar(DefaultObj objend) {
		objeto = (RejeitarFinalizacaoObj) objend;
		return super.enviar();
	}

}
