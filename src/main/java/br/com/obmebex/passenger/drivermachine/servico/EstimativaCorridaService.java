/*
 * Requests ride estimates from solicitacao/estimativasCorrida for a trip between a start point and
 * a destination. enviar stores the EstimativaCorridaObj, prepareToSend copies eleven of its fields
 * into the parameter map, and prepareToReceive parses the reply with Gson into a fresh
 * EstimativaCorridaObj that replaces the request object.
 */
package br.com.obmebex.passenger.drivermachine.servico;

import android.content.Context;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;
import br.com.obmebex.passenger.drivermachine.obj.json.EstimativaCorridaObj;
import br.com.obmebex.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.obmebex.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EstimativaCorridaService extends CoreCommJ {

	private final static String URL = "solicitacao/estimativasCorrida";
	/**
	 * Parameter keys, each used once in prepareToSend; unlike most services here, no user_id key
	 * is sent.
	 */
	private final static String LAT_PARTIDA = "lat_partida"; 
	private final static String LNG_PARTIDA = "lng_partida";
	private final static String LAT_DESEJADO = "lat_desejado";
	private final static String LNG_DESEJADO = "lng_desejado";
	private final static String DATA = "data";
	private final static String HORA = "hora";
	private final static String TIPO_PAGAMENTO = "tipo_pagamento";
	private final static String PERC_DESCONTO = "perc_desconto";
	private final static String CODIGO_CUPOM = "codigo_cupom";
	private final static String CATEGORIA_ID = "categoria_id";
	private final static String CLIENTE_ID = "cliente_id";

	private EstimativaCorridaObj objeto;

	/**
	 * @param ctx Contexto
	 * @param callback callback
	 */
	public EstimativaCorridaService(Context ctx, ICallback callback) {
		super(ctx, callback, URL, true);
		this.setShowProgress(true);
	}

	@Override
	protected Serializable prepareToReceive(String response) {
		objeto = new Gson().fromJson(response, EstimativaCorridaObj.class);

		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Map<String, Object> params = new HashMap<String, Object>();

		// All eleven values go to addParam without the emptiness checks DadosVeiculoService uses,
		// so values such as the coupon code or discount are passed whatever they hold, including
		// null.
		addParam(params, LAT_PARTIDA, objeto.getLat_partida());
		addParam(params, LNG_PARTIDA, objeto.getLng_partida());
		addParam(params, LAT_DESEJADO, objeto.getLat_desejado());
		addParam(params, LNG_DESEJADO, objeto.getLng_desejado());
		addParam(params, DATA, objeto.getData());
		addParam(params, HORA, objeto.getHora());
		addParam(params, TIPO_PAGAMENTO, objeto.getTipoPagamento());
		addParam(params, PERC_DESCONTO, objeto.getPerc_desconto());
		addParam(params, CODIGO_CUPOM, objeto.getCodigo_cupom());
		addParam(params, CATEGORIA_ID, objeto.getCategoria_id());
		addParam(params, CLIENTE_ID, objeto.getCliente_id());

		return params;
	}

	@Override
	public boolean enviar(DefaultObj objeto) {
		// A non-EstimativaCorridaObj argument fails here with ClassCastException before any
		// parameters are built.
		this.objeto = (EstimativaCorridaObj) objeto;

		return super.enviar();
	}
}
