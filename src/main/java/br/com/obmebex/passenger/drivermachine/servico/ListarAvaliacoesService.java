/*
 * Lists ratings for a client from solicitacao/listaAvaliacoes, sending user_id and cliente_id from
 * the ListaAvaliacoesObj given to enviar. prepareToReceive parses the reply with Gson into a new
 * ListaAvaliacoesObj that replaces the request object and is returned. getProgressMessage supplies
 * the carregandoAvaliacoes string, and the constructor turns progress on.
 */
package br.com.obmebex.passenger.drivermachine.servico;

import android.content.Context;

import br.com.obmebex.passenger.drivermachine.R;
import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;
import br.com.obmebex.passenger.drivermachine.obj.json.ListaAvaliacoesObj;
import br.com.obmebex.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.obmebex.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ListarAvaliacoesService extends CoreCommJ {

	private final static String URL = "solicitacao/listaAvaliacoes";
	private static final String USER_ID = "user_id";
	private static final String CLIENTE_ID = "cliente_id";

	//Não utilizado
	private static final String ID = "id";

	private ListaAvaliacoesObj objeto;

	/**
	 * Listagem de avaliações.
	 * @param ctx Contexto
	 * @param callback callback
	 */
	public ListarAvaliacoesService(Context ctx, ICallback callback) {
		super(ctx, callback, URL, true);
		this.setShowProgress(true);
	}

	@Override
	protected String getProgressMessage() {
		return ctx.getResources().getString(R.string.carregandoAvaliacoes);
	}

	@Override
	protected Serializable prepareToReceive(String response) {

		objeto = new Gson().fromJson(response, ListaAvaliacoesObj.class);

		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {

		Map<String, Object> params = new HashMap<String, Object>();

		// Only two keys are sent per call, each read from whatever objeto currently holds.
		addParam(params, USER_ID, objeto.getUser_id());
		addParam(params, CLIENTE_ID, objeto.getCliente_id());

		return params;
	}

	@Override
	public boolean enviar(DefaultObj objeto) {
		this.objeto = (ListaAvaliacoesObj) objeto;

		return super.enviar();
	}
}
