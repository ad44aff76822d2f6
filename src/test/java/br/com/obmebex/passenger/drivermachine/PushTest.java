/*
 * Robolectric tests for the push path. TxmFirebaseMessagingService receives a RemoteMessage and
 * either reports a ping to the server or enqueues work, which GCMIntentService.onHandleWork turns
 * into a notification, an unread count or a message on an open screen. FilaDeJobs shadows the
 * platform JobScheduler implementation to capture the Intent of the last work item enqueued. chega
 * clears it before each delivery, so null afterwards means nothing was enqueued. trata skips the
 * Firebase service and feeds extras straight to GCMIntentService. notificacao reads posted
 * notifications by id, and abre gives the activity a notification's content intent would start.
 */
package br.com.obmebex.passenger.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.widget.TextView;

import br.com.obmebex.passenger.drivermachine.obj.GCM.IInstanceIdReceiver;
import br.com.obmebex.passenger.drivermachine.obj.GCM.IMessageReceiver;
import br.com.obmebex.passenger.drivermachine.obj.GCM.MessageController;
import br.com.obmebex.passenger.drivermachine.obj.json.SolicitarTaxiObj;
import br.com.obmebex.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.obmebex.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.obmebex.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.obmebex.passenger.drivermachine.passageiro.AutorizacaoActivity;
import br.com.obmebex.passenger.drivermachine.passageiro.MainPassageiroActivity;
import br.com.obmebex.passenger.drivermachine.passageiro.MensagensActivity;
import br.com.obmebex.passenger.drivermachine.servidor.ServidorStandIn;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushTest.FilaDeJobs.class)
public class PushTest {

    /** Keeps the work handed to the job scheduler (Robolectric's own drops it). */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class FilaDeJobs extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Static because Robolectric creates shadow instances itself; each enqueue overwrites it,
         * so only the last item is kept.
         */
        static Intent trabalho;

