package br.com.obmebex.passenger.drivermachine.servico.core;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Works around the TLS setup of Android versions before 6: there, every HTTPS connection of
 * HttpsURLConnection gets a socket factory from a TLSv1.2 context with TLS 1.1 and 1.2 enabled. From
 * Android 6 on there is nothing to fix. The new factory is used by every connection opened after
 * the fix, so no restart is ever needed.
 */
public class BugFixerSSLPriorAndroid6 {

	private static final String TAG = "BugFixerSSL";
	private static final String[] PROTOCOLOS_TLS = {"TLSv1.1", "TLSv1.2"};

	private static boolean fixed = false;

	/**
	 * @return true when HTTPS can be used: Android 6 or later, or the fix was applied; false when
	 *         the fix could not be applied
	 */
	public static synchronized boolean doFix(Context ctx) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) return true;
		if (fixed) return true;

		try {
			SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
			sslContext.init(null, null, null);
			HttpsURLConnection.setDefaultSSLSocketFactory(new TlsSocketFactory(sslContext.getSocketFactory()));
			fixed = true;
		} catch (GeneralSecurityException e) {
			Log.e(TAG, "Não foi possível habilitar TLS 1.2", e);
		}
		return fixed;
	}

	/**
	 * Whether the app has to be restarted for the fix to take effect: never, because the socket
	 * factory set by doFix serves every later connection of this process.
	 */
	public static boolean getNeedRestart() {
		return false;
	}

	/**
	 * Enables TLS 1.1 and 1.2 (when supported) on every socket of the wrapped factory.
	 */
	private static class TlsSocketFactory extends SSLSocketFactory {
		private final SSLSocketFactory delegate;

		TlsSocketFactory(SSLSocketFactory delegate) {
			this.delegate = delegate;
		}

		private Socket habilitar(Socket socket) {
			if (socket instanceof SSLSocket) {
				SSLSocket ssl = (SSLSocket) socket;
				List<String> suportados = Arrays.asList(ssl.getSupportedProtocols());
				List<String> habilitados = new ArrayList<>(Arrays.asList(ssl.getEnabledProtocols()));
				for (String p : PROTOCOLOS_TLS) {
					if (suportados.contains(p) && !habilitados.contains(p)) habilitados.add(p);
				}
				ssl.setEnabledProtocols(habilitados.toArray(new String[0]));
			}
			return socket;
		}

		@Override
		public String[] getDefaultCipherSuites() {
			return delegate.getDefaultCipherSuites();
		}

		@Override
		public String[] getSupportedCipherSuites() {
			return delegate.getSupportedCipherSuites();
		}

		@Override
		public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
			return habilitar(delegate.createSocket(s, host, port, autoClose));
		}

		@Override
		public Socket createSocket() throws IOException {
			return habilitar(delegate.createSocket());
		}

		@Override
		public Socket createSocket(String host, int port) throws IOException {
			return habilitar(delegate.createSocket(host, port));
		}

		@Override
		public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
			return habilitar(delegate.createSocket(host, port, localHost, localPort));
		}

		@Override
		public Socket createSocket(InetAddress host, int port) throws IOException {
			return habilitar(delegate.createSocket(host, port));
		}

		@Override
		public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
			return habilitar(delegate.createSocket(address, port, localAddress, localPort));
		}
	}
}
