/*
 * Fetches or reports a driver's position through taxi/posicao with no progress indicator shown.
 * enviar stores the cast TaxiPosicaoObj. prepareToSend sends user id, driver id, and latitude and
 * longitude under the keys lat and lng. prepareToReceive parses the reply into a new
 * TaxiPosicaoObj that replaces the stored request.
 */
package br.com.obmebex.passenger.drivermachine.servico;

import android.content.Context;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;
import br.com.obmebex.passenger.drivermachine.obj.json.TaxiPosicaoObj;
import br.com.obmebex.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.obmebex.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TaxiPosicaoService extends CoreCommJ {
	private static final String URL = "taxi/posicao";
	private static final String USER_ID = "user_id";
	private static final String TAXI_ID = "taxista_id";
	private static final String LATITUDE = "lat";
	private static final String LONGITUDE = "lng";

	private TaxiPosicaoObj objeto;

	public TaxiPosicaoService(Context ctx, ICallback callback) {
		super(ctx, callback, URL, false);
		// Unlike most services here, this one turns the progress indicator off.
		setShowProgress(false);
	}

	@Override
	protected Serializable prepareToReceive(String dados) {
		Gson gson = new Gson();
		objeto = gson.fromJson(dados, TaxiPosicaoObj.class);

		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Map<String, Object> vars = new HashMap<String, Object>();

		addParam(vars, USER_ID, objeto.getUser_id());
		addParam(vars, TAXI_ID, objeto.getTaxista_id());
		// Coordinates are passed as whatever type the getters return; addParam handles conversion.
		addParam(vars, LATITUDE,  objeto.getLatitude());
		addParam(vars, LONGITUDE, objeto.getLongitude());

		return vars;
	}

	@Override
	public boolean enviar(DefaultObj objend) {
		// Overwrites any earlier request, so one service instance holds only the latest position
		// query.
		objeto = (TaxiPosicaoObj) objend;
		return super.enviar();
	}

}
