/*
 * Calls the idioma endpoint with no parameters and parses the reply into an IdiomaObj.
 */
package br.com.obmebex.passenger.drivermachine.servico;

import android.content.Context;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;
import br.com.obmebex.passenger.drivermachine.obj.json.IdiomaObj;
import br.com.obmebex.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.obmebex.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Map;

public class IdiomaService extends CoreCommJ {

	private final static String URL_IDIOMA = "idioma";
	/**
	 * Typed as DefaultObj rather than IdiomaObj, so enviar needs no cast and accepts any
	 * DefaultObj; this class never reads the stored value before prepareToReceive overwrites it.
	 */
	private DefaultObj objeto;

	/**
	 * Verifica se o idioma do aparelho do usuário tem suporte
	 * @param ctx Contexto
	 * @param callback Callback
	 */
	public IdiomaService(Context ctx, ICallback callback) {
		super(ctx, callback, URL_IDIOMA, true);
		this.setShowProgress(true);
	}

	@Override
	protected Serializable prepareToReceive(String response) {
		objeto = new Gson().fromJson(response, IdiomaObj.class);
		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		// Returns null rather than an empty map, and no field of objeto is used to build the
		// request.
		return null; // Sem parâmetros
	}

	@Override
	public boolean enviar(DefaultObj objeto) {
		this.objeto = objeto;
		return super.enviar();
	}
}