        @Implementation
        public int enqueue(JobInfo job, JobWorkItem item) {
            trabalho = item.getIntent();
            // Delegates after capturing, so the return value stays what Robolectric's scheduler
            // shadow gives.
            return super.enqueue(job, item);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private void chega(Map<String, String> dados) {
        FilaDeJobs.trabalho = null;
        // A new service instance is built and created on each call; the map becomes the message's
        // data payload.
        Robolectric.buildService(TxmFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(dados));
    }

    private void trata(Map<String, String> extras) {
        Intent intent = new Intent();
        // Every entry becomes a String extra on a bare Intent.
        extras.forEach(intent::putExtra);
        Robolectric.buildService(GCMIntentService.class).create().get().onHandleWork(intent);
    }

    private Notification notificacao(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private static String abre(Notification n) {
        // getSavedIntent returns the Intent stored in the PendingIntent, whose component names the
        // target activity.
        return shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    private void corridaAceita(String id) {
        // Gson's default lenient reading accepts the single-quoted names and values; the ride is
        // stored with status 'A' and the given id.
        SolicitacaoSetupObj.carregar(app).setSolicitacao(new Gson().fromJson(
                "{id:'" + id + "',statusSolicitacao:{status:'A'}}", SolicitarTaxiObj.SolicitarTaxiJson.class));
    }

    @Test
    public void pingInformaRecebimentoAoServidor() throws Exception {
        Estado.limpar();
        FcmConfigObj.carregar(app).setToken("tk1");
        // The server listens on the port of url_servidor, so the app's requests reach it.
        ServidorStandIn servidor = ServidorStandIn.iniciar(new URL(app.getString(R.string.url_servidor)).getPort());
        try {
            // With pid 31 and tp 7 the server must record "7" as the ping for token tk1, and
            // nothing may be enqueued.
            chega(Map.of("pid", "31", "tp", "7"));
            Esperar.ate(() -> "7".equals(servidor.getPingsRecebidos().get("tk1")));
            assertNull(FilaDeJobs.trabalho);
        } finally {
            // In finally so the port is released even when an assertion fails.
            servidor.parar();
        }
    }

    @Test
    public void pushVaiAoGCMIntentServiceQueNotificaComAMensagem() {
        Estado.limpar();
        // The enqueued work must carry the sid extra; the test then runs that work itself with
        // onHandleWork.
        chega(Map.of("pid", "29", "message", "Autorize o pagamento", "sid", "9"));
        Intent trabalho = FilaDeJobs.trabalho;
        assertEquals("9", trabalho.getStringExtra("sid"));
        Robolectric.buildService(GCMIntentService.class).create().get().onHandleWork(trabalho);
        Notification n = notificacao(1);
        assertEquals("Autorize o pagamento", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(AutorizacaoActivity.class.getName(), abre(n));
        // The horn's number in the notification's sound (Android 8+ plays the channel's instead).
        assertEquals("raw/buzina", app.getResources().getResourceName(2131623937).split(":")[1]);

        // A second push with pid 5 reuses notification id 1, which now opens the main screen
        // instead.
        trata(Map.of("pid", "5", "message", "Promoção"));
        assertEquals(MainPassageiroActivity.class.getName(), abre(notificacao(1)));
    }

    @Test
    public void pushExpiradoOuSemTextoNaoNotifica() {
        Estado.limpar();
        // Neither an expired push nor a tp 9 push with coordinates but no message posts
        // notification 1.
        trata(Map.of("pid", "5", "message", "Velha", "expiration", "2000-01-01 00:00:00"));
        trata(Map.of("tp", "9", "lat", "-22.9", "lng", "-43.1"));
        assertNull(notificacao(1));
    }

    @Test
    public void mensagemNovaDaCorridaAtualGuardaNaoLidasENotifica() {
        Estado.limpar();
        ClienteSetupObj.carregar(app).setLogado(true);
        corridaAceita("50");
        // The sid matches the current ride's id 50, so nl is stored as the unread count and
        // notification 116 opens MensagensActivity.
        trata(Map.of("pid", "211", "sid", "50", "nl", "3", "message", "Oi"));
        assertEquals("3", SolicitacaoSetupObj.carregar(app).getNaoLidas());
        assertEquals(MensagensActivity.class.getName(), abre(notificacao(116)));
    }

    @Test
    public void mensagemNovaDeOutraCorridaNaoMudaNaoLidas() {
        Estado.limpar();
        corridaAceita("50");
        // sid 51 is not the current ride, so the unread count stays null.
        trata(Map.of("pid", "211", "sid", "51", "nl", "3", "message", "Oi"));
        assertNull(SolicitacaoSetupObj.carregar(app).getNaoLidas());
    }

    @Test
    public void mensagensAbertaMostraAMensagemSemNotificar() {
        Estado.limpar();
        ClienteSetupObj.carregar(app).setLogado(true);
        // With the messages screen open, the text lands in txtMensagens and notification 116 is
        // not posted.
        MensagensActivity tela = Robolectric.buildActivity(MensagensActivity.class).setup().get();
        trata(Map.of("pid", "211", "sid", "50", "message", "Oi"));
        assertEquals("Oi", ((TextView) tela.findViewById(R.id.txtMensagens)).getText().toString());
        assertNull(notificacao(116));
    }

    @Test
    public void novoTokenEGuardadoEDadoSoAosReceptoresDeToken() {
        Estado.limpar();
        List<Object> recebidos = new ArrayList<>();
        MessageController mc = MessageController.getInstance(app);
        // The casts decide which receiver interface each lambda implements; only the
        // IInstanceIdReceiver is expected to get the token.
        mc.addClientReceiver((IInstanceIdReceiver) recebidos::add);
        mc.addClientReceiver((IMessageReceiver) o -> recebidos.add("outro"));
        Robolectric.buildService(TxmFirebaseMessagingService.class).create().get().onNewToken("novo");
        // The state is reset again, so the assertions that follow read token and version back
        // after the reset.
        Estado.limpar();
        assertEquals("novo", FcmConfigObj.carregar(app).getToken());
        assertEquals(548, FcmConfigObj.carregar(app).getVersion());
        // Exactly one object arrived, an FcmToken carrying the new token; the IMessageReceiver
        // added nothing.
        assertEquals(1, recebidos.size());
        assertEquals("novo", ((TxmFirebaseMessagingService.FcmToken) recebidos.get(0)).getToken());
    }
}
