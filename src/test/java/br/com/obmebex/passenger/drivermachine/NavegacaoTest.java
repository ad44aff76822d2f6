/*
 * Robolectric tests for moving between screens: the passenger main screen's header icons, the
 * configuration screen's footer icons, and logout. A shadow of Geocoder returns whatever list is
 * in GeocoderFixo.enderecos, so each test controls reverse geocoding by swapping that static list.
 * naPaulista grants location permissions, feeds a GPS fix to the shadow LocationManager and sets a
 * one-address answer. Each test calls Estado.limpar first and compares class names from
 * Esperar.proximaTela against the screen it expects.
 */
package br.com.obmebex.passenger.drivermachine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.*;

import br.com.obmebex.passenger.drivermachine.obj.telas.EnderecoObj;
import br.com.obmebex.passenger.drivermachine.passageiro.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NavegacaoTest.GeocoderFixo.class)
public class NavegacaoTest {

    /** The geocoder's answer for any place (the app makes its own Geocoder). */
    @Implements(Geocoder.class)
    public static class GeocoderFixo {
        /**
         * Static so the test and the shadow behind the app's own Geocoder share one value; it is
         * returned as is for any coordinates and any max, and stays null until a test sets it.
         */
        static List<Address> enderecos;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            return enderecos;
        }
    }

    /**
     * Order matters: index i must match the i-th entry of both navigation tests' icon arrays.
     */
    private static final Class<?>[] TELAS = {ConfiguracaoActivity.class, MinhasCorridasActivity.class,
            MeusTaxistasFavoritosActivity.class, MensagensActivity.class};
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    private ShadowLocationManager lm() {
        return shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }

    /** The phone is on Avenida Paulista, 1000, and the geocoder knows it. */
    private void naPaulista() {
        // Both location permissions are granted on the shadow application before the fix is
        // simulated, so the app's permission checks pass.
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
        Location l = new Location("gps");
        l.setLatitude(-23.56);
        l.setLongitude(-46.65);
        // Robolectric keeps this fix as the provider's last known location and hands it to any
        // registered listener.
        lm().simulateLocation(l);
        // Only street and number are set; the final assertion of the footer test expects exactly
        // these two fields.
        Address a = new Address(null);
        a.setThoroughfare("Avenida Paulista");
        a.setSubThoroughfare("1000");
        GeocoderFixo.enderecos = List.of(a);
    }

    private static ConfiguracaoActivity config() {
        // setup() runs the activity through create, start, resume and visible, so its views exist
        // and their click handlers are wired.
        return Robolectric.buildActivity(ConfiguracaoActivity.class).setup().get();
    }

    @Test
    public void iconesDoCabecalhoAbremAsTelas() {
        Estado.limpar();
        var tela = Robolectric.buildActivity(MainPassageiroActivity.class).setup().get();
        int[] icones = {R.id.imgHeaderMenu, R.id.imgHistorico, R.id.imgFavoritos, R.id.layHeaderMensagem};
        // Four rounds, one for each icon and each entry of TELAS.
        for (int i = 0; i < 4; i++) {
            tela.findViewById(icones[i]).performClick();
            assertEquals(TELAS[i].getName(), Esperar.proximaTela());
        }
    }

    @Test
    public void rodapeAbreATelaEFechaAAtualDepoisDeBuscarAOrigemVaziaNoGps() {
        Estado.limpar();
        naPaulista();
        // Keeps the one-address answer to restore after the first click, while the empty list
        // makes the first lookup find nothing.
        var paulista = GeocoderFixo.enderecos;
        GeocoderFixo.enderecos = List.of();
        // Read once, so the same origin object is checked inside the loop and after it.
        var origem = EnderecoObj.getInstanceOrigem();
        int[] icones = {R.id.imgFooterConfig, R.id.imgFooterHistorico, R.id.imgFooterFavoritos, R.id.imgFooterMensagens};
        for (int i = 0; i < 4; i++) {
            // A fresh configuration screen each round, because the click is expected to finish the
            // current one.
            var atual = config();
            atual.findViewById(icones[i]).performClick();
            assertEquals(TELAS[i].getName(), Esperar.proximaTela());
            Esperar.ate(atual::isFinishing);
            // The first time no address is found; it still navigates.
            if (i == 0) assertNull(origem.getEndereco());
            // From the second round on the geocoder answers, so a later click fills the origin.
            GeocoderFixo.enderecos = paulista;
        }
        // Expects street and number from the fixed Address plus the longitude simulated in
        // naPaulista, proving the origin came from the GPS fix.
        assertEquals("Avenida Paulista 1000 -46.65", origem.getEndereco() + " " + origem.getNumero() + " " + origem.getLongitude());
    }

    @Test
    public void logoutParaAsAtualizacoesEApagaOrigemEDestino() {
        Estado.limpar();
        naPaulista();
        // Building the main screen registers location listeners; the next assertion checks they
        // exist before logout.
        Robolectric.buildActivity(MainPassageiroActivity.class).setup();
        assertFalse(lm().getLocationUpdateListeners().isEmpty());
        // Origin and destination are both filled from the fix so logout has something to clear;
        // the non-null destination confirms it.
        EnderecoObj.getInstanceOrigem().carregarFromGPS(app, 1, null);
        EnderecoObj.getInstanceDestino().carregarFromGPS(app, 1, null);
        assertNotNull(EnderecoObj.getInstanceDestino().getEndereco());

        // Logout from a new configuration screen must open login, remove every location listener
        // and empty origin and destination.
        config().findViewById(R.id.btnLogout).performClick();
        assertEquals(LoginActivity.class.getName(), Esperar.proximaTela());
        assertTrue(lm().getLocationUpdateListeners().isEmpty());
        assertNull(EnderecoObj.getInstanceOrigem().getEndereco());
        assertNull(EnderecoObj.getInstanceDestino().getLatitude());
    }
}
