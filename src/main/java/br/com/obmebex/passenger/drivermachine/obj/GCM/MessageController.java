/*
 * Routes ride updates from push messages and from a background polling service to registered
 * screens, and turns ride status changes into sound, vibration or a system notification. A single
 * shared instance, built on the first getInstance call, loads the saved client, config, driver and
 * request setup objects. Every update goes through notificarCliente, which updates the saved
 * request first, then calls each receiver, then lets showNotification compare the new status and
 * ride record with the last ones seen, held in static fields, so a repeated status does not alert
 * again. Polling results are passed on only between onServiceConnected starting
 * SolicitacaoPollingService and stopDetalhePolling.
 */
package br.com.obmebex.passenger.drivermachine.obj.GCM;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import br.com.obmebex.passenger.drivermachine.R;
import br.com.obmebex.passenger.drivermachine.TxmFirebaseMessagingService;
import br.com.obmebex.passenger.drivermachine.obj.enumerator.AppTypeEnum;
import br.com.obmebex.passenger.drivermachine.obj.enumerator.RegistroCorridaEnum;
import br.com.obmebex.passenger.drivermachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.obmebex.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.obmebex.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.obmebex.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.obmebex.passenger.drivermachine.obj.shared.TaxiSetupObj;
import br.com.obmebex.passenger.drivermachine.passageiro.MainPassageiroActivity;
import br.com.obmebex.passenger.drivermachine.passageiro.MensagensActivity;
import br.com.obmebex.passenger.drivermachine.servico.NotificarRecebimentoPushService;
import br.com.obmebex.passenger.drivermachine.servico.core.ICallback;
import br.com.obmebex.passenger.drivermachine.util.CrashUtil;
import br.com.obmebex.passenger.drivermachine.util.ManagerUtil;
import br.com.obmebex.passenger.drivermachine.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class MessageController {

    /**
     * Last status that produced an alert. It is static, so it outlives the instance, and every
     * update is compared with it to suppress repeats. It is cleared when the status leaves the
     * alerting set or reading the request fails.
     */
    private static String ultimoStatus;
    /**
     * Last ride record code seen while the status stayed the same; a new code under an unchanged
     * status produces its own alert.
     */
    private static String ultimoRegistro;
    /**
     * Intent extra key, set to true on the notification that opens MainPassageiroActivity.
     */
    public static String CHAMAR_LOGIN = "MESSAGE_CONTROLLER_CHAMAR_LOGIN";
    private static MessageController instance;
    /**
     * Saved ride request, updated from every incoming payload before receivers run and read
     * afterwards for status, record and unread count.
     */
    private SolicitacaoSetupObj solObj;
    private ClienteSetupObj clienteObj;
    private FcmConfigObj confObj;
    private TaxiSetupObj taxistaObj;
    /**
     * Screens currently listening. The list is created lazily, so null and empty both mean nobody
     * is listening, which makes showNotification post a system notification instead of only
     * playing a horn.
     */
    private ArrayList<IMessageReceiver> clientReceiver;
    private Context context;
    private AppTypeEnum appType;
    /**
     * One id for every status notification, so each new one replaces the previous one and a
     * finished ride can remove it.
     */
    private int STATUS_CORRIDA_NOTIFICATION_ID = 115;
    private PollingService pollingService;
    /**
     * True only between onServiceConnected starting the poll thread and stopDetalhePolling; it
     * gates polling results and repeated starts.
     */
    private boolean serviceStarted = false;
    private Intent intentPollingService;
    /**
     * Set once the binder is received; it guards unbinding so that is attempted only after a
     * successful connection.
     */
    private boolean pollingBound = false;

    private MessageController() {
    }

    /**
     * Context and appType count only on the first call of either overload; later calls return the
     * existing instance unchanged, even when given a different appType.
     */
    public static synchronized MessageController getInstance(
            Context context, AppTypeEnum appType
    ) {
        if (instance == null) {
            instance = new MessageController();
            instance.appType = appType;
            instance.context = context;
            instance.clienteObj       = ClienteSetupObj.carregar(instance.context);
            instance.confObj          = FcmConfigObj.carregar(instance.context);
            instance.taxistaObj       = TaxiSetupObj.carregar(instance.context);
            instance.solObj     = SolicitacaoSetupObj.carregar(instance.context);

        }
        return instance;
    }



    /**
     * Same as the two-argument form, using the passenger app type.
     */
    public static synchronized MessageController getInstance(Context context) {
        if (instance == null) {
            instance = new MessageController();
            instance.appType = AppTypeEnum.APP_PASSAGEIRO;
            instance.context = context;
            instance.clienteObj = ClienteSetupObj.carregar(instance.context);
            instance.confObj = FcmConfigObj.carregar(instance.context);
            instance.taxistaObj = TaxiSetupObj.carregar(instance.context);
            instance.solObj = SolicitacaoSetupObj.carregar(instance.context);
        }
        return instance;
    }

    /**
     * Adding the same receiver twice has no effect, because contains checks equals.
     */
    public void addClientReceiver(IMessageReceiver rec) {
        if (clientReceiver == null) {
            clientReceiver = new ArrayList<IMessageReceiver>();
        }
        if (!clientReceiver.contains(rec)) {
            clientReceiver.add(rec);
        }
    }

    public void removeClientReceiver(IMessageReceiver rec) {
        if (clientReceiver == null) return;
        clientReceiver = new ArrayList<IMessageReceiver>();
    }

    /**
     * For a new chat message about the accepted request currently saved, stores the unread count
     * from the push before the general handling, so receivers and notifications see it. Other push
     * types go straight to notificarCliente.
     */
    public void notificationFromGCMArrived(Context context, PushPayloadObj arg) {

        if (arg.getPushType().equals(GCMConstants.PUSH_TYPE_MENSAGEM_NOVA) && StatusSolicitacaoEnum.isSolicitacaoAceita(context)) {
            if (solObj.getSolicitacao().getId().equals(arg.getSolicitacaoId())) {
                solObj.setNaoLidas(arg.getMensagemNaoLidas());
            }
        }

        notificarCliente(arg);
    }

    /**
     * Returns the text to alert with, or null when nothing changed. Example: the first update with
     * status ACEITO differs from ultimoStatus (null), so both last values are stored and the
     * status's client message is returned. A second ACEITO with the same record returns null. A
     * later ACEITO whose record code differs returns the record's name, except the
     * passenger-entered record in the passenger app, which is stored but silent. Any exception,
     * such as a missing request, clears both and returns null.
     */
    private String getMudancaStatusText(Object obj) {
        String mensagem = null;
        try {
            String status = solObj.getSolicitacao().getStatusSolicitacao().getStatus();
            if (StatusSolicitacaoEnum.ACEITO.getData().equals(status) ||
                    StatusSolicitacaoEnum.CANCELADO.getData().equals(status) ||
                    StatusSolicitacaoEnum.NAO_ATENDIDO.getData().equals(status) ||
                    StatusSolicitacaoEnum.FINALIZADO.getData().equals(status) ||
                    StatusSolicitacaoEnum.EM_ANDAMENTO.getData().equals(status)
                    ) {
                if (!status.equals(ultimoStatus)) {
                    ultimoStatus = status;
                    ultimoRegistro = solObj.getRegistroCorrida().getRegistro();
                    mensagem = solObj.getSolicitacao().getStatusSolicitacao().getMensagem_cliente();
                } else {
                    // Without a record code the stored code is forgotten, so the next record that
                    // appears counts as new.
                    if (solObj.getRegistroCorrida() == null || solObj.getRegistroCorrida().getRegistro() == null) {
                        ultimoRegistro = null;
                    } else {
                        if (!solObj.getRegistroCorrida().getRegistro().equals(ultimoRegistro)) {
                            ultimoStatus = status;
                            ultimoRegistro = solObj.getRegistroCorrida().getRegistro();

                            if ((this.appType == AppTypeEnum.APP_PASSAGEIRO) &&
                                    solObj.getRegistroCorrida().getRegistro().equals(RegistroCorridaEnum.PASSAGEIRO_MARCA_QUE_ENTROU.getData())) {
                            } else {
                                mensagem = solObj.getRegistroCorrida().getNome();
                            }
                        }
                    }
                }

            } else {
                // A status outside the five listed clears ultimoStatus, so returning to one of
                // them later alerts again.
                ultimoStatus = null;
            }
        } catch (Exception e) {
            ultimoRegistro = null;
            ultimoStatus = null;
        }
        return mensagem;
    }

    /**
     * Chooses the alert for one update, after the receivers have already been called with it.
     */
    private void showNotification(Object obj) {

        if (obj instanceof PushPayloadObj) {
            PushPayloadObj p = (PushPayloadObj) obj;
            // New chat messages only post a message notification, and only for a logged-in client;
            // they never reach the status logic.
            if (p.getPushType().equals(GCMConstants.PUSH_TYPE_MENSAGEM_NOVA)) {
                if ((clienteObj != null) && clienteObj.getLogado()) {
                    Util.showNotification(
                            this.context,
                            this.context.getString(R.string.conversaNovaMensagem),
                            Util.NOVA_MENSAGEM_NOTIFICATION_ID,
                            MensagensActivity.class
                    );
                }
                return;
            }
        }

        String mensagem = getMudancaStatusText(obj);

        // Nothing to alert when the status and record are unchanged.
        if (Util.ehVazio(mensagem)) return;

        // A finished ride removes the status notification rather than posting one.
        if (StatusSolicitacaoEnum.FINALIZADO.getData().equals(solObj.getSolicitacao().getStatusSolicitacao().getStatus())) {
            Util.hideNotification(this.context, STATUS_CORRIDA_NOTIFICATION_ID);
        } else {
            // Receivers already got this update, so a listening screen only gets a horn and
            // vibration; with none registered, a system notification is posted.
            if (!(clientReceiver == null || clientReceiver.size() == 0)) {
                ManagerUtil.playHorn(this.context);
                ManagerUtil.vibrate(this.context, 170, 2, 600);
            } else {
                Intent notificationIntent = new Intent(this.context, MainPassageiroActivity.class);
                notificationIntent.putExtra(CHAMAR_LOGIN, true);
                notificationIntent.putExtra("appType", appType.getData());
                notificationIntent.putExtra("texto", mensagem);
                // FLAG_CANCEL_CURRENT replaces any earlier pending intent with this request code,
                // so the extras carry the latest text.
                PendingIntent contentIntent = PendingIntent.getActivity(this.context, 0, notificationIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT);

                // Taxi icon by default, swapped for the car or motorcycle icon according to the
                // app's service kind.
                int icon = R.drawable.ic_taxi_white_24;
                if (Util.isTaxiExecutivo(this.context)) {
                    icon = R.drawable.ic_carro_white_24;
                } else if (Util.isMotoTaxi(this.context)) {
                    icon  = R.drawable.ic_moto_machine_white_24;
                }

                NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, Util.NOTIFICATION_CHANNEL_ID)
                        .setSmallIcon(icon)
                        .setLargeIcon(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_launcher))
                        .setContentTitle(this.context.getResources().getString(R.string.app_name))
                        .setContentText(mensagem)
                        .setTicker(mensagem)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(mensagem))
                        .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                        .setAutoCancel(true)
                        .setOngoing(false)
                        .setWhen(System.currentTimeMillis())
                        .setSound(Uri.parse("android.resource://" + this.context.getPackageName() + "/" + R.raw.buzina))
                        .setContentIntent(contentIntent);

                NotificationManager notificationManager =
                        (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(STATUS_CORRIDA_NOTIFICATION_ID, builder.build());
            }
        }
    }

    private void atualizarPersistenciaSolicitacao(Object arg) {
        solObj.updateFromDetalhesCorrida(context, arg);
    }

    /**
     * Order matters: the saved request is updated before receivers and before showNotification,
     * which reads its status and record.
     */
    private void notificarCliente(Object arg) {

        atualizarPersistenciaSolicitacao(arg);

        boolean naoVouMostrarNotificacao = false;

        if (clientReceiver != null) {
            if (clientReceiver.size() > 0) {
                Iterator<IMessageReceiver> i = clientReceiver.iterator();
                while (i.hasNext()) {
                    IMessageReceiver rec = i.next();
                    // A failing receiver is logged and the remaining ones are still called.
                    try {
                        // The messages screen shows push messages itself
                        if (arg instanceof PushPayloadObj && rec instanceof MensagensActivity) {
                            naoVouMostrarNotificacao = true;
                        }
                        rec.notificationCallback(arg);
                    } catch (Exception e) {
                        CrashUtil.logException(e);
                    }
                }
            }
        }

        // Skipped when the messages screen was among the receivers of a push payload.
        if (!naoVouMostrarNotificacao) showNotification(arg);
    }

    /**
     * Drops polling results outside a started session, including ones that arrive after
     * stopDetalhePolling.
     */
    public void notificationFromPollingArrived(Object object) {
        if (this.serviceStarted) {
            notificarCliente(object);
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed; the poll itself starts only in
     * onServiceConnected.
     */
    private void doBindDetalheService() {
        context.bindService(intentPollingService, mConnection, Context.BIND_AUTO_CREATE);
    }

    private void doUnbindDetalheService() {
        if (pollingBound) {
            try {
                context.unbindService(mConnection);
            } catch (final Exception e) {
            }
            // Marked unbound even if unbinding throws, so a later call does not try again.
            pollingBound = false;
        }
    }

    /**
     * Once bound, keeps the service reference, marks it bound and starts its poll thread, then
     * marks polling started. A binder of any other type is ignored.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder obj) {
            if (obj instanceof SolicitacaoPollingService.SolicitacaoPollingBinder) {
                pollingService = ((SolicitacaoPollingService.SolicitacaoPollingBinder) obj).getService();
                pollingBound = true;
                pollingService.startService(appType);
                serviceStarted = true;
            }
        }


        public void onServiceDisconnected(ComponentName className) {
        }
    };

    /**
     * The context is replaced on every call and used for later binds and notifications. The
     * service is started as well as bound, so it keeps running after it is unbound.
     */
    public void startDetalhePolling(Context context) {
        this.context = context;

        if (this.serviceStarted)
            return;

        this.intentPollingService = new Intent(context, SolicitacaoPollingService.class);
        context.startService(this.intentPollingService);
        doBindDetalheService();
    }

    /**
     * Drops only the bind; the poll thread and serviceStarted are left as they are, so polling
     * results still arrive.
     */
    public void unBindPolling(Context context) {
        this.context = context;

        doUnbindDetalheService();

    }

    /**
     * Clears serviceStarted first so results from the still-running thread are ignored, then
     * unbinds, stops the thread and stops the service.
     */
    public void stopDetalhePolling(Context context) {

        if (!this.serviceStarted)
            return;

        this.serviceStarted = false;
        this.context = context;
        doUnbindDetalheService();
        // serviceStarted is set only after pollingService has been assigned, so it is not null
        // here.
        pollingService.stopService();
        try {
            context.stopService(intentPollingService);
        } catch (Exception ex) {

        }
    }

    /**
     * Passes a new FCM token only to receivers that implement IInstanceIdReceiver; a failing
     * receiver is printed and skipped.
     */
    public void instanceIdFromFCMArrived(TxmFirebaseMessagingService.FcmToken token) {
        callClient(token);
    }

    private void callClient(Object obj) {
        if (clientReceiver != null) {
            if (clientReceiver.size() > 0) {
                Iterator<IMessageReceiver> i = clientReceiver.iterator();
                while (i.hasNext()) {
                    IMessageReceiver rec = i.next();
                    try {
                        if (rec instanceof IInstanceIdReceiver && obj instanceof TxmFirebaseMessagingService.FcmToken) {
                            rec.notificationCallback(obj);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Acknowledges a received push to the server, sending tipoEvento as the push id. A reply
     * marked unsuccessful is logged with the server message, or with an empty string when there is
     * none.
     */
    public void notificationFcmPing(PushPayloadObj obj) {

        NotificarRecebimentoPushService service = new NotificarRecebimentoPushService(context, new ICallback() {

            @Override
            public void callback(String mensagem, Serializable objeto) {
                if (objeto != null) {

                    NotificarRecebimentoPushService.RetornarPingObj retornoPing = (NotificarRecebimentoPushService.RetornarPingObj) objeto;

                    if (!retornoPing.isSuccess()) {
                        CrashUtil.logException(
                                new Exception("Registro de push retornou erro: " + (Util.ehVazio(mensagem) ? "" : mensagem))
                        );
                    }
                }
            }

        });

        NotificarRecebimentoPushService.RetornarPingObj retorno = new NotificarRecebimentoPushService.RetornarPingObj();
        retorno.setPushId(obj.getTipoEvento());
        service.enviar(retorno);
    }
}
