/*
 * Tests how MainPassageiroActivity handles location, using the subclass Tela. Tela records each
 * refreshLocalizacao flag instead of refreshing, and counts permission denials. fix feeds GPS
 * fixes through Robolectric's LocationManager shadow, each stamped 10 s after the last, and idles
 * the main Looper so listeners get them. The tests cover asking for and granting permission,
 * reporting a denial on the next resume, opening location settings when GPS is off, and closing on
 * the GPS alert. One test runs against ServidorStandIn and uses the real screen: camera on the
 * passenger, taxi markers and their moves, and the session ending when the same account logs in
 * elsewhere.
 */
package br.com.obmebex.passenger.drivermachine;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.*;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import br.com.obmebex.passenger.drivermachine.obj.json.LoginObj;
import br.com.obmebex.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.obmebex.passenger.drivermachine.passageiro.MainPassageiroActivity;
import br.com.obmebex.passenger.drivermachine.servico.LoginPassageiroService;
import br.com.obmebex.passenger.drivermachine.servidor.ServidorStandIn;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalizacaoTest {

    /** The main screen, noting its refreshLocalizacao and onLocationPermissionDenied calls. */
    public static class Tela extends MainPassageiroActivity {
        /**
         * Flags passed to refreshLocalizacao, in call order. The override does not call super, so
         * no real refresh runs in Tela.
         */
        final List<Boolean> refresh = new ArrayList<>();
        int negada;
        @Override protected void refreshLocalizacao(boolean tudo) { refresh.add(tudo); }
        /**
         * super runs first, so the app's own denial handling still happens. negada counts the
         * calls.
         */
        @Override protected void onLocationPermissionDenied() { super.onLocationPermissionDenied(); negada++; }
    }

    /**
     * Order matters: assertArrayEquals compares it with the order the screen asked for.
     */
    private static final String[] PERMISSOES = {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
    /**
     * Time of the last simulated fix, in ms. It only ever grows, so each fix is newer than the one
     * before.
     */
    private static long hora;

    private static ShadowLocationManager lm() {
        return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
    }

    /** A fix 10 s after the last (updates are asked every 5 s). */
    private static void fix(double lat, double... lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng.length > 0 ? lng[0] : 0);
        // For the first fix, hora goes from 0 to 10000 ms and elapsed realtime becomes 10000 ×
        // 1000000 = 10^10 ns.
        l.setTime(hora += 10000);
        l.setElapsedRealtimeNanos(hora * 1000000);
        lm().simulateLocation(l);
        // The Looper is idled so the fix is delivered before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static org.robolectric.android.controller.ActivityController<Tela> tela() {
        return Robolectric.buildActivity(Tela.class).setup();
    }

    @Test
    public void semPermissaoPedeEConcederIniciaAtualizacoes() {
        Estado.limpar();
        var c = tela();
        // The screen should have asked for both permissions with request code 1508, and registered
        // no listener yet.
        var pedido = shadowOf(c.get()).getLastRequestedPermission();
        assertEquals(1508, pedido.requestCode);
        assertArrayEquals(PERMISSOES, pedido.requestedPermissions);
        assertTrue(lm().getLocationUpdateListeners().isEmpty());

        // The permission dialog pauses the screen; its answer comes before the screen resumes.
        c.pause();
        // Granted in the shadow before the callback, so any check the handler makes finds them
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSOES);
        // 0 is PackageManager.PERMISSION_GRANTED for both.
        c.get().onRequestPermissionsResult(1508, PERMISSOES, new int[]{0, 0});
        c.resume();
        // Two fixes at the same spot, then one moved. The expected list fixes both how many
        // refreshes happen from resume and these fixes, and which flag each one carries.
        fix(-23.55);
        fix(-23.55);
        fix(-23.56);
        assertEquals(List.of(true, false, true, false, true), c.get().refresh);
        c.pause();
        // Pausing should remove every location listener.
        assertTrue(lm().getLocationUpdateListeners().isEmpty());
    }

    private static void entrar(String aparelho) {
        LoginObj login = new LoginObj();
        login.setUser_id(aparelho);
        login.setLogin("maria@exemplo.com.br");
        login.setSenha("maria123");
        // A one-element array so the lambda can set it. Only a successful login ends the wait; a
        // failed one lets Esperar fail after 15 s.
        boolean[] feito = {false};
        new LoginPassageiroService(RuntimeEnvironment.getApplication(), (m, o, ok) -> feito[0] = ok).enviar(login);
        Esperar.ate(() -> feito[0]);
    }

    @Test
    public void telaPrincipalCentraNoPassageiroMostraOsTaxisESaiQuandoOutroAparelhoEntra() throws Exception {
        Estado.limpar();
        var app = RuntimeEnvironment.getApplication();
        var servidor = ServidorStandIn.iniciar(new URL(app.getString(R.string.url_servidor)).getPort());
        try {
            // The stored token is set to "A", the same value this login sends as user_id.
            FcmConfigObj.carregar(app).setToken("A");
            entrar("A");
            shadowOf(app).grantPermissions(PERMISSOES);
            // Permission is granted before the build, so setup registers for updates without
            // asking.
            var mapa = Robolectric.buildActivity(MainPassageiroActivity.class).setup().get().getGoogleMapController();
            fix(-22.9, -43.17);
            assertEquals(new LatLng(-22.9, -43.17), mapa.getTarget());
            // Waits for two markers. The first is expected at the taxi position -22.9068,
            // -43.1729.
            Esperar.ate(() -> mapa.getMarkers().size() == 2);
            Marker taxi = mapa.getMarkers().get(0);
            assertEquals(new LatLng(-22.9068, -43.1729), taxi.getPosition());

            // Taxi 101 moves: its marker goes there; the camera stays where the user left it.
            servidor.moverTaxi("101", -22.903, -43.17);
            // The fix after the move gives the screen a new position. The wait then needs the
            // marker within 1e-5 of latitude -22.903.
            fix(-22.901, -43.17);
            Esperar.ate(() -> Math.abs(taxi.getPosition().latitude + 22.903) < 1e-5);
            assertEquals(2, mapa.getMarkers().size());
            // The target stays at the first fix, although the latest fix moved to -22.901.
            assertEquals(new LatLng(-22.9, -43.17), mapa.getTarget());

            // Maria logs in on device B: A's next reply ends its session.
            entrar("B");
            // A fix after B's login. The wait is for the dialog it should bring.
            fix(-22.902, -43.17);
            Esperar.ate(() -> ShadowDialog.getLatestDialog() != null);
            Dialog aviso = ShadowDialog.getLatestDialog();
            assertEquals("Sua conta foi acessada em outro aparelho.",
                    ((TextView) aviso.findViewById(android.R.id.message)).getText().toString());
            aviso.dismiss();
            assertEquals(LoginActivity.class.getName(), Esperar.proximaTela());
        } finally {
            servidor.parar();
        }
    }

    @Test
    public void recusaGuardadaEAvisadaNoProximoResume() {
        Estado.limpar();
        // Paused first, then fine location granted and coarse denied (-1). The denial must not be
        // reported until the screen resumes.
        var c = tela().pause();
        c.get().onRequestPermissionsResult(1508, PERMISSOES, new int[]{0, -1});
        assertEquals(0, c.get().negada);
        c.resume();
        assertEquals(1, c.get().negada);
        // Denied, so no listener may be registered.
        assertTrue(lm().getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void gpsDesligadoAbreConfiguracoesECancelarParaDePedir() {
        Estado.limpar();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSOES);
        // Permissions are granted but the GPS provider is off. The screen is expected to open
        // location settings for a result (code 1001) and not refresh yet.
        lm().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        var c = tela();
        var tela = shadowOf(c.get());
        var pedido = tela.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, pedido.intent.getAction());
        assertEquals(1001, pedido.requestCode);
        assertTrue(c.get().refresh.isEmpty());

        // Cancelling settings and coming back must not ask again. Instead it gives a single
        // refresh with flag false.
        tela.receiveResult(pedido.intent, Activity.RESULT_CANCELED, null);
        c.pause().resume();
        assertNull(tela.getNextStartedActivityForResult());
        assertEquals(List.of(false), c.get().refresh);
    }

    @Test
    public void alertaDeGpsDesligadoFechaATelaNoOk() {
        Estado.limpar();
        Tela tela = tela().get();
        // Called directly. Its negative button is expected to close the screen once the Looper
        // runs.
        tela.createGpsDisabledAlert();
        AlertDialog alerta = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alerta.isShowing() && !tela.isFinishing());
        alerta.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tela.isFinishing() && !alerta.isShowing());
    }
}
