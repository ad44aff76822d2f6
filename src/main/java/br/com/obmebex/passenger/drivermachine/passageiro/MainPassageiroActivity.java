package br.com.obmebex.passenger.drivermachine.passageiro;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import br.com.obmebex.passenger.drivermachine.MapControllerActivity;
import br.com.obmebex.passenger.drivermachine.R;
import br.com.obmebex.passenger.drivermachine.gps.GPSDataObj;
import br.com.obmebex.passenger.drivermachine.mapa.LatLngInterpolator;
import br.com.obmebex.passenger.drivermachine.obj.json.TaxiProximoObj;
import br.com.obmebex.passenger.drivermachine.obj.json.TaxistaJson;
import br.com.obmebex.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.obmebex.passenger.drivermachine.servico.TaxiProximoService;
import br.com.obmebex.passenger.drivermachine.util.Util;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Map;

/**
 * Tela principal do passageiro: o mapa com o cabeçalho, cujos ícones abrem as telas de
 * configurações, histórico, favoritos e mensagens. O mapa centra no passageiro e mostra os táxis
 * próximos a cada localização.
 */
public class MainPassageiroActivity extends MapControllerActivity {

	/** The marker of each taxi shown, by taxista_id. */
	private final Map<String, Marker> marcadoresTaxis = new HashMap<String, Marker>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pede as permissões de localização (request 1508) quando ainda não foram dadas.
		Util.hasLocationPermission(this, true);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.main_passageiro);
		// The first layout pass sets the map's padding (MapControllerActivity.onGlobalLayout).
		findViewById(R.id.map_relative_layout).getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	/**
	 * Centres the map on the passenger at the first fix after a resume, then asks for the taxis
	 * near the passenger.
	 */
	@Override
	protected void refreshLocalizacao(boolean refreshAllData) {
		Location location = locRet.getCurrentLocation();
		// Without a fix, nothing is moved and no taxis are requested.
		if (location == null) return;
		// GPSDataObj takes longitude first, then latitude.
		GPSDataObj gps = new GPSDataObj(location.getLongitude(), location.getLatitude());
		// The flag stays false while there is no map, so the camera still centres on the first fix
		// after the map appears.
		if (!firstRefreshLocationDone && hasGoogleMapController()) {
			getGoogleMapController().moveCamera(CameraUpdateFactory.newLatLng(gps.getLatLng()));
			firstRefreshLocationDone = true;
		}

		TaxiProximoObj pedido = new TaxiProximoObj();
		// The stored FCM token is sent as the user id of the request.
		pedido.setUser_id(FcmConfigObj.carregar(this).getToken());
		pedido.setLatitude(gps.getLatitudeString());
		pedido.setLongitude(gps.getLongitudeString());
		// Each location update starts its own request, so replies can arrive in any order; each
		// one only adds or moves markers.
		new TaxiProximoService(this, (mensagem, objeto) -> mostrarTaxis((TaxiProximoObj) objeto)).enviar(pedido);
	}

	/**
	 * Adds a marker for each new taxi and moves the marker of a taxi already shown to its new
	 * place; a reply that ended the session logs out with its message.
	 */
	private void mostrarTaxis(TaxiProximoObj resposta) {
		// This check runs first, even when the reply is null or the map is gone.
		verificarForceLogout();
		// A null reply is how CoreCommJ reports a failed request; the markers stay as they were.
		if (resposta == null || resposta.getResponse() == null || !hasGoogleMapController()) return;
		for (TaxistaJson taxi : resposta.getResponse()) {
			// Coordinates must be numeric text; parseDouble throws on null or anything else.
			LatLng posicao = new LatLng(Double.parseDouble(taxi.getLatitude()), Double.parseDouble(taxi.getLongitude()));
			Marker marcador = marcadoresTaxis.get(taxi.getTaxista_id());
			// Markers are never removed here: a taxi missing from a reply keeps its last marker.
			if (marcador == null) {
				marcadoresTaxis.put(taxi.getTaxista_id(), getGoogleMapController().addMarker(new MarkerOptions().position(posicao)));
			} else if (!marcador.getPosition().equals(posicao)) {
				// An unchanged position is not animated again.
				animateMarkerToGB(marcador, posicao, new LatLngInterpolator.Linear(), 1000);
			}
		}
	}

	@Override
	protected void doConfigPressed() {
		abrir(ConfiguracaoActivity.class);
	}

	@Override
	protected void doHistoricoPressed() {
		abrir(MinhasCorridasActivity.class);
	}

	@Override
	protected void doFavoritosPressed() {
		abrir(MeusTaxistasFavoritosActivity.class);
	}

	@Override
	protected void doConversasPressed() {
		abrir(MensagensActivity.class);
	}

	private void abrir(Class<?> tela) {
		// No extras are added; the opened screen gets nothing from here.
		startActivity(new Intent(this, tela));
	}
}
