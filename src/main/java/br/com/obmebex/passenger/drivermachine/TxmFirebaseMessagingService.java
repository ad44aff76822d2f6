package br.com.obmebex.passenger.drivermachine;

import android.content.Intent;

import br.com.obmebex.passenger.drivermachine.obj.GCM.GCMConstants;
import br.com.obmebex.passenger.drivermachine.obj.GCM.MessageController;
import br.com.obmebex.passenger.drivermachine.obj.GCM.PushPayloadObj;
import br.com.obmebex.passenger.drivermachine.obj.enumerator.AppTypeEnum;
import br.com.obmebex.passenger.drivermachine.util.ManagerUtil;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives FCM pushes and tokens. A ping push (type "31") is reported to the server through
 * MessageController; any other push goes to GCMIntentService with its data as String extras. A new
 * token is stored with the app version code and handed to MessageController.
 */
public class TxmFirebaseMessagingService extends FirebaseMessagingService {

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		// A null message is treated like a push without data.
		Map<String, String> data = remoteMessage == null ? null : remoteMessage.getData();
		// A push without data has nothing to handle (GCMIntentService ignores it too).
		if (data == null || data.isEmpty()) return;

		// The payload is built to tell ping from other pushes. Non-ping pushes forward the raw
		// map, not this object.
		PushPayloadObj pushObj = criarPayload(data);

		if (GCMConstants.isFcmPing(pushObj)) {
			MessageController.getInstance(this, AppTypeEnum.APP_PASSAGEIRO).notificationFcmPing(pushObj);
		} else {
			Intent intent = new Intent();
			// Every key is copied, including keys criarPayload does not read, so GCMIntentService
			// sees all of the push data.
			for (Map.Entry<String, String> item : data.entrySet()) {
				intent.putExtra(item.getKey(), item.getValue());
			}
			GCMIntentService.enqueueWork(this, intent);
		}
	}

	@Override
	public void onNewToken(String token) {
		// The token is stored before MessageController is told. The saved token is therefore
		// already the new one when its receivers run.
		ManagerUtil.guardarPushToken(this, token);

		MessageController.getInstance(this, AppTypeEnum.APP_PASSAGEIRO).instanceIdFromFCMArrived(new FcmToken(token));
	}

	/**
	 * Same fields as GCMIntentService reads from the intent extras.
	 */
	private static PushPayloadObj criarPayload(Map<String, String> data) {
		// A key missing from the push leaves its field null, since Map.get returns null for absent
		// keys.
		PushPayloadObj pushObj = new PushPayloadObj();
		pushObj.setDateTime(data.get(GCMConstants.GCM_FIELD_DATETIME));
		pushObj.setId(data.get(GCMConstants.GCM_FIELD_ID));
		pushObj.setLatitude(data.get(GCMConstants.GCM_FIELD_LATITUDE));
		pushObj.setLongitude(data.get(GCMConstants.GCM_FIELD_LONGITUDE));
		pushObj.setRegistroCorrida(data.get(GCMConstants.GCM_FIELD_REGISTRO_CORRIDA));
		pushObj.setSolicitacaoId(data.get(GCMConstants.GCM_FIELD_SOLICITACAO_ID));
		pushObj.setStatus(data.get(GCMConstants.GCM_FIELD_STATUS_SOLICITACAO));
		pushObj.setTicketStatus(data.get(GCMConstants.GCM_FIELD_TICKET_STATUS));
		pushObj.setTipoEvento(data.get(GCMConstants.GCM_FIELD_TIPO_EVENTO));
		pushObj.setTipoFinalizacao(data.get(GCMConstants.GCM_FIELD_TIPO_FINALIZACAO));
		pushObj.setDistanceKm(data.get(GCMConstants.GCM_FIELD_DISTANCE_KM));
		pushObj.setPushExpirationDate(data.get(GCMConstants.GCM_FIELD_EXPIRATION_DATE));
		pushObj.setMessage(data.get(GCMConstants.GCM_FIELD_MESSAGE));
		pushObj.setTipoPush(data.get(GCMConstants.GCM_FIELD_TIPO_PUSH));
		pushObj.setCid(data.get(GCMConstants.GCM_FIELD_CONVERSA_ID));
		pushObj.setUltimoSequencial(data.get(GCMConstants.GCM_FIELD_MSG_SEQUENCIAL));
		pushObj.setMensagemNaoLidas(data.get(GCMConstants.GCM_FIELD_NAO_LIDAS));
		return pushObj;
	}

	/**
	 * A new FCM token, as handed to the IInstanceIdReceiver clients of MessageController.
	 */
	public static class FcmToken {
		private final String token;

		public FcmToken(String token) {
			this.token = token;
		}

		public String getToken() {
			return token;
		}
	}
}
