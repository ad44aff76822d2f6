/*
 * Robolectric tests for notification helpers: PoolingService posts a notification after a delay
 * with a running count, StatusBarNotificationActivity forwards a notification's intent to the
 * named activity and finishes, and NotificationController stores payloads in the
 * "SHARED_PREFS_NOTIF" preferences keyed per notification. Each test calls Estado.limpar first.
 */
package br.com.obmebex.passenger.drivermachine.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import br.com.obmebex.passenger.drivermachine.Estado;
import br.com.obmebex.passenger.drivermachine.obj.GCM.PayloadObj;
import br.com.obmebex.passenger.drivermachine.passageiro.MainPassageiroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NotificacaoTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void poolingServicePostaANotificacaoAposOAtrasoComOContador() {
        Estado.limpar();
        // The local binder returned by onBind gives the service object to call directly.
        PoolingService servico = ((PoolingService.LocalBinder) Robolectric.buildService(PoolingService.class)
                .create().get().onBind(new Intent())).getService();
        NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);

        servico.showNotification("Aviso", "Corrida", "Texto", "3");
        // 2900 ms of simulated time is not enough; 100 more, 3000 in all, and the notification is
        // posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(nm).getNotification(PoolingService.NOTIFICATION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Notification n = shadowOf(nm).getNotification(PoolingService.NOTIFICATION);
        // The counter 1 is appended to the title and put in front of the ticker text.
        assertEquals("Corrida - 1", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("1 - Aviso", n.tickerText.toString());

        servico.showNotification("Aviso", "Corrida", "Texto", "0");
        // A plain idle(), with no clock advance, is enough this time, and the ticker shows the
        // counter at 2.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 - Aviso", shadowOf(nm).getNotification(PoolingService.NOTIFICATION).tickerText.toString());

        // Feeds the first notification's saved content intent to the activity, which must start
        // the main screen with "Texto - 1" as payload and finish.
        Activity tela = Robolectric.buildActivity(StatusBarNotificationActivity.class,
                shadowOf(n.contentIntent).getSavedIntent()).create().get();
        Intent aberta = shadowOf(app).getNextStartedActivity();
        assertEquals(MainPassageiroActivity.class.getName(), aberta.getComponent().getClassName());
        assertEquals("Texto - 1", aberta.getStringExtra("payload"));
        assertTrue(tela.isFinishing());
    }

    @Test
    public void statusBarNotificationActivityComClasseDesconhecidaSoFecha() {
        Estado.limpar();
        Activity tela = Robolectric.buildActivity(StatusBarNotificationActivity.class,
                new Intent().putExtra("className", "nao.Existe")).create().get();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(tela.isFinishing());
    }

    @Test
    public void notificationControllerGuardaUmPayloadPorNotificacao() {
        Estado.limpar();
        NotificationController nc = NotificationController.getInstance(app);
        nc.addNotification(payload("42", "1"));
        nc.addNotification(payload("42", "2"));
        nc.addNotification(payload("43", "3"));
        // Two payloads share notification id 42, so the file holds only two entries: the later
        // payload for 42 replaces the earlier.
        assertEquals(2, app.getSharedPreferences("SHARED_PREFS_NOTIF", 0).getAll().size());
    }

    private static PayloadObj payload(String id, String msg) {
        PayloadObj p = new PayloadObj();
        p.setIdNotificacao(id);
        p.setIdMsg(msg);
        p.setData("dados " + msg);
        return p;
    }
}
