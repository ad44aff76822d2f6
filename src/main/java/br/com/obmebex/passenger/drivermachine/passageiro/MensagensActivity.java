/*
 * Shows the texts of push messages on a screen built from the shared footer layout. The screen is
 * registered with the MessageController in onResume and removed in onPause, so it is a receiver
 * only while resumed. Each text that passes the checks is appended on the main thread.
 */
package br.com.obmebex.passenger.drivermachine.passageiro;

import android.view.ViewGroup;
import android.widget.TextView;

import br.com.obmebex.passenger.drivermachine.FooterControllerActivity;
import br.com.obmebex.passenger.drivermachine.R;
import br.com.obmebex.passenger.drivermachine.obj.GCM.IChatReceiver;
import br.com.obmebex.passenger.drivermachine.obj.GCM.MessageController;
import br.com.obmebex.passenger.drivermachine.obj.GCM.PushPayloadObj;
import br.com.obmebex.passenger.drivermachine.obj.enumerator.AppTypeEnum;
import br.com.obmebex.passenger.drivermachine.util.Util;

/**
 * Tela de mensagens: enquanto visível, recebe do MessageController as mensagens push e mostra o
 * texto de cada uma.
 */
public class MensagensActivity extends FooterControllerActivity implements IChatReceiver {

	/**
	 * Holds every text shown so far, one per line.
	 */
	private TextView txtMensagens;

	@Override
	protected void setContentView() {
		setContentView(R.layout.tela_footer);
		((TextView) findViewById(R.id.txtTitulo)).setText(R.string.mensagens);
		getLayoutInflater().inflate(R.layout.conteudo_mensagens, (ViewGroup) findViewById(R.id.layConteudo));
		txtMensagens = (TextView) findViewById(R.id.txtMensagens);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MessageController.getInstance(this, AppTypeEnum.APP_PASSAGEIRO).addClientReceiver(this);
	}

	@Override
	protected void onPause() {
		// Removed before super.onPause so the receiver is gone before the pause proceeds.
		MessageController.getInstance(this, AppTypeEnum.APP_PASSAGEIRO).removeClientReceiver(this);
		super.onPause();
	}

	/**
	 * Pode chegar fora da thread principal; só as mensagens push com texto são mostradas.
	 */
	@Override
	public void notificationCallback(Object payloadObj) {
		if (!(payloadObj instanceof PushPayloadObj)) return;

		final String mensagem = ((PushPayloadObj) payloadObj).getMessage();
		if (Util.ehVazio(mensagem)) return;

		// The first text goes in as is and later ones get a newline first, so "a" then "b" reads
		// "a\nb".
		runOnUiThread(() -> txtMensagens.append(txtMensagens.length() == 0 ? mensagem : "\n" + mensagem));
	}
}
