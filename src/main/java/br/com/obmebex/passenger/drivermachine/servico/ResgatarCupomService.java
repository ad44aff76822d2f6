/*
 * Redeems a coupon code through solicitacao20/resgatarCupom. enviar keeps the cast request.
 * prepareToSend sends the user id and the code. prepareToReceive parses the reply and copies the
 * code that was sent onto it, so the callback sees which code was redeemed.
 */
package br.com.obmebex.passenger.drivermachine.servico;

import android.content.Context;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;
import br.com.obmebex.passenger.drivermachine.obj.json.ResgatarCupomObj;
import br.com.obmebex.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.obmebex.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ResgatarCupomService extends CoreCommJ {
	private static final String URL = "solicitacao20/resgatarCupom";
	private static final String USER_ID = "user_id";
	private static final String CODIGO_CUPOM = "codigo_cupom";

	private ResgatarCupomObj objeto;

	public ResgatarCupomService(Context ctx, ICallback callback) {
		// This service passes true as the last constructor argument, where the ride and request
		// services in this package pass false.
		super(ctx, callback, URL, true);
		setShowProgress(true);
		setShowError(false);
	}

	@Override
	protected Serializable prepareToReceive(String dados) {
		Gson gson = new Gson();
		// Saved before objeto is replaced; the reply object would otherwise lack the code the user
		// typed.
		String codigoCupom = objeto.getCodigoCupom();
		objeto = gson.fromJson(dados, ResgatarCupomObj.class);
		objeto.setCodigoCupom(codigoCupom);

		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Map<String, Object> vars = new HashMap<String, Object>();

		addParam(vars, USER_ID, objeto.getUser_id());
		addParam(vars, CODIGO_CUPOM, objeto.getCodigoCupom());

		return vars;
	}

	@Override
	public boolean enviar(DefaultObj dados) {
		// objeto must be set here before prepareToSend runs, since that method dereferences it.
		objeto = (ResgatarCupomObj) dados;
		return super.enviar();
	}
}
