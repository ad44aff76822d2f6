/*
 * Tests MainPassageiroActivity's map. It checks the first camera position, the zoom limits and
 * gesture settings, and disabledGesture. It checks map padding taken from the bottom sheet, the
 * navbar dimension and the layAtualizando bar, plus updateMapMargin. It also checks marker
 * animation through animateMarkerToGB, where a newer animation must stop an older one. esperar
 * advances the paused main Looper's clock by a set time, so delayed work runs only when a test
 * allows it.
 */
package br.com.obmebex.passenger.drivermachine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.*;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import br.com.obmebex.passenger.drivermachine.mapa.LatLngInterpolator;
import br.com.obmebex.passenger.drivermachine.passageiro.MainPassageiroActivity;

import com.google.android.gms.maps.*;
import com.google.android.gms.maps.model.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MapaTest {

    private static MainPassageiroActivity telaPrincipal() {
        var tela = Robolectric.buildActivity(MainPassageiroActivity.class).setup().get();
        // Zero time runs only the tasks already due, such as work posted during setup.
        esperar(0);
        return tela;
    }

    private static void esperar(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String gestos(UiSettings ui) {
        // Order: zoom controls, zoom, tilt, scroll, rotate.
        return ui.isZoomControlsEnabled() + " " + ui.isZoomGesturesEnabled() + " " + ui.isTiltGesturesEnabled() + " "
                + ui.isScrollGesturesEnabled() + " " + ui.isRotateGesturesEnabled();
    }

    @Test
    public void mapaProntoVaiALocalizacaoComZoomEGestos() {
        Estado.limpar();
        Location aqui = new Location("gps");
        aqui.setLatitude(-23.55);
        aqui.setLongitude(-46.63);
        var app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // Simulated before the screen exists, so it is the known location when the map becomes
        // ready.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(aqui);

        MainPassageiroActivity tela = telaPrincipal();
        GoogleMap mapa = tela.getGoogleMapController();
        assertEquals(new LatLng(-23.55, -46.63), mapa.getTarget());
        assertEquals(15f, mapa.getZoom(), 0);
        assertEquals(19f, mapa.getMaxZoomPreference(), 0);
        // True means the listener consumed the click, so the map's default marker behaviour is
        // skipped.
        assertTrue(mapa.getOnMarkerClickListener().onMarkerClick(new Marker(mapa.getTarget())));
        UiSettings ui = mapa.getUiSettings();
        // Expected: zoom controls off, zoom on, tilt off, scroll on, rotate on, and the
        // my-location button off.
        assertEquals("false true false true true false", gestos(ui) + " " + ui.isMyLocationButtonEnabled());

        tela.disabledGesture();
        assertEquals("false false false false false", gestos(ui));
    }

    @Test
    public void paddingVemDoBottomSheetEDaBarraVisivelEMargemSoEmbaixo() {
        Estado.limpar();
        var tela = telaPrincipal();
        GoogleMap mapa = tela.getGoogleMapController();
        int navbar = (int) tela.getResources().getDimension(R.dimen.navbar_size);
        // Padding is read as left, top, right, bottom: 5, the navbar size, 5, and the bottom
        // sheet's height.
        int baixo = tela.findViewById(R.id.layBottomSheet).getHeight();
        assertTrue(baixo > 0);
        // Set by the first layout pass.
        assertArrayEquals(new int[]{5, navbar, 5, baixo}, mapa.getPadding());

        View barra = tela.findViewById(R.id.layAtualizando);
        barra.setVisibility(View.VISIBLE);
        // The first 100 ms lets layout size the bar. updateMapPadding(0) leaves the padding
        // unchanged at first, and the new top (bar height plus navbar) shows only after another
        // 100 ms.
        esperar(100);
        tela.updateMapPadding(0);
        assertArrayEquals(new int[]{5, navbar, 5, baixo}, mapa.getPadding());
        esperar(100);
        assertTrue(barra.getHeight() > 0);
        assertArrayEquals(new int[]{5, barra.getHeight() + navbar, 5, baixo}, mapa.getPadding());

        tela.updateMapMargin(30, 40);
        // The first argument becomes the top padding (30) and the other sides drop to 0. The
        // second argument becomes the map layout's bottom margin (40), with no top margin.
        assertArrayEquals(new int[]{0, 30, 0, 0}, mapa.getPadding());
        var lp = (RelativeLayout.LayoutParams) tela.findViewById(R.id.map_relative_layout).getLayoutParams();
        assertEquals("40 0", lp.bottomMargin + " " + lp.topMargin);
    }

    @Test
    public void marcadorAndaAteOAlvoENovaAnimacaoParaAAntiga() {
        Estado.limpar();
        var tela = telaPrincipal();
        var linear = new LatLngInterpolator.Linear();
        Marker marcador = new Marker(new LatLng(0, 0));

        // Linear over 1000 ms: halfway, at 500 ms, latitude is about 5 (within 0.5). By 1500 ms it
        // has reached 10.
        tela.animateMarkerToGB(marcador, new LatLng(10, 10), linear, 1000);
        esperar(500);
        assertEquals(5, marcador.getPosition().latitude, 0.5);
        esperar(1000);
        assertEquals(10, marcador.getPosition().latitude, 0.01);

        // The older animation would end at 20 after the newer one reached 0.
        tela.animateMarkerToGB(marcador, new LatLng(20, 20), linear, 1000);
        // After 100 ms the first animation is near latitude 2 on its way to 20. The 100 ms
        // animation to 0 then starts. With 2000 ms passed, the marker must rest at 0, so the older
        // animation stopped when the newer one began.
        esperar(100);
        tela.animateMarkerToGB(marcador, new LatLng(0, 0), linear, 100);
        esperar(2000);
        assertEquals(0, marcador.getPosition().latitude, 0.01);
    }
}
