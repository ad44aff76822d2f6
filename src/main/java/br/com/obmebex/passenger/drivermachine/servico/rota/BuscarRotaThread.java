/*
 * Fetches a driving route between two GPS points from the Google Directions web service on a
 * background thread and hands the parsed result to a callback. run builds the URL from the two
 * coordinates and logs an analytics event when the context leads to CustomApplication. It then
 * reads the response and parses it with RotasObj.calcularRota unless reading failed or the thread
 * was interrupted. The callback runs on this background thread and gets the RotasObj, or null
 * after an interruption.
 */
package br.com.obmebex.passenger.drivermachine.servico.rota;

import android.content.Context;

import br.com.obmebex.passenger.drivermachine.BaseFragmentActivity;
import br.com.obmebex.passenger.drivermachine.CustomApplication;
import br.com.obmebex.passenger.drivermachine.R;
import br.com.obmebex.passenger.drivermachine.gps.GPSDataObj;
import br.com.obmebex.passenger.drivermachine.servico.core.ICallback;
import br.com.obmebex.passenger.drivermachine.util.Util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class BuscarRotaThread extends Thread {

	private static final String URL_BASICA = "https://maps.googleapis.com/maps/api/directions/json?";
	private static String URL_ORIGEM = "origin=";
	private static String URL_DESTINO = "&destination=";
	private static String URL_SUFIXO = "&mode=driving&alternatives=false&units=metric&sensor=false";
	private static String URL_CHAVE = "&key=";

	private GPSDataObj origem, destino;
	private ICallback callback;
	private RotasObj rotas;
	private Context context;

	public BuscarRotaThread(GPSDataObj origem, GPSDataObj destino, Context context, ICallback callback) {
		this.origem = origem;
		this.destino = destino;
		this.callback = callback;
		this.context = context;
	}

	@Override
	public void run() {

		StringBuilder buffer = null;
		HttpURLConnection httpURLConnection = null;

		boolean isInterrupted = false;

		BufferedReader bufferedReader = null;

		// Each point is written as latitude,longitude, with the origin first and the destination
		// second.
		String sURL = URL_BASICA + URL_ORIGEM + origem.getLatitudeString() + "," + origem.getLongitudeString()
				+ URL_DESTINO + destino.getLatitudeString() + "," + destino.getLongitudeString() + URL_SUFIXO;
		// Firebase Analytics
		// Cria um evento para o consumo da API Google Directions
		if (context != null) {
			CustomApplication app = null;

			// Analytics is only logged when the context is a BaseFragmentActivity, whose
			// Application is cast, or is the CustomApplication itself; any other context skips the
			// event without error.
			if (BaseFragmentActivity.class.isAssignableFrom(context.getClass())) {
				app = (CustomApplication) ((BaseFragmentActivity) context).getApplication();
			} else if (CustomApplication.class.isAssignableFrom(context.getClass())) {
				app = (CustomApplication) context;
			}
			if (app != null) {
				Util.logFAEvent(app.getDefaultFirebaseAnalyticsInstance(),
						context.getString(R.string.fa_consumo_google),
						context.getString(R.string.fa_consumo_google_directions), null, null);
			}
		}

		rotas = new RotasObj();

		try {

			URL url = new URL(sURL);

			httpURLConnection = (HttpURLConnection) url.openConnection();

			bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
			buffer = new StringBuilder(8192);

			String sLinha;

			// Lê linha a linha até o fim ou até a thread ser interrompida
			while (((sLinha = bufferedReader.readLine()) != null) && !isInterrupted) {

				// Thread.interrupted() is static and clears the interrupt flag as it reads it, so
				// the status is kept in isInterrupted; the line just read is still appended, and
				// the loop ends at its next test.
				isInterrupted = this.interrupted();
				buffer.append(sLinha);
			}

		} catch (Exception ex) {
			// A failure while connecting or reading only flags the result, so rotas keeps an empty
			// route list and is still delivered below unless the thread was interrupted.
			rotas.setErro(true);
		} finally {

			try {
				// The connection is released first: if opening its stream failed, bufferedReader is
				// null and close throws; the empty catch then skips calcularRota, leaving rotas
				// marked as an error.
				httpURLConnection.disconnect();
				bufferedReader.close();
				// Só inicializa se não tiver erros
				if (!rotas.isErro() && !isInterrupted) {
					rotas.calcularRota(buffer.toString());
				}
			} catch (Exception ex) {
			}
		}
		try {
			// On interruption the callback gets null instead of a partial result, and any
			// exception the callback throws is swallowed so it never escapes the thread.
			if (!isInterrupted) {
				callback.callback(null, rotas);
			} else {
				callback.callback(null, null);
			}
		} catch (Exception ex) {
		}

	}

}
