/*
 * Sends an e-mail address to the passageiro/verificarEmail endpoint through CoreCommJ and reads
 * the reply into a VerificarEmailObj with Gson.
 */
package br.com.obmebex.passenger.drivermachine.servico.rota;

import android.content.Context;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;
import br.com.obmebex.passenger.drivermachine.servico.VerificarEmailObj;
import br.com.obmebex.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.obmebex.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class VerificarEmailService extends CoreCommJ {

	private static final String URL = "passageiro/verificarEmail";
	private static final String EMAIL = "email";

	private VerificarEmailObj objeto;

	public VerificarEmailService(Context context, ICallback callback) {
		super(context, callback, URL, true);
		setShowProgress(false);
		setShowError(false);
	}

	@Override
	protected Serializable prepareToReceive(String response) {
		Gson gson = new Gson();
		return gson.fromJson(response, VerificarEmailObj.class);
	}

	/**
	 * Reads objeto, which only enviar(DefaultObj) assigns, so requests should start through that
	 * overload. The address is sent under the key "email".
	 */
	@Override
	protected Map<String, Object> prepareToSend() {
		Map<String, Object> params = new HashMap<String, Object>();

		addParam(params, EMAIL, objeto.getEmail());

		return params;
	}

	@Override
	public boolean enviar(DefaultObj object) {
		// Any DefaultObj that is not a VerificarEmailObj makes this cast throw ClassCastException
		// before anything is sent.
		this.objeto = (VerificarEmailObj) object;
		return super.enviar();
	}

}
