/*
 * Handles push messages as JobIntentService work. enqueueWork queues an intent, and onHandleWork
 * passes it to onHandleIntent, which copies the string extras into a PushPayloadObj. Unexpired
 * pushes recognised as new chat messages go to the passenger MessageController. Other unexpired
 * pushes that carry message text become a system notification, whose tap opens the authorization
 * screen or the main passenger screen depending on push type. Every intent with extras also
 * records an exception through CrashUtil.
 */
package br.com.obmebex.passenger.drivermachine;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import br.com.obmebex.passenger.drivermachine.obj.GCM.GCMConstants;
import br.com.obmebex.passenger.drivermachine.obj.GCM.MessageController;
import br.com.obmebex.passenger.drivermachine.obj.GCM.PushPayloadObj;
import br.com.obmebex.passenger.drivermachine.obj.enumerator.AppTypeEnum;
import br.com.obmebex.passenger.drivermachine.passageiro.AutorizacaoActivity;
import br.com.obmebex.passenger.drivermachine.passageiro.MainPassageiroActivity;
import br.com.obmebex.passenger.drivermachine.util.CrashUtil;
import br.com.obmebex.passenger.drivermachine.util.Util;

public class GCMIntentService extends JobIntentService {

	/**
	 * JobIntentService requires one job id per service class, so every enqueue of this service
	 * passes this id.
	 */
	private static int JOB_ID = 150801;

	public static void enqueueWork(Context context, Intent work) {
		enqueueWork(context, GCMIntentService.class, JOB_ID, work);
	}

	@Override
	protected void onHandleWork(@NonNull Intent intent) {
		onHandleIntent(intent);
	}

	private NotificationManager mNotificationManager;

   protected void onHandleIntent(Intent intent) {

	    final Bundle extras = intent.getExtras();
	    // Intents without extras are dropped before anything is parsed or logged.
	    if (extras == null) return;

	    PushPayloadObj pushObj = new PushPayloadObj();
	    pushObj.setDateTime(extras.getString(GCMConstants.GCM_FIELD_DATETIME));
	    pushObj.setId(extras.getString(GCMConstants.GCM_FIELD_ID));
	    pushObj.setLatitude(extras.getString(GCMConstants.GCM_FIELD_LATITUDE));
	    pushObj.setLongitude(extras.getString(GCMConstants.GCM_FIELD_LONGITUDE));
	    pushObj.setRegistroCorrida(extras.getString(GCMConstants.GCM_FIELD_REGISTRO_CORRIDA));
	    pushObj.setSolicitacaoId(extras.getString(GCMConstants.GCM_FIELD_SOLICITACAO_ID));
	    pushObj.setStatus(extras.getString(GCMConstants.GCM_FIELD_STATUS_SOLICITACAO));
	    pushObj.setTicketStatus(extras.getString(GCMConstants.GCM_FIELD_TICKET_STATUS));
	    pushObj.setTipoEvento(extras.getString(GCMConstants.GCM_FIELD_TIPO_EVENTO));
	    pushObj.setTipoFinalizacao(extras.getString(GCMConstants.GCM_FIELD_TIPO_FINALIZACAO));
	    pushObj.setDistanceKm(extras.getString(GCMConstants.GCM_FIELD_DISTANCE_KM));
	    pushObj.setPushExpirationDate(extras.getString(GCMConstants.GCM_FIELD_EXPIRATION_DATE));

		pushObj.setMessage(extras.getString(GCMConstants.GCM_FIELD_MESSAGE));
		pushObj.setTipoPush(extras.getString(GCMConstants.GCM_FIELD_TIPO_PUSH));

	    pushObj.setCid(extras.getString(GCMConstants.GCM_FIELD_CONVERSA_ID));
	    pushObj.setUltimoSequencial(extras.getString(GCMConstants.GCM_FIELD_MSG_SEQUENCIAL));
	    pushObj.setMensagemNaoLidas(extras.getString(GCMConstants.GCM_FIELD_NAO_LIDAS));

	    // Ignora pushes expirados
	    if (!Util.pushIsExpired(pushObj.getPushExpirationDate())) {
		    if (GCMConstants.isMensagemNova(pushObj)) {
		    	MessageController.getInstance(this, AppTypeEnum.APP_PASSAGEIRO).notificationFromGCMArrived(this, pushObj);
		    } else {
				// A push with no "message" extra (a taxi position, say) posts no notification.
				String msg = extras.getString(GCMConstants.GCM_FIELD_MESSAGE);
				if (msg != null) sendNotification(msg, pushObj.getPushType());
		    }
		}

		// Reached for every intent that had extras, whether the push was expired, routed or shown.
		CrashUtil.logException(new Exception("Push sendo tratado por método deprecado."));
	}

   public String[] getSenderIds(Context context) {
	   // Returns a single sender id read from a string resource.
	   return new String[] { context.getResources().getString(R.string.gcm_gaudium_id) };
	}

	private void sendNotification(String msg, String tipoPush) {
		mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent intent;
		// Only the authorization type opens a different screen; the new-message type and every
		// other type open MainPassageiroActivity.
		if (GCMConstants.PUSH_TYPE_AUTORIZACAO.equals(tipoPush)) {
			intent = new Intent(this, AutorizacaoActivity.class);
		} else if (GCMConstants.PUSH_TYPE_MENSAGEM_NOVA.equals(tipoPush)) {
			intent = new Intent(this, MainPassageiroActivity.class);
		} else {
			intent = new Intent(this, MainPassageiroActivity.class);
		}

		intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// With request code 0 and FLAG_ONE_SHOT, the pending intent can fire only once, and every
		// notification built here uses the same request code.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

		// The icon defaults to the taxi, and changes to the car for executive taxi or the moto for
		// moto-taxi; the executive check wins if both hold.
		int iconId = R.drawable.ic_taxi_white_24;
		if (Util.isTaxiExecutivo(this)) {
			iconId = R.drawable.ic_carro_white_24;
		} else if (Util.isMotoTaxi(this)) {
			iconId = R.drawable.ic_moto_machine_white_24;
		}

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, Util.NOTIFICATION_CHANNEL_ID)
			.setSmallIcon(iconId)
			.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
			.setContentTitle(getResources().getString(R.string.app_name))
			.setContentText(msg)
			.setTicker(msg)
			.setPriority(NotificationCompat.PRIORITY_HIGH)
			.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
			.setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS)
			.setSound(Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.buzina))
			.setAutoCancel(true)
			.setWhen(System.currentTimeMillis())
			.setContentIntent(contentIntent);

		// The fixed id 1 makes each new notification replace the previous one instead of stacking.
		mNotificationManager.notify(1, mBuilder.build());
	}
}
