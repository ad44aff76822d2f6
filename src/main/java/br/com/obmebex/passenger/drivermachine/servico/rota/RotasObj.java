/*
 * Holds the routes parsed from a Google Directions JSON response and answers summary questions
 * about them. calcularRota fills the list by checking the status and then, for each route, summing
 * its leg distances and durations. It also keeps the first leg's start address and the last leg's
 * end address, and decodes the overview polyline with decodePoly. A non-OK status or parse failure
 * sets erro, and codErro tells status, not-found and no-routes apart.
 */
package br.com.obmebex.passenger.drivermachine.servico.rota;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RotasObj implements Serializable {

	private static final long serialVersionUID = -4384548174007168685L;
	private List<RotaObj> listaRotas;
	private boolean erro;
	private Integer codErro;

	private final static Object NOT_FOUND = "NOT_FOUND";
	// ERRO ESPECÍFICO
	private final static Integer ERR_STATUS_NOK = 1;
	private final static Integer ERR_NO_ROUTES = 2;
	private final static Integer ERR_NOT_FOUND = 3;

	public RotasObj() {
		listaRotas = new ArrayList<RotaObj>();
		this.erro = false;
		this.codErro = 0;
	}

	public boolean isErro() {
		return erro;
	}

	public void setErro(boolean erro) {
		this.erro = erro;
	}

	public Integer getCodErro() {
		return codErro;
	}

	public List<RotaObj> getRotas() {
		return listaRotas;
	}

	/**
	 * Uses integer division over all routes: 1000 and 1501 metres give 2501 / 2 = 1250. At least
	 * one route is needed because the count is the divisor.
	 */
	public Integer getMediaDistancias() {
		Integer mediaDist = 0, qtdTotal = listaRotas.size();
		for (RotaObj obj : listaRotas) {
			mediaDist += obj.getDistancia();
		}

		return (mediaDist / qtdTotal);
	}

	public Integer getDistanciaMaxima() {
		Integer distMaxima = 0;
		for (RotaObj obj : listaRotas) {
			if (obj.getDistancia() > distMaxima) {
				distMaxima = obj.getDistancia();
			}
		}
		return distMaxima;
	}

	/**
	 * Starts at Integer.MAX_VALUE, so an empty list returns that value, while the maximum getters
	 * return 0.
	 */
	public Integer getDistanciaMinima() {
		Integer distMinima = Integer.MAX_VALUE;
		for (RotaObj obj : listaRotas) {
			if (obj.getDistancia() < distMinima) {
				distMinima = obj.getDistancia();
			}
		}
		return distMinima;
	}

	public Integer getMediaDuracao() {
		Integer mediaDura = 0, qtdTotal = listaRotas.size();
		for (RotaObj obj : listaRotas) {
			mediaDura += obj.getDuracao();
		}

		return (mediaDura / qtdTotal);
	}

	public Integer getDuracaoMaxima() {
		Integer duracaoMaxima = 0;
		for (RotaObj obj : listaRotas) {
			if (obj.getDuracao() > duracaoMaxima) {
				duracaoMaxima = obj.getDuracao();
			}
		}
		return duracaoMaxima;
	}

	public Integer getDuracaoMinima() {
		Integer duracaoMinima = Integer.MAX_VALUE;
		for (RotaObj obj : listaRotas) {
			if (obj.getDuracao() < duracaoMinima) {
				duracaoMinima = obj.getDuracao();
			}
		}
		return duracaoMinima;
	}

	/**
	 * The strict comparison keeps the first of equally short routes, and null is returned for an
	 * empty list.
	 */
	public List<LatLng> getRotaMinima() {
		Integer distMinima = Integer.MAX_VALUE;
		List<LatLng> rota = null;
		for (RotaObj obj : listaRotas) {
			if (obj.getDistancia() < distMinima) {
				distMinima = obj.getDistancia();
				rota = obj.getRouteList();
			}
		}

		return rota;
	}

	public void calcularRota(String dados) {

		// erro and codErro are reset here, but routes are appended to listaRotas without clearing
		// it. Routes added before a failure also stay in the list.
		erro = false;
		codErro = 0;
		try {
			JSONObject jsonObj = new JSONObject(dados);
			String status = jsonObj.getString("status");
			if (!"OK".equals(status)) {
				if (NOT_FOUND.equals(status)) {
					codErro = ERR_NOT_FOUND;
				} else {
					codErro = ERR_STATUS_NOK;
				}
				// The thrown Exception only serves to reach the catch below, which sets erro and
				// keeps the codErro chosen here.
				throw new Exception();
			}

			JSONArray routes = jsonObj.getJSONArray("routes");
			if (routes.length() == 0) {
				codErro = ERR_NO_ROUTES;
				throw new Exception();
			}

			int totalItensRota = routes.length();

			for (int x = 0; x < totalItensRota; x++) {
				JSONArray legs = routes.getJSONObject(x).getJSONArray("legs");
				int totalLegs = legs.length();

				String origem = legs.getJSONObject(0).getString("start_address");
				String destino = legs.getJSONObject(totalLegs - 1).getString("end_address");

				int distance = 0, duration = 0;

				for (int i = 0; i < totalLegs; i++) {
					JSONObject leg = legs.getJSONObject(i);

					distance += leg.getJSONObject("distance").getInt("value");
					duration += leg.getJSONObject("duration").getInt("value");
				}

				List<LatLng> caminho = decodePoly(
						routes.getJSONObject(x).getJSONObject("overview_polyline").getString("points"));

				listaRotas.add(new RotaObj(distance, duration, origem, destino, caminho));
			}
		} catch (Exception jsonEx) {
			erro = true;
		}

	}

	private List<LatLng> decodePoly(String encoded) {

		List<LatLng> poly = new ArrayList<LatLng>();

		int index = 0, len = encoded.length(), lat = 0, lng = 0;

		// Each point is stored as latitude and longitude deltas from the previous point. Each char
		// minus 63 gives five data bits plus the continuation bit 0x20, and these chunks are
		// stacked low-first until that bit is clear.
		while (index < len) {
			int b, shift = 0, result = 0;
			do {
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			// The lowest bit marks a negative value: result 3 gives ~1 = -2, and result 4 gives 2.
			// The running sums are divided by 1E5 to get degrees.
			int dlat = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
			lat += dlat;

			shift = 0;
			result = 0;
			do {
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			int dlng = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
			lng += dlng;

			LatLng p = new LatLng((lat / 1E5), (lng / 1E5));
			poly.add(p);
		}

		return poly;
	}

}
