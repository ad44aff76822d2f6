/*
 * Requests a passenger activation token from passageiro/tokenAtivacao. enviar stores the cast
 * LoginObj. prepareToSend sends its user id and login. prepareToReceive parses the reply back into
 * a LoginObj that replaces the stored one, so the same type serves as both request and reply.
 */
package br.com.obmebex.passenger.drivermachine.servico;

import android.content.Context;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;
import br.com.obmebex.passenger.drivermachine.obj.json.LoginObj;
import br.com.obmebex.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.obmebex.passenger.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TokenAtivacaoService extends CoreCommJ {
	private static final String URL_LOGIN = "passageiro/tokenAtivacao";
	private static final String USER_ID = "user_id";
	private static final String LOGIN = "login";

	private LoginObj objeto;

	public TokenAtivacaoService(Context ctx, ICallback callback) {
		super(ctx, callback, URL_LOGIN, false);
		setShowProgress(true);
	}

	@Override
	protected Serializable prepareToReceive(String dados) {
		Gson gson = new Gson();
		// Nothing from the sent LoginObj survives; fields the server omits come back as their
		// defaults.
		objeto = gson.fromJson(dados, LoginObj.class);

		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Map<String, Object> vars = new HashMap<String, Object>();

		addParam(vars, USER_ID, objeto.getUser_id());
		addParam(vars, LOGIN, objeto.getLogin());

		return vars;
	}

	@Override
	public boolean enviar(DefaultObj objend) {
		// The cast throws if any other DefaultObj subtype is passed.
		objeto = (LoginObj) objend;
		return super.enviar();
	}

}
