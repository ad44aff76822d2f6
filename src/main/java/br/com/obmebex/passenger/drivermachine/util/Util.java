package br.com.obmebex.passenger.drivermachine.util;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import br.com.obmebex.passenger.drivermachine.R;
import br.com.obmebex.passenger.drivermachine.obj.enumerator.TipoBandeiraEnum;
import br.com.obmebex.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.obmebex.passenger.drivermachine.servico.core.ICallback;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * General helpers: warning dialogs, settings read from resources, location permission, push
 * expiry, brand type checks, notifications, language choice and logging.
 */
public class Util {

    private static final String TAG = "DriverMachine";

    /** Id of the "new chat message" notification. */
    public static final int NOVA_MENSAGEM_NOTIFICATION_ID = 116;

    /** Request code of the location permission request (fine and coarse together). */
    public static final int LOCATION_PERMISSION_REQUEST = 1508;

    public static final String NOTIFICATION_CHANNEL_ID = "TXM_NOTIFICATION_CHANNEL_ID";

    /**
     * True for null, "" and text made only of blanks.
     */
    public static boolean ehVazio(String texto) {
        // trim removes every character up to the space, so tabs and line breaks count as blank.
        return texto == null || texto.trim().length() == 0;
    }

    /**
     * True when the text is a whole number that fits an int.
     */
    public static boolean ehNumeroValido(String texto) {
        // null, "2147483648" and "1.5" all give false; "+7" and "-7" give true.
        try {
            Integer.parseInt(texto);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static void showMessageAviso(Activity activity, int resId, ICallback callback) {
        showMessageAviso(activity, activity.getString(resId), callback);
    }

    /**
     * Shows a warning dialog with an OK button; the callback (may be null) runs when the dialog
     * is dismissed. Must be called on the main thread. A finishing activity shows nothing and
     * the callback runs at once.
     */
    public static void showMessageAviso(Activity activity, final String mensagem, final ICallback callback) {
        // A finishing activity cannot show a dialog, so the callback is still called in order to
        // keep the caller's flow going.
        if (activity.isFinishing()) {
            if (callback != null) callback.callback(mensagem, null);
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.aviso)
                .setMessage(mensagem)
                .setPositiveButton(R.string.ok, null)
                .create();
        // Dismissal covers OK, back and a touch outside, so the callback runs exactly once however
        // the dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (callback != null) callback.callback(mensagem, null);
            }
        });
        dialog.show();
    }

    public static String getAppKey(Context context) {
        return context.getString(R.string.app_key);
    }

    /**
     * Base URL of the SMS verification service, ending with "/".
     */
    public static String getURLSMS(Context context) {
        return context.getString(R.string.url_sms);
    }

    public static void log(String mensagem) {
        // valueOf turns null into "null", because android.util.Log rejects a null message.
        Log.d(TAG, String.valueOf(mensagem));
    }

    /**
     * True when both fine and coarse location are granted; otherwise, when pedir is true, asks
     * for both with request code 1508 (the answer goes to the activity's
     * onRequestPermissionsResult).
     */
    public static boolean hasLocationPermission(Activity activity, boolean pedir) {
        boolean fine = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        // Both permissions are required here, while LocationGooglePlayRetriever accepts either
        // one.
        if (fine && coarse) {
            return true;
        }
        if (pedir) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    LOCATION_PERMISSION_REQUEST);
        }
        return false;
    }

    /**
     * The expiration is "yyyy-MM-dd HH:mm:ss" in the device's time zone. No date, or one that
     * cannot be read, is not expired.
     */
    public static boolean pushIsExpired(String expiration) {
        if (ehVazio(expiration)) return false;
        // Locale.US keeps the digits ASCII on any device. Non-lenient parsing rejects values such
        // as month 13 instead of rolling them over.
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        formato.setLenient(false);
        try {
            Date data = formato.parse(expiration.trim());
            // A date equal to now is not yet expired.
            return data.before(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    public static boolean isTaxiExecutivo(Context context) {
        // The constant is placed first, so a missing brand type gives false instead of throwing.
        return TipoBandeiraEnum.EXECUTIVO.getData().equalsIgnoreCase(ClienteSetupObj.carregar(context).getTipoBandeira());
    }

    public static boolean isMotoTaxi(Context context) {
        return TipoBandeiraEnum.MOTOTAXI.getData().equalsIgnoreCase(ClienteSetupObj.carregar(context).getTipoBandeira());
    }

    /**
     * Posts a notification with the app name and the text; touching it opens the given activity.
     * The same id replaces an earlier notification.
     */
    public static void showNotification(Context context, String texto, int id, Class<?> activity) {
        Intent intent = new Intent(context, activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android 12 and later require an explicit mutability flag; FLAG_IMMUTABLE exists from
            // API 23.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // The notification id doubles as the request code, so each id gets its own PendingIntent,
        // updated in place when it is reused.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, flags);

        // On Android 8 and later the notification appears only if a channel with this id exists.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_taxi_white_24)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(texto)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(texto))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(contentIntent);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, builder.build());
    }

    public static void hideNotification(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }

    /**
     * Picks the text of the device language: English for "en", Spanish for "es", Portuguese
     * otherwise.
     */
    public static String getMessageFromIdioma(String pt, String en, String es) {
        // Regional variants such as pt-BR report only "pt"; every language other than en and es
        // falls back to Portuguese.
        String idioma = Locale.getDefault().getLanguage();
        if ("en".equals(idioma)) return en;
        if ("es".equals(idioma)) return es;
        return pt;
    }

    /**
     * Logs an analytics event whose parameter holds the given values (the non-null ones, joined
     * with "/"; empty when both are null). Nothing is logged without an analytics instance.
     */
    public static void logFAEvent(FirebaseAnalytics fa, String evento, String parametro, Object valor1, Object valor2) {
        if (fa == null) return;
        StringBuilder valor = new StringBuilder();
        // valor1 10 with valor2 null gives "10"; 10 and 20 give "10/20"; null with 20 gives "20".
        if (valor1 != null) valor.append(valor1);
        if (valor2 != null) {
            if (valor.length() > 0) valor.append('/');
            valor.append(valor2);
        }
        Bundle bundle = new Bundle();
        bundle.putString(parametro, valor.toString());
        fa.logEvent(evento, bundle);
    }
}
