/*
 * Sends a vehicle lookup to the veiculo/pesquisa endpoint and parses the reply into a
 * DadosVeiculoObj. enviar stores the caller's object in objeto, prepareToSend builds the
 * parameters from it, and prepareToReceive replaces objeto with the object Gson builds from the
 * response, so the one field holds the request before the exchange and the reply after it.
 */
package br.com.obmebex.passenger.drivermachine.servico;

import android.content.Context;

import br.com.obmebex.passenger.drivermachine.R;
import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;
import br.com.obmebex.passenger.drivermachine.obj.json.DadosVeiculoObj;
import br.com.obmebex.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.obmebex.passenger.drivermachine.servico.core.ICallback;
import br.com.obmebex.passenger.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DadosVeiculoService extends CoreCommJ {

	private final static String URL = "veiculo/pesquisa";
	private static final String USER_ID = "user_id";
	private static final String PLACA = "placa";
	private static final String TAXISTA_ID = "taxista_id";

	/**
	 * Null until enviar assigns it, and prepareToSend dereferences it without a check.
	 */
	private DadosVeiculoObj objeto;

	/**
	 * Serviço para Obter Dados de um Veículo
	 * @param ctx Contexto
	 * @param callback callback
	 */
	public DadosVeiculoService(Context ctx, ICallback callback) {
		super(ctx, callback, URL, true);
		this.setShowProgress(false);
		this.setShowError(false);
	}

	@Override
	protected String getProgressMessage() {
		return ctx.getResources().getString(R.string.dadosVeiculo);
	}

	@Override
	protected Serializable prepareToReceive(String response) {
		objeto = new Gson().fromJson(response, DadosVeiculoObj.class);
		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {

		Map<String, Object> params = new HashMap<String, Object>();

		// user_id is passed unconditionally, while placa and taxista_id are passed only when
		// Util.ehVazio returns false for them; if ehVazio is true for the plate and false for a
		// taxista_id of 7, the map gets user_id and taxista_id only.
		addParam(params, USER_ID, objeto.getUser_id());

		if(!Util.ehVazio(objeto.getPlaca()))
			addParam(params, PLACA, objeto.getPlaca());

		if(!Util.ehVazio(objeto.getTaxista_id())){
			addParam(params, TAXISTA_ID, objeto.getTaxista_id());
		}

		return params;
	}

	@Override
	public boolean enviar(DefaultObj objeto) {
		// Any other DefaultObj subtype makes this cast throw ClassCastException before a request
		// is built.
		this.objeto = (DadosVeiculoObj) objeto;
		
		return super.enviar();
	}
}
