/*
 * Robolectric tests of screen behaviour with a logged-in passenger. Before each test the app's
 * static state is cleared and the preferences are seeded with a session. Tests that need the
 * server go through comServidor, which starts ServidorStandIn and runs the given calls one at a
 * time, counting replies in respostas. The tests cover a logout forced by a nearby-taxi reply,
 * logout from ConfiguracaoActivity wiping every part of the session, a paused LoginActivity
 * restarting after a config refresh, the no-network header following connectivity broadcasts, the
 * screen name reaching CrashUtil's log, and HeaderFragment's text.
 */
package br.com.obmebex.passenger.drivermachine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.location.*;
import android.net.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import br.com.obmebex.passenger.drivermachine.obj.json.*;
import br.com.obmebex.passenger.drivermachine.obj.telas.EnderecoObj;
import br.com.obmebex.passenger.drivermachine.passageiro.ConfiguracaoActivity;
import br.com.obmebex.passenger.drivermachine.servico.*;
import br.com.obmebex.passenger.drivermachine.servidor.ServidorStandIn;
import br.com.obmebex.passenger.drivermachine.util.*;

import com.facebook.AccessToken;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.lang.reflect.*;
import java.net.*;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is MODE_PRIVATE. This is the preferences file the test seeds and checks after logout.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("SHARED_PREFS", 0);
    /**
     * Number of server replies received by the callbacks, whatever their outcome. comServidor
     * waits for it to grow by one after each call.
     */
    private int respostas;

    @Before
    public void logado() {
        // Cleared before seeding, so singletons cached by an earlier test in the same sandbox
        // cannot hide these values.
        Estado.limpar();
        // commit writes synchronously, so the seeded session is in place before any activity is
        // built. configPosition and the token are later checked to be removed.
        prefs.edit().putBoolean("ClienteSetupObj_logado", true).putString("ClienteSetupObj_fb_access_token", "fb")
                .putString("ClienteSetupObj_fcmTopics", "[\"bandeira_7\"]").putInt("ClienteSetupObj_configPosition", 2).commit();
    }

    /** Makes the server calls one after the other, each after the reply to the one before. */
    private void comServidor(Runnable... chamadas) throws Exception {
        ServidorStandIn servidor = ServidorStandIn.iniciar(new URL(app.getString(R.string.url_servidor)).getPort());
        try {
            for (Runnable chamada : chamadas) {
                // The target is fixed before the call starts. Esperar then waits for exactly this
                // call's reply, so the next call never overlaps it and order is kept (login A,
                // login B, then taxis).
                int n = respostas + 1;
                chamada.run();
                // Fails the test if no reply arrives within Esperar's 15 s of app time.
                Esperar.ate(() -> respostas == n);
            }
        } finally {
            servidor.parar();
        }
    }

    /**
     * user_id carries the device name ("A" or "B"). The callback counts the reply whether login
     * succeeded or not.
     */
    private void login(String aparelho) {
        LoginObj login = new LoginObj();
        login.setUser_id(aparelho);
        login.setLogin("maria@exemplo.com.br");
        login.setSenha("maria123");
        new LoginPassageiroService(app, (r, o, ok) -> respostas++).enviar(login);
    }

    @Test
    public void logoutForcadoPorTaxiProximosAvisaNoRetornoESai() throws Exception {
        // The screen is paused before the server calls. The test expects the notice only after
        // resume.
        ActivityController<ConfiguracaoActivity> tela = Robolectric.buildActivity(ConfiguracaoActivity.class).setup().pause();
        // Maria logs in on device A, then on B: the server ends A's session and says so to A.
        comServidor(() -> login("A"), () -> login("B"), () -> {
            // Asked as device A after B has logged in. The test expects this reply to carry the
            // forced logout.
            TaxiProximoObj pedido = new TaxiProximoObj();
            pedido.setUser_id("A");
            pedido.setLatitude("-22.9068");
            pedido.setLongitude("-43.1729");
            new TaxiProximoService(app, (r, o) -> respostas++).enviar(pedido);
        });
        tela.resume();
        Dialog aviso = ShadowDialog.getLatestDialog();
        assertEquals("Sua conta foi acessada em outro aparelho.",
                ((TextView) aviso.findViewById(android.R.id.message)).getText().toString());
        // Dismissing the notice is expected to start LoginActivity.
        aviso.dismiss();
        assertEquals(LoginActivity.class.getName(), Esperar.proximaTela());
    }

    @Test
    public void sairDaConfiguracaoLimpaASessaoEAbreOLogin() throws Exception {
        // Each piece of session state the logout must clear is seeded first: a Facebook token, a
        // location listener, origin and destination addresses, and a posted notification. Each one
        // has a matching check after the click.
        AccessToken.setCurrentAccessToken(new AccessToken("fb"));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager gps = app.getSystemService(LocationManager.class);
        LocationGooglePlayRetriever.getInstance(app).startRetrieval(app, null);
        // The field is set by reflection, with access checks turned off, to give both addresses a
        // value.
        Field endereco = EnderecoObj.class.getDeclaredField("endereco");
        endereco.setAccessible(true);
        endereco.set(EnderecoObj.getInstanceOrigem(), "Rua A");
        endereco.set(EnderecoObj.getInstanceDestino(), "Rua B");
        NotificationManager avisos = app.getSystemService(NotificationManager.class);
        avisos.notify(1, new Notification());

        Robolectric.buildActivity(ConfiguracaoActivity.class).setup().get().findViewById(R.id.btnLogout).performClick();
        // Runs the work posted by the click, so the login intent is queued before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // No screen of this passenger stays behind the login screen, so Back leaves the app.
        int tarefaNova = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // The mask makes the check pass only if both flags are set, whatever other flags there
        // are.
        assertEquals(tarefaNova, login.getFlags() & tarefaNova);
        assertNull(AccessToken.getCurrentAccessToken());
        assertTrue(shadowOf(gps).getLocationUpdateListeners().isEmpty());
        // Default true, so a missing key fails the test as well.
        assertFalse(prefs.getBoolean("ClienteSetupObj_logado", true));
        // Topics are reset to an empty JSON array, not removed.
        assertEquals("[]", prefs.getString("ClienteSetupObj_fcmTopics", null));
        assertFalse(prefs.contains("ClienteSetupObj_fb_access_token"));
        assertFalse(prefs.contains("ClienteSetupObj_configPosition"));
        // Default false, so the key must be written and true.
        assertTrue(prefs.getBoolean("ClienteSetupObj_exigirAtivacaoCliente", false));
        assertNull(EnderecoObj.getInstanceOrigem().getEndereco());
        assertNull(EnderecoObj.getInstanceDestino().getEndereco());
        assertEquals(0, shadowOf(avisos).size());
    }

    @Test
    public void trocaDeCorEmSegundoPlanoReiniciaATela() throws Exception {
        prefs.edit().putString("ClienteSetupObj_corApp", "azul").commit();
        // Built with "azul" stored, then paused while RefreshDataUtil refreshes the config through
        // the server. Finishing on resume and relaunching LoginActivity is the expected result.
        ActivityController<LoginActivity> tela = Robolectric.buildActivity(LoginActivity.class).setup().pause();
        comServidor(() -> RefreshDataUtil.refreshConfigData(app, false, (m, o) -> respostas++));
        tela.resume();
        assertTrue(tela.get().isFinishing());
        assertEquals(LoginActivity.class.getName(), Esperar.proximaTela());
    }

    @Test
    public void cabecalhoSemRedeSegueAConexao() {
        View semRede = Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.incHeaderNoNet);
        ConnectivityManager conexao = app.getSystemService(ConnectivityManager.class);
        // The default active network is kept, so the second pass can restore it.
        NetworkInfo rede = conexao.getActiveNetworkInfo();
        // First null (offline), which should show the header. Then the saved network, which should
        // hide it again. Each state is broadcast and the Looper is idled so the screen's receiver
        // runs.
        for (NetworkInfo estado : new NetworkInfo[]{null, rede}) {
            shadowOf(conexao).setActiveNetworkInfo(estado);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(estado == null ? View.VISIBLE : View.GONE, semRede.getVisibility());
        }
    }

    @Test
    public void nomeDaTelaVaiAoCrashUtil() {
        // Only building the screen links its name to CrashUtil. The expected log text includes
        // "Screen=DM01 - LoginActivity".
        Robolectric.buildActivity(LoginActivity.class).setup();
        CrashUtil.logException(new Exception());
        assertTrue(ShadowLog.getLogsForTag("CrashUtil").stream().anyMatch(l -> l.msg.contains("Screen=DM01 - LoginActivity")));
    }

    @Test
    public void headerFragmentMostraAConfirmacaoDeTelefone() {
        Activity tela = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // commitNow adds the fragment at once, so its view can be found on the next line.
        tela.getFragmentManager().beginTransaction().add(android.R.id.content, new HeaderFragment()).commitNow();
        assertEquals(tela.getString(R.string.confirmarTelefone), ((TextView) tela.findViewById(R.id.txtHeader)).getText().toString());
    }
}
