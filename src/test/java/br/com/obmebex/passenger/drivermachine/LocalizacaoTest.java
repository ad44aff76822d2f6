package br.com.obmebex.passenger.drivermachine;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.*;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import br.com.obmebex.passenger.drivermachine.passageiro.MainPassageiroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalizacaoTest {

    /** The main screen, noting its refreshLocalizacao and onLocationPermissionDenied calls. */
    public static class Tela extends MainPassageiroActivity {
        final List<Boolean> refresh = new ArrayList<>();
        int negada;
        @Override protected void refreshLocalizacao(boolean tudo) { refresh.add(tudo); }
        @Override protected void onLocationPermissionDenied() { super.onLocationPermissionDenied(); negada++; }
    }

    private static final String[] PERMISSOES = {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
    private static long hora;

    private static ShadowLocationManager lm() {
        return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
    }

    /** A fix 10 s after the last (updates are asked every 5 s). */
    private static void fix(double lat) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setTime(hora += 10000);
        l.setElapsedRealtimeNanos(hora * 1000000);
        lm().simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static org.robolectric.android.controller.ActivityController<Tela> tela() {
        return Robolectric.buildActivity(Tela.class).setup();
    }

    @Test
    public void semPermissaoPedeEConcederIniciaAtualizacoes() {
        Estado.limpar();
        var c = tela();
        var pedido = shadowOf(c.get()).getLastRequestedPermission();
        assertEquals(1508, pedido.requestCode);
        assertArrayEquals(PERMISSOES, pedido.requestedPermissions);
        assertTrue(lm().getLocationUpdateListeners().isEmpty());

        // The permission dialog pauses the screen; its answer comes before the screen resumes.
        c.pause();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSOES);
        c.get().onRequestPermissionsResult(1508, PERMISSOES, new int[]{0, 0});
        c.resume();
        fix(-23.55);
        fix(-23.55);
        fix(-23.56);
        assertEquals(List.of(true, false, true, false, true), c.get().refresh);
    }

    @Test
    public void recusaGuardadaEAvisadaNoProximoResume() {
        Estado.limpar();
        var c = tela().pause();
        c.get().onRequestPermissionsResult(1508, PERMISSOES, new int[]{0, -1});
        assertEquals(0, c.get().negada);
        c.resume();
        assertEquals(1, c.get().negada);
        assertTrue(lm().getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void gpsDesligadoAbreConfiguracoesECancelarParaDePedir() {
        Estado.limpar();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSOES);
        lm().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        var c = tela();
        var tela = shadowOf(c.get());
        var pedido = tela.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, pedido.intent.getAction());
        assertEquals(1001, pedido.requestCode);
        assertTrue(c.get().refresh.isEmpty());

        tela.receiveResult(pedido.intent, Activity.RESULT_CANCELED, null);
        c.pause().resume();
        assertNull(tela.getNextStartedActivityForResult());
        assertEquals(List.of(false), c.get().refresh);
    }

    @Test
    public void alertaDeGpsDesligadoFechaATelaNoOk() {
        Estado.limpar();
        Tela tela = tela().get();
        tela.createGpsDisabledAlert();
        AlertDialog alerta = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alerta.isShowing() && !tela.isFinishing());
        alerta.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tela.isFinishing() && !alerta.isShowing());
    }
}
