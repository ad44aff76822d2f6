package br.com.obmebex.passenger.drivermachine.notification;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import br.com.obmebex.passenger.drivermachine.passageiro.MainPassageiroActivity;

/**
 * Bound service that posts a single delayed status bar notification and keeps itself running.
 */
public class PoolingService extends IntentService {

    /**
     * Counter shown in ticker, title and extras; it rises by one each time a notification is
     * posted.
     */
    private int contador = 1;

    public PoolingService() {
        super("PoolingService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {

    }

    // local binder
    private final IBinder mBinder = new LocalBinder();

    public class LocalBinder extends Binder {
        public PoolingService getService() {
            return PoolingService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        // Must run before showNotification or onDestroy, both of which use mNM.
        mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

    }

    /**
     * @param txtStatusBar - status bar text
     * @param txtTitulo    - notification title
     * @param txtTexto     - scroll text
     * @param txtTempo     - notification delay in seconds
     */
    public void showNotification(CharSequence txtStatusBar,
                                 CharSequence txtTitulo, CharSequence txtTexto, CharSequence txtTempo) {
        // Prepare message
        this.txtStatusBar = txtStatusBar;
        this.txtTexto = txtTexto;
        this.txtTitulo = txtTitulo;
        this.txtTempo = txtTempo;

        // Show notification
        showNotification();
    }

    private CharSequence txtStatusBar;
    private CharSequence txtTexto;
    private CharSequence txtTitulo;
    private CharSequence txtTempo;

    /**
     * <div>
     * <b>Método:</b>Show a notification while this service is running.
     * <div>
     */
    private void showNotification() {
        // variables for notification
        final Notification.Builder[] myNoti = {null};
        final Intent[] intent = new Intent[1];
        final PendingIntent[] pendingIntent = new PendingIntent[1];

        // A missing or non-numeric delay leaves 0, so the notification is posted right away.
        int mSegundos = 0;
        try {
            mSegundos = Integer.parseInt(txtTempo.toString());
        } catch (Exception e) {

        }

        // Runs on the thread that built the Handler field, which is the thread that created the
        // service.
        handler.postDelayed(new Runnable() {
            public void run() {
                myNoti[0] = new Notification.Builder(PoolingService.this);

                // set the notification properties.
                myNoti[0].setSmallIcon(android.R.drawable.ic_dialog_info);
                // The text fields are read when the Runnable runs, so a later showNotification
                // call before the delay ends changes this text.
                myNoti[0].setTicker(contador + " - " + txtStatusBar);
                myNoti[0].setContentTitle(txtTitulo + " - " + contador);
                myNoti[0].setContentText(txtTexto);
                myNoti[0].setWhen(System.currentTimeMillis());

                // Tapping it opens the main screen through the trampoline, with the text as the
                // payload.
                intent[0] = new Intent(PoolingService.this, StatusBarNotificationActivity.class);
                intent[0].putExtra("className", MainPassageiroActivity.class.getName())
                        .putExtra("payload", txtTexto + " - " + contador);

                // The PendingIntent to launch our activity if the user selects
                // this notification
                pendingIntent[0] = PendingIntent.getActivity(PoolingService.this,
                        0, intent[0], Intent.FLAG_ACTIVITY_NEW_TASK);

                myNoti[0].setContentIntent(pendingIntent[0]);

                // uses the default sound, vibration and lights.
                myNoti[0].setDefaults(Notification.DEFAULT_ALL);

                // set the notification to auto-cancel so that once the user
                // clicks on it, it will go away.
                myNoti[0].setOngoing(true).setAutoCancel(true);

                contador++;

                // send the notification.
                mNM.notify(NOTIFICATION, myNoti[0].build());
            }
        }, mSegundos * 1000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed.
        Log.i("LocalService", "Received start id " + startId + ": " + intent);
        // START_STICKY - so it runs until we explicitly call stop
        return START_STICKY;
    }

    /**
     * The service is no longer used and is being destroyed
     */
    @Override
    public void onDestroy() {
        // Drop a notification still waiting for its delay, then cancel the persistent one.
        handler.removeCallbacksAndMessages(null);
        mNM.cancel(NOTIFICATION);
        // Tell the user we stopped.
        Toast.makeText(this, "Serviço parado", Toast.LENGTH_SHORT).show();
    }

    private NotificationManager mNM;

    private Handler handler = new Handler();


    /**
     * The identifier for this type of notification.
     */
    public static final int NOTIFICATION = 1;
}
