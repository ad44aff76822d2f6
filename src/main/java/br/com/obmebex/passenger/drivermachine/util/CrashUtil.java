package br.com.obmebex.passenger.drivermachine.util;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Crash reporting written through android.util.Log (no crash service is bundled): keys set with
 * setString are kept and printed with each logged exception.
 */
public class CrashUtil {

    private static final String TAG = "CrashUtil";

    /**
     * The LinkedHashMap prints keys in the order they were first set; setting a key again replaces
     * its value.
     */
    private static final Map<String, String> chaves = new LinkedHashMap<String, String>();

    public static void initCrashlytics(Context context) {
        Log.i(TAG, "Relatorio de erros pelo log do aparelho (" + context.getPackageName() + ")");
    }

    public static void setString(String key, String value) {
        synchronized (chaves) {
            chaves.put(key, value);
        }
    }

    public static void logException(Throwable t) {
        String contexto;
        synchronized (chaves) {
            // The map is copied under the lock, so setString on another thread cannot change it
            // while it is printed.
            contexto = chaves.toString();
        }
        Log.e(TAG, "Excecao registrada " + contexto, t);
    }
}
