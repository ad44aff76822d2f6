/*
 * Queries nearby taxis at taxi/proximos for a given position and also applies a server-driven
 * logout flag. enviar stores the request. prepareToSend sends the user id, lat and lng.
 * prepareToReceive parses the reply, loads the stored ClienteSetupObj and records on it whether a
 * forced logout was requested and with which message, then returns the parsed reply.
 */
package br.com.obmebex.passenger.drivermachine.servico;

import android.content.Context;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;
import br.com.obmebex.passenger.drivermachine.obj.json.TaxiProximoObj;
import br.com.obmebex.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.obmebex.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.obmebex.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TaxiProximoService extends CoreCommJ {
	private static final String URL = "taxi/proximos";
	private static final String USER_ID = "user_id";
	private static final String LATITUDE = "lat";
	private static final String LONGITUDE = "lng";

	private TaxiProximoObj objeto;

	public TaxiProximoService(Context ctx, ICallback callback) {
		super(ctx, callback, URL, true);
		setShowProgress(false);
	}

    @Override
	protected Serializable prepareToReceive(String dados) {
		Gson gson = new Gson();
		objeto = gson.fromJson(dados, TaxiProximoObj.class);
        // Loaded even when the reply is null, so the logout flag is reset in that case too.
        ClienteSetupObj csobj = ClienteSetupObj.carregar(this.ctx);

		try {
			// Example: a reply with force_logout true and message "M" sets forceLogout true and
			// messageLogout "M"; a null reply or false flag takes the else branch and clears
			// forceLogout without touching the message.
			if (objeto != null && objeto.getForce_logout()) {
				csobj.setForceLogout(true);
                csobj.setMessageLogout(objeto.getMessage());
            } else {
				csobj.setForceLogout(false);
            }
		} catch ( Exception ex ) {

		}
		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Map<String, Object> vars = new HashMap<String, Object>();

		addParam(vars, USER_ID, objeto.getUser_id());
		addParam(vars, LATITUDE,  objeto.getLatitude());
		addParam(vars, LONGITUDE, objeto.getLongitude());

		return vars;
	}

	@Override
	public boolean enviar(DefaultObj objend) {
		objeto = (TaxiProximoObj) objend;
		return super.enviar();
	}

}
