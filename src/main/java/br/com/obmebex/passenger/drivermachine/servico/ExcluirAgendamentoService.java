/*
 * Cancels a scheduled ride through solicitacao/cancelamentoProgramada by sending user_id,
 * cliente_id and the request id from the ExcluirAgendamentoObj passed to enviar. The reply is
 * parsed with Gson into a new ExcluirAgendamentoObj, which replaces the request object and is
 * returned; no request value is copied onto it.
 */
package br.com.obmebex.passenger.drivermachine.servico;

import android.content.Context;

import br.com.obmebex.passenger.drivermachine.R;
import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;
import br.com.obmebex.passenger.drivermachine.obj.json.ExcluirAgendamentoObj;
import br.com.obmebex.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.obmebex.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ExcluirAgendamentoService extends CoreCommJ {

	private final static String URL = "solicitacao/cancelamentoProgramada";
	private static final String USER_ID = "user_id";
	private static final String ID = "id";
	private static final String CLIENTE_ID = "cliente_id";

	private ExcluirAgendamentoObj objeto;

	/**
	 * Cancela um agendamento informado o Id da solicitação agendada
	 * @param ctx Contexto
	 * @param callback callback
	 */
	public ExcluirAgendamentoService(Context ctx, ICallback callback) {
		super(ctx, callback, URL, false);
		this.setShowProgress(true);
	}

	@Override
	protected String getProgressMessage() {
		// Supplies the exclusaoAgendamento string resource as the progress text, read through ctx
		// on each call.
		return ctx.getResources().getString(R.string.exclusaoAgendamento);
	}

	@Override
	protected Serializable prepareToReceive(String response) {

		Gson gson = new Gson();
		objeto = gson.fromJson(response, ExcluirAgendamentoObj.class);

		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {

		// A new HashMap is built per call, so a repeated send never carries over keys from an
		// earlier one.
		Map<String, Object> params = new HashMap<String, Object>();

		addParam(params, USER_ID, objeto.getUser_id());
		addParam(params, CLIENTE_ID, objeto.getCliente_id());
		addParam(params, ID, objeto.getId());

		return params;
	}

	@Override
	public boolean enviar(DefaultObj objeto) {
		this.objeto = (ExcluirAgendamentoObj) objeto;

		return super.enviar();
	}
}
