/*
 * Sends a passenger registration operation to passageiro/cadastro. enviar stores the request and
 * stamps it with the installed app version. prepareToSend sends op, user id, the client serialized
 * to JSON, the SMS code, the Facebook and SMS tokens and that version. prepareToReceive parses the
 * reply into a new TratarPassageiroObj that replaces the stored request.
 */
package br.com.obmebex.passenger.drivermachine.servico;

import android.content.Context;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;
import br.com.obmebex.passenger.drivermachine.obj.json.TratarPassageiroObj;
import br.com.obmebex.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.obmebex.passenger.drivermachine.servico.core.ICallback;
import br.com.obmebex.passenger.drivermachine.util.ManagerUtil;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TratarPassageiroService extends CoreCommJ {
	private static final String URL_TRATAR_PASSAGEIRO = "passageiro/cadastro";
	private static final String USER_ID = "user_id";
	private static final String OP = "op";
	private static final String CLIENTE = "cliente";
	private static final String VERSAO = "versao";
	private static final String FBACCESSTOKEN = "fb_access_token";
	private static final String TXMSMSTOKEN = "txm_sms_token";
	private static final String SMSCODE = "sms_code";

	private TratarPassageiroObj objeto;

	public TratarPassageiroService(Context ctx, ICallback callback) {
		super(ctx, callback, URL_TRATAR_PASSAGEIRO, false);
		setShowProgress(true);
		// Errors are not displayed by the base class, so the callback must handle failure replies
		// itself.
		setShowError(false);
	}

	@Override
	protected Serializable prepareToReceive(String dados) {
		Gson gson = new Gson();
		objeto = gson.fromJson(dados, TratarPassageiroObj.class);

		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Gson gson = new Gson();
		Map<String, Object> vars = new HashMap<String, Object>();

		// op tells the endpoint which registration action the other fields belong to.
		addParam(vars, OP, objeto.getOp());
		addParam(vars, USER_ID, objeto.getUser_id());
		// The client travels as one JSON text field, so its class shape defines this part of the
		// payload.
		addParam(vars, CLIENTE, gson.toJson(objeto.getCliente()));
		addParam(vars, SMSCODE, objeto.getSmsCode());
		addParam(vars, FBACCESSTOKEN, objeto.getFb_access_token());
		addParam(vars, TXMSMSTOKEN, objeto.getTxm_sms_token());
        addParam(vars, VERSAO, objeto.getVersao());

		return vars;
	}

	@Override
	public boolean enviar(DefaultObj objend) {
		objeto = (TratarPassageiroObj) objend;
        // Any versao set by the caller is overwritten here, so the value sent is always the
        // running app's version.
        objeto.setVersao(ManagerUtil.getAppVersion(ctx));
		return super.enviar();
	}
}
