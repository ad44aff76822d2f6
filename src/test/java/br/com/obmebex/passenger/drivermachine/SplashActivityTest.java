/*
 * Robolectric tests for SplashActivity's startup: it fetches the brand configuration from the
 * server at url_servidor, waits a delay, then opens login or, with stored credentials, attempts
 * automatic login. Tests shape the server side by starting ServidorStandIn on that port, binding a
 * socket that never answers, running a slow HttpServer, or leaving the port unserved. Login state
 * is written straight into the "SHARED_PREFS" file under ClienteSetupObj_ keys. Estado.limpar runs
 * before each test and parar stops any started server afterwards. Network work runs off the main
 * thread, so waits alternate idling the paused main Looper with real sleeps.
 */
package br.com.obmebex.passenger.drivermachine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;

import br.com.obmebex.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.obmebex.passenger.drivermachine.passageiro.MainPassageiroActivity;
import br.com.obmebex.passenger.drivermachine.servidor.ServidorStandIn;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import com.sun.net.httpserver.HttpServer;

import java.net.*;
import java.time.*;
import java.util.concurrent.*;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The tests assume ClienteSetupObj reads this file and these keys.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("SHARED_PREFS", 0);
    private ServidorStandIn servidor;

    @Before
    public void limpar() {
        Estado.limpar();
    }

    @After
    public void parar() {
        // Null when the test ran without a server or already stopped it itself.
        if (servidor != null) servidor.parar();
    }

    private int porta() throws Exception {
        return new URL(app.getString(R.string.url_servidor)).getPort();
    }

    private SplashActivity iniciar(boolean comServidor) throws Exception {
        if (comServidor) servidor = ServidorStandIn.iniciar(porta());
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Runs the main Looper, the clock held, until the brand configuration is stored. */
    private void esperarConfiguracao() throws InterruptedException {
        // At most 500 rounds of about 20 ms real time each, about 10 seconds; ends early once a
        // colour is stored and does not fail on its own if none arrives.
        for (int i = 0; i < 500 && ClienteSetupObj.carregar(app).getCorApp() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private void logado(String senha) {
        // commit() writes synchronously, so the values are in place before the activity starts and
        // reads them.
        prefs.edit().putBoolean("ClienteSetupObj_logado", true)
                .putString("ClienteSetupObj_email", "maria@exemplo.com.br").putString("ClienteSetupObj_senha", senha).commit();
    }

    @Test
    public void esperaARespostaDaConfiguracaoDaBandeira() throws Exception {
        // The socket accepts connections at the OS level but never reads or replies, so the
        // configuration request hangs; five seconds of simulated time must start no screen.
        try (ServerSocket mudo = new ServerSocket(porta(), 50, InetAddress.getLoopbackAddress())) {
            iniciar(false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertNull(shadowOf(app).getNextStartedActivity());
        }
        // After the socket is closed the pending request ends and the splash moves on to login.
        assertEquals(LoginActivity.class.getName(), Esperar.proximaTela());
    }

    @Test
    public void abreOLoginUmaVezDepoisDoAtrasoEGuardaAConfiguracao() throws Exception {
        SplashActivity splash = iniciar(true);
        esperarConfiguracao();
        // The configuration is stored, but the delay has not yet run, so no screen has started.
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(LoginActivity.class.getName(), Esperar.proximaTela());
        // A second go() must not start another screen.
        splash.go();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // Reset, then reload, so the assertions read the configuration back from storage.
        Estado.limpar();
        ClienteSetupObj cliente = ClienteSetupObj.carregar(app);
        assertEquals("amarelo", cliente.getCorApp());
        assertArrayEquals(new String[]{"bandeira_7", "passageiros_7"}, cliente.getFcmTopics());
        assertEquals("Cartão no app", cliente.getTipoPagamento("A").getNome());
        assertEquals("Executivo", cliente.getCategoria("2").getNome());
    }

    @Test
    public void semTokenDePushNaoAvanca() throws Exception {
        // An empty push token stored where Firebase keeps it; even with the configuration stored
        // and five more seconds, no screen starts.
        app.getSharedPreferences("com.google.firebase.iid.FirebaseInstanceId", 0).edit().putString("token", "").commit();
        iniciar(true);
        esperarConfiguracao();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void credenciaisAceitasEntramSozinhasEAtualizamASessao() throws Exception {
        logado("maria123");
        iniciar(true);
        assertEquals(MainPassageiroActivity.class.getName(), Esperar.proximaTela());
        // The client id "1" from the server's reply is kept in the session.
        assertEquals("1", ClienteSetupObj.carregar(app).getClienteID());
    }

    @Test
    public void esperaARespostaDoLoginAutomatico() throws Exception {
        CountDownLatch liberar = new CountDownLatch(1);
        HttpServer lento = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta()), 0);
        lento.setExecutor(Executors.newCachedThreadPool());
        // Requests whose path ends with "login" block until the latch is released; every other
        // path is answered at once with the same success body.
        lento.createContext("/", t -> {
            if (t.getRequestURI().getPath().endsWith("login")) {
                try {
                    liberar.await();
                } catch (InterruptedException e) { }
            }
            byte[] b = "{\"success\":true,\"response\":{\"cliente_id\":\"1\"}}".getBytes();
            t.sendResponseHeaders(200, b.length);
            t.getResponseBody().write(b);
            t.close();
        });
        lento.start();
        try {
            logado("maria123");
            iniciar(false);
            // 50 rounds of 100 ms simulated time, five seconds in all, with real sleeps so the
            // background request can progress.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            assertNull(shadowOf(app).getNextStartedActivity());
            liberar.countDown();
            assertEquals(MainPassageiroActivity.class.getName(), Esperar.proximaTela());
        } finally {
            // Released again in finally so a failed assertion does not leave a handler thread
            // blocked; stop(0) closes at once.
            liberar.countDown();
            lento.stop(0);
        }
    }

    @Test
    public void credenciaisRecusadasOuSemRespostaLimpamASessao() throws Exception {
        logado("errada");
        iniciar(true);
        assertEquals(LoginActivity.class.getName(), Esperar.proximaTela());
        // Default true, so only an explicitly stored false passes: the session was cleared.
        assertFalse(prefs.getBoolean("ClienteSetupObj_logado", true));

        // Second case: the server is stopped and the same flow runs with a correct password and no
        // reply, which must also clear the session.
        servidor.parar();
        servidor = null;
        Estado.limpar();
        logado("maria123");
        iniciar(false);
        assertEquals(LoginActivity.class.getName(), Esperar.proximaTela());
        assertFalse(prefs.getBoolean("ClienteSetupObj_logado", true));
    }
}
