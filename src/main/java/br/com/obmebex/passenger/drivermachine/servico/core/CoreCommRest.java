package br.com.obmebex.passenger.drivermachine.servico.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Posts a JSON body to an absolute URL on a background thread and hands the HTTP status and the
 * reply body (the error body for a non-2xx status) to the ICallback3 on the main thread; a failed
 * connection gives status -1 and a null body. Replies reach the caller only through ICallback3.
 */
public class CoreCommRest {

	private static final String TAG = "CoreCommRest";
	private static final String CHARSET = "UTF-8";

	private final int timeoutSeconds;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile ICallback3 callback3;

	/**
	 * @param ctx contexto (não guardado: a resposta não depende dele)
	 * @param callback não usado: as respostas chegam só pelo ICallback3 (pode ser null)
	 * @param callback3 recebe status HTTP e corpo (pode ser definido depois com setCallback3)
	 * @param timeoutSeconds timeout usado quando doPost recebe um valor não positivo
	 */
	public CoreCommRest(Context ctx, ICallback callback, ICallback3 callback3, int timeoutSeconds) {
		this.callback3 = callback3;
		this.timeoutSeconds = timeoutSeconds;
	}

	public ICallback3 getCallback3() {
		return callback3;
	}

	public void setCallback3(ICallback3 callback3) {
		this.callback3 = callback3;
	}

	/**
	 * POSTs json (Content-Type application/json) with the extra headers (may be null).
	 * @param timeoutSeconds connect and read timeout; zero or less uses the constructor's value
	 */
	public void doPost(final String absoluteUrl, final String json, final Map<String, String> headers,
					   int timeoutSeconds) {
		// Seconds become milliseconds here; a zero or negative argument takes the constructor's
		// value, so 0 with a constructor value of 30 gives 30000.
		final int timeoutMs = (timeoutSeconds > 0 ? timeoutSeconds : this.timeoutSeconds) * 1000;

		new Thread(new Runnable() {
			@Override
			public void run() {
				int status = -1;
				String body = null;
				HttpURLConnection conn = null;
				try {
					// The body is encoded before the connection opens, so a null json sends an
					// empty body and its byte length is known for the fixed-length mode.
					byte[] dados = (json == null ? "" : json).getBytes(CHARSET);
					conn = (HttpURLConnection) new URL(absoluteUrl).openConnection();
					// A negative product is clamped to 0, which HttpURLConnection treats as no
					// timeout at all.
					conn.setConnectTimeout(Math.max(timeoutMs, 0));
					conn.setReadTimeout(Math.max(timeoutMs, 0));
					conn.setUseCaches(false);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
					conn.setRequestProperty("Accept", "application/json");
					if (headers != null) {
						for (Map.Entry<String, String> h : headers.entrySet()) {
							if (h.getKey() != null && h.getValue() != null)
								conn.setRequestProperty(h.getKey(), h.getValue());
						}
					}
					// This must come before getOutputStream; it sends a Content-Length header, 2
					// for "{}", instead of buffering the whole body.
					conn.setFixedLengthStreamingMode(dados.length);
					OutputStream out = conn.getOutputStream();
					try {
						out.write(dados);
					} finally {
						out.close();
					}

					// Any status outside 200 to 299 is read from the error stream.
					int codigo = conn.getResponseCode();
					String resposta = CoreCommJ.ler(codigo >= 200 && codigo < 300
							? conn.getInputStream() : conn.getErrorStream());
					status = codigo;
					body = resposta;
				} catch (IOException | RuntimeException e) {
					Log.w(TAG, "Falha de conexão em " + absoluteUrl, e);
					status = -1;
					body = null;
				} finally {
					// This runs on every path, including failure, so the connection is always
					// released.
					if (conn != null) conn.disconnect();
				}

				final int st = status;
				final String corpo = body;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// The field is read when the reply is delivered, so a callback set with
						// setCallback3 after doPost still receives it.
						ICallback3 cb = callback3;
						if (cb != null)
							cb.callback(st, corpo);
						else
							Log.w(TAG, "Resposta de " + absoluteUrl + " sem ICallback3: HTTP " + st);
					}
				});
			}
		}, "CoreCommRest").start();
	}
}
