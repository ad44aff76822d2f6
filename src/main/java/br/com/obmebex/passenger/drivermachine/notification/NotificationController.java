/*
 * Stores incoming push payloads in a private SharedPreferences file, skipping any whose
 * notification id is already stored, and starts a background thread to walk the stored entries
 * after each new one. One lazily created instance holds the preferences handle. addNotification
 * and that thread take the same lock, so a scan never overlaps a write.
 */
package br.com.obmebex.passenger.drivermachine.notification;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.obmebex.passenger.drivermachine.obj.GCM.IMessageReceiver;
import br.com.obmebex.passenger.drivermachine.obj.GCM.MessageController;
import br.com.obmebex.passenger.drivermachine.obj.GCM.PayloadObj;

import java.util.ArrayList;

public class NotificationController {

    /**
     * Name of the preferences file. Changing it leaves entries saved under the old name unread.
     */
    private static final String SHARED_PREFS = "SHARED_PREFS_NOTIF";
    /**
     * The one instance, shared by every caller of getInstance.
     */
    private static NotificationController instance;

    private SharedPreferences sp;

    private int contador = 0;

    private Object addNotificationSyncObj = new Object();

    private ArrayList<MessageController> clientList = new ArrayList<MessageController>();

    private NotificationController() {

    }

    public static NotificationController getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationController();
            // Later calls ignore their context, because only the first one's context opens the
            // file.
            instance.sp = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        }

        return instance;
    }

    public void addNotification(PayloadObj payloadObj) {
        boolean exists = false;
        synchronized (addNotificationSyncObj) {
            SharedPreferences.Editor editor = sp.edit();

            for (String key : sp.getAll().keySet()) {
                // Keys have the form millis#idNotificacao#idMsg, so keys[1] is the notification
                // id. For example, id 42 and message 7 give a key ending in #42#7. A key without a
                // '#' throws here.
                String[] keys = key.split("#");

                if (keys[1].equals(payloadObj.getIdNotificacao())) {
                    exists = true;
                    break;
                }
            }

            if (!exists) {
                editor.putString(System.currentTimeMillis() + "#" + payloadObj.getIdNotificacao() + "#" +
                        payloadObj.getIdMsg(), payloadObj.getData());
                editor.commit();
            }
        }

        // This runs outside the lock and only for a new entry, so a duplicate payload neither
        // writes nor starts a thread.
        if (!exists) {
            processNotification();
        }
    }

    public void addClientRegistration(String tipo, IMessageReceiver receiver) {
        processNotification();
    }

    public void processNotification() {
        // Each call starts a fresh thread, and the runnable's lock serializes it with
        // addNotification.
        Thread t = new Thread(processRunnable);
        t.start();
    }

    private Runnable processRunnable = new Runnable() {
        @Override
        public void run() {

            synchronized (addNotificationSyncObj) {
                //pega a lista de notificações pendentes
                for (String key : sp.getAll().keySet()) {

                    String[] keys = key.split("#");
                }
            }
        }
    };
}
