package br.com.obmebex.passenger.drivermachine.servico;

import android.content.Context;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;
import br.com.obmebex.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.obmebex.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.obmebex.passenger.drivermachine.servico.core.ICallback;
import br.com.obmebex.passenger.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Tells the server that a push arrived. It runs in the background: no progress dialog and no error
 * display, so the callback handles failures.
 */
public class NotificarRecebimentoPushService extends CoreCommJ {

	private static final String URL = "push/recebimento";
	private static final String USER_ID = "user_id";
	private static final String PUSH_ID = "push_id";

	private RetornarPingObj objeto;

	/**
	 * Notifica o servidor do recebimento de um push.
	 * @param ctx Contexto
	 * @param callback callback
	 */
	public NotificarRecebimentoPushService(Context ctx, ICallback callback) {
		// false makes this a POST with a form body.
		super(ctx, callback, URL, false);
		this.setShowProgress(false);
		// The server's errors are not shown, but they still reach the callback as the message.
		this.setShowError(false);
	}

	@Override
	protected Serializable prepareToReceive(String response) {
		// The reply is parsed into the same type as the request.
		objeto = new Gson().fromJson(response, RetornarPingObj.class);
		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Map<String, Object> params = new HashMap<String, Object>();

		addParam(params, USER_ID, objeto.getUser_id());
		addParam(params, PUSH_ID, objeto.getPushId());

		return params;
	}

	@Override
	public boolean enviar(DefaultObj objeto) {
		// Stored before super.enviar() because prepareToSend reads it. The user id is the stored
		// FCM token unless the caller set one.
		this.objeto = (RetornarPingObj) objeto;
		// The caller's object is changed in place. A null or empty user id counts as unset.
		if (Util.ehVazio(this.objeto.getUser_id()))
			this.objeto.setUser_id(FcmConfigObj.carregar(ctx).getToken());

		return super.enviar();
	}

	/**
	 * Request (user_id, push_id) and reply of the push receipt.
	 */
	public static class RetornarPingObj extends DefaultObj {

		private static final long serialVersionUID = 6170533174128459301L;

		private String user_id;
		/**
		 * Gson maps JSON keys by field name, so the key is push_id even though the accessors are
		 * named PushId.
		 */
		private String push_id;

		public String getUser_id() {
			return user_id;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		public String getPushId() {
			return push_id;
		}

		public void setPushId(String pushId) {
			this.push_id = pushId;
		}
	}
}
