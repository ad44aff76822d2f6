/*
 * Singleton that starts a BuscarRotaThread for two map points and turns its answer into the data a
 * caller needs to draw and describe the route. The thread's callback posts to the main looper, so
 * route handling and the caller's callback run on the UI thread. The caller gets null when no
 * route came back. Otherwise it gets a three-slot array holding the path, the average duration and
 * the average distance.
 */
package br.com.obmebex.passenger.drivermachine.servico.rota;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import br.com.obmebex.passenger.drivermachine.gps.GPSDataObj;
import br.com.obmebex.passenger.drivermachine.servico.core.ICallback;
import br.com.obmebex.passenger.drivermachine.util.Util;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.List;

public class DesenharRota {

	private static DesenharRota instance;

	private ICallback callback;
	private BuscarRotaThread rotaThread;

	private GPSDataObj gpsInicio, gpsFim;

	/**
	 * The same array is handed to every caller, so each new route overwrites the values of the
	 * previous one.
	 */
	private Serializable[] returnObj = new Serializable[3];

	public static DesenharRota getInstance() {
		if (instance == null) {
			instance = new DesenharRota();
		}
		return instance;
	}

	private DesenharRota() {

	}

	public void rotearPassageiroTaxista(final LatLng[] latlngs, final GoogleMap map, final Context context,
			final ICallback callback) {

		gpsInicio = new GPSDataObj(latlngs[0].longitude, latlngs[0].latitude);
		gpsFim = new GPSDataObj(latlngs[1].longitude, latlngs[1].latitude);

		// Pegar Rotas
		rotaThread = new BuscarRotaThread(gpsInicio, gpsFim, context, new ICallback() {

			@Override
			public void callback(String mensagem, final Serializable obj) {
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {

					public void run() {
						boolean semRota = true;
						if (obj != null) {
							RotasObj rota = (RotasObj) obj;
							// A failed request still arrives as a RotasObj with no routes, so this
							// size check also routes errors to the null callback.
							if (rota.getRotas().size() > 0) {
								desenharRota(rota);
								semRota = false;
							}
						}

						if (semRota) {
							callback.callback(null, null);
						}
					}
				});
			}
		});
		this.callback = callback;
		rotaThread.start();
	}

	private void desenharRota(RotasObj rotas) {

		List<LatLng> rota = rotas.getRotaMinima();

		Util.log("DESENHANDO ROTA-----------");
		if (rota == null) {
			callback.callback(null, null);
			return;
		}
		int indice = -1;
		// Two extra slots hold the start and end points around the decoded polyline, so a 3-point
		// route gives a 5-element path.
		LatLng[] caminho = new LatLng[rota.size() + 2];

		// gps inicial
		caminho[++indice] = gpsInicio.getLatLng();

		// rota
		for (LatLng latLng : rota) {
			caminho[++indice] = latLng;
		}

		// gps final
		caminho[++indice] = new LatLng(gpsFim.getLatitude(), gpsFim.getLongitude());

		if (rotas.getRotas().size() > 0) {
			// tempo da viagem
			returnObj[1] = rotas.getMediaDuracao();
			// distancia da viagem
			returnObj[2] = rotas.getMediaDistancias();
		}

		// coordenadas
		returnObj[0] = caminho;

		callback.callback(null, returnObj);

	}
}
