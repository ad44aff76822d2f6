package br.com.obmebex.passenger.drivermachine.servico.core;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.security.GeneralSecurityException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Works around the TLS setup of Android versions before 6: there, HttpsURLConnection is given the
 * socket factory of a TLSv1.2 context. From Android 6 on there is nothing to fix. The factory
 * serves every connection opened after the fix, so no restart is ever needed.
 */
public class BugFixerSSLPriorAndroid6 {

	/**
	 * Read and written only inside the synchronized doFix.
	 */
	private static boolean fixed = false;

	/**
	 * @return true when HTTPS can be used: Android 6 or later, or the fix was applied
	 */
	public static synchronized boolean doFix(Context ctx) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || fixed) return true;

		try {
			SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
			// Null arguments make the context use the platform's default key managers, trust
			// managers and random source.
			sslContext.init(null, null, null);
			HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
			fixed = true;
		} catch (GeneralSecurityException e) {
			Log.e("BugFixerSSL", "Não foi possível habilitar TLS 1.2", e);
		}
		// false when the TLSv1.2 context could not be set up; the next call tries again.
		return fixed;
	}

	public static boolean getNeedRestart() {
		return false;
	}
}
