/*
 * Process-wide setup that runs before any screen. It starts crash reporting, creates the
 * notification channel used by push notifications, and registers a receiver that calls
 * ConnectivityObj.getInstance on every connectivity broadcast. It also lazily provides the single
 * FirebaseAnalytics instance that BaseFragmentActivity reads in onCreate.
 */
package br.com.obmebex.passenger.drivermachine;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

import br.com.obmebex.passenger.drivermachine.obj.shared.ConnectivityObj;
import br.com.obmebex.passenger.drivermachine.util.CrashUtil;
import br.com.obmebex.passenger.drivermachine.util.Util;

import com.google.firebase.analytics.FirebaseAnalytics;

public class CustomApplication extends MultiDexApplication {

    protected FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate() {

        super.onCreate();

        CrashUtil.initCrashlytics(this);
        createNotificationChannel();

        // Each connectivity change reaches the screen registered with ConnectivityObj.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityObj.getInstance(context);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void createNotificationChannel() {
        // Notification channels exist only from Android 8.0 (API 26); on older versions nothing is
        // created and notifications post without a channel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(Util.NOTIFICATION_CHANNEL_ID, "Notificações gerais", NotificationManager.IMPORTANCE_HIGH);
            channel.setShowBadge(false);
            channel.setDescription("Avisos e alertas da corrida em andamento");

            NotificationManager manager = getSystemService(NotificationManager.class);
            // Creating a channel with an id that already exists does not add a second one, so
            // repeating this at every process start leaves a single channel.
            manager.createNotificationChannel(channel);
        }
    }

    /** Access a Firebase Analytics instance. */
    public synchronized FirebaseAnalytics getDefaultFirebaseAnalyticsInstance() {

        // Because the method is synchronized, concurrent first calls share one instance instead of
        // each creating their own.
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        return mFirebaseAnalytics;
    }

    private static final boolean DRY_RUN = false;
    private static final String TRACKING_PREF_KEY = "trackingPreference";
    private static final int GA_DISPATCH_PERIOD = 30;
}
