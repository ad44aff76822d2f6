/*
 * Robolectric tests of ride status polling, run by SolicitacaoPollingService and paced by the
 * static SE_DetalhesCorridaPassageiro.polling_interval. novaCorrida starts a server on
 * url_servidor's port if none is running, logs in and creates a ride over HTTP, then stores it as
 * the app's current ride with a chosen local status. iniciar starts polling through
 * MessageController, and registro changes the ride on the server between polls. Results are read
 * from MessageController client receivers, the stored status, notification 115, shadow
 * MediaPlayers and the Vibrator. Polling runs on real threads, so tests wait with Esperar.ate, and
 * parar stops polling and then the server after each test.
 */
package br.com.obmebex.passenger.drivermachine.obj.GCM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.os.Looper;
import android.os.Vibrator;

import br.com.obmebex.passenger.drivermachine.Esperar;
import br.com.obmebex.passenger.drivermachine.Estado;
import br.com.obmebex.passenger.drivermachine.R;
import br.com.obmebex.passenger.drivermachine.obj.GCM.Polling.SE_DetalhesCorridaPassageiro;
import br.com.obmebex.passenger.drivermachine.obj.enumerator.AppTypeEnum;
import br.com.obmebex.passenger.drivermachine.obj.json.DetalhesCorridaClienteObj;
import br.com.obmebex.passenger.drivermachine.obj.json.SolicitarTaxiObj;
import br.com.obmebex.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.obmebex.passenger.drivermachine.passageiro.MainPassageiroActivity;
import br.com.obmebex.passenger.drivermachine.servidor.ServidorStandIn;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SolicitacaoPollingTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServidorStandIn servidor;
    private MessageController mc;

    private String post(String caminho, String corpo) throws Exception {
        // setDoOutput with a written body makes HttpURLConnection send a POST; the reply body is
        // returned as UTF-8 without checking the status code.
        HttpURLConnection c = (HttpURLConnection) new URL(app.getString(R.string.url_servidor) + caminho).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(corpo.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A ride requested on the server by a logged-in passenger, kept as the app's current ride. */
    private String novaCorrida(String statusLocal) throws Exception {
        // Started only once per test, so a second call reuses the same server and its rides.
        if (servidor == null) servidor = ServidorStandIn.iniciar(new URL(app.getString(R.string.url_servidor)).getPort());
        post("passageiro/login", "login=maria@exemplo.com.br&senha=maria123&user_id=tk");
        // The new ride's id is taken from response.id of the server's reply.
        String id = JsonParser.parseString(post("solicitacao20/nova", "solicitacao={}&user_id=tk"))
                .getAsJsonObject().getAsJsonObject("response").get("id").getAsString();
        // The local status is set independently of the server's, so a test can begin with them
        // different.
        SolicitacaoSetupObj.carregar(app).setSolicitacao(new Gson().fromJson(
                "{id:'" + id + "',statusSolicitacao:{status:'" + statusLocal + "'}}", SolicitarTaxiObj.SolicitarTaxiJson.class));
        return id;
    }

    private String status() {
        return SolicitacaoSetupObj.carregar(app).getSolicitacao().getStatusSolicitacao().getStatus();
    }

    /** Starts polling as the app does; Robolectric hands the bind the service's own binder. */
    private SolicitacaoPollingService iniciar() {
        SolicitacaoPollingService servico = Robolectric.buildService(SolicitacaoPollingService.class).create().get();
        // Robolectric answers a bind to this component with this binder, so the controller talks
        // to the service built here.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SolicitacaoPollingService.class), servico.onBind(null));
        mc = MessageController.getInstance(app);
        mc.startDetalhePolling(app);
        // startDetalhePolling must also start the service; getNextStartedService consumes that
        // start.
        assertEquals(SolicitacaoPollingService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        return servico;
    }

    private void registro(String id, String registro) throws Exception {
        post("solicitacao/registroCorrida", "id=" + id + "&registro=" + registro);
    }

    private Notification notificacao() {
        return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getNotification(115);
    }

    private static void esperar(long ms) {
        // Waits on real wall-clock time, because the polling threads do not follow Robolectric's
        // clock.
        long fim = System.currentTimeMillis() + ms;
        Esperar.ate(() -> System.currentTimeMillis() > fim);
    }

    @After
    public void parar() {
        // Polling is stopped before the server goes down.
        if (mc != null) mc.stopDetalhePolling(app);
        if (servidor != null) servidor.parar();
    }

    @Test
    public void corridaQueAvancaNoServidorEAnunciadaNoProximoPoll() throws Exception {
        Estado.limpar();
        SE_DetalhesCorridaPassageiro.polling_interval = null;
        // With polling_interval null the wait before the next poll is 10000 ms.
        assertEquals(10000, new SE_DetalhesCorridaPassageiro(app).getTimeWaitingNextPolling());
        SE_DetalhesCorridaPassageiro.polling_interval = 2;
        String id = novaCorrida("D");
        iniciar();
        // The test waits for the value to drop from 2 to 1 before changing the ride on the server.
        Esperar.ate(() -> SE_DetalhesCorridaPassageiro.polling_interval == 1);

        // Status C on the server: the next poll must set the local status to "A" and post
        // notification 115 that opens the main screen.
        registro(id, "C");
        Esperar.ate(() -> notificacao() != null);
        assertEquals("A", status());
        assertEquals("Seu taxista está a caminho.", notificacao().extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainPassageiroActivity.class.getName(),
                shadowOf(notificacao().contentIntent).getSavedIntent().getComponent().getClassName());

        // Status S removes notification 115 and leaves the local status "F".
        registro(id, "S");
        Esperar.ate(() -> notificacao() == null);
        assertEquals("F", status());
    }

    @Test
    public void comReceptorTocaBuzinaEVibraUmaVezPorMudanca() throws Exception {
        Estado.limpar();
        SE_DetalhesCorridaPassageiro.polling_interval = 1;
        List<ShadowMediaPlayer> buzinas = new ArrayList<>();
        // Every player reports a 60000 ms track with no preparation delay, and the create listener
        // collects each player's shadow.
        ShadowMediaPlayer.setMediaInfoProvider(fonte -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((p, s) -> buzinas.add(s));
        List<Boolean> guardadaAntes = new ArrayList<>();
        String id = novaCorrida("D");
        // The receiver records whether the stored status already equals the one in the response,
        // showing the status is stored before receivers are called.
        MessageController.getInstance(app).addClientReceiver(o -> guardadaAntes.add(
                ((DetalhesCorridaClienteObj) o).getResponse().getStatusSolicitacao().getStatus().equals(status())));
        iniciar();

        registro(id, "C");
        Esperar.ate(() -> buzinas.size() == 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, buzinas.get(0).getState());
        assertEquals(R.raw.buzina, buzinas.get(0).getSourceResId());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Application.VIBRATOR_SERVICE)).isVibrating());
        int respostas = guardadaAntes.size();
        // Waits for at least two more responses with no change, and still only one horn has
        // played: one horn for each change.
        Esperar.ate(() -> guardadaAntes.size() > respostas + 1);
        assertEquals(1, buzinas.size());

        // A second change plays a second horn; with a receiver registered, notification 115 stays
        // absent.
        registro(id, "A");
        Esperar.ate(() -> buzinas.size() == 2);
        assertNull(notificacao());
        assertFalse(guardadaAntes.contains(false));
    }

    @Test
    public void quatroNaoAtendidosPausamAteOStatusMudar() throws Exception {
        Estado.limpar();
        SE_DetalhesCorridaPassageiro.polling_interval = 1;
        String id = novaCorrida("N");
        // The server is also set to N, so each poll reports the same status.
        servidor.mudarStatus(id, "N");
        List<Object> respostas = new ArrayList<>();
        MessageController.getInstance(app).addClientReceiver(respostas::add);
        iniciar();
        Esperar.ate(() -> respostas.size() == 4);
        // After four responses, 2.5 more seconds bring none: polling is paused.
        esperar(2500);
        assertEquals(4, respostas.size());

        // A new ride stored locally as D resumes polling, and the stored status becomes D.
        novaCorrida("D");
        Esperar.ate(() -> respostas.size() > 4);
        assertEquals("D", status());
    }

    @Test
    public void pararIgnoraAsRespostasQueChegamDepois() throws Exception {
        Estado.limpar();
        SE_DetalhesCorridaPassageiro.polling_interval = 1;
        String id = novaCorrida("D");
        List<Object> respostas = new ArrayList<>();
        MessageController.getInstance(app).addClientReceiver(respostas::add);
        SolicitacaoPollingService servico = iniciar();
        Esperar.ate(() -> respostas.size() == 1);
        // A start right after a stop polls at once on one new thread; the old one ends.
        Thread antigo = servico.t;
        servico.stopService();
        servico.startService(AppTypeEnum.APP_PASSAGEIRO);
        Esperar.ate(() -> respostas.size() == 2 && !antigo.isAlive());
        assertTrue(servico.t.isAlive());
        registro(id, "C");
        while (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(20);
        // Stopping now must drop that late answer: two responses only, status still D and no
        // notification.
        mc.stopDetalhePolling(app);
        esperar(2500);
        assertEquals(2, respostas.size());
        assertEquals("D", status());
        assertNull(notificacao());
    }
}
