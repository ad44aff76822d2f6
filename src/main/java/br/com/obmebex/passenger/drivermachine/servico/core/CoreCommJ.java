package br.com.obmebex.passenger.drivermachine.servico.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import br.com.obmebex.passenger.drivermachine.R;
import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;
import br.com.obmebex.passenger.drivermachine.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Base of the app's HTTP services. The address is the server base URL (the string resource
 * url_servidor) followed by the service's relative URL; the parameters of prepareToSend go as a
 * query string (GET) or as a form body (POST). The request runs on a background thread of its own,
 * prepareToReceive parses the reply on that thread, and the result reaches the callback on the main
 * thread: a null object when the connection fails, the status is not 2xx or the reply cannot be
 * read. The progress dialog and the server's error messages are shown only when the context is an
 * Activity.
 */
@SuppressWarnings("deprecation") // android.app.ProgressDialog: still available, no androidx theme needed
public abstract class CoreCommJ {

	private static final String TAG = "CoreCommJ";
	private static final String CHARSET = "UTF-8";
	/**
	 * Connect and read timeouts are given in milliseconds. The read timeout limits each blocking
	 * read, not the whole reply.
	 */
	private static final int CONNECT_TIMEOUT_MS = 15000;
	private static final int READ_TIMEOUT_MS = 30000;

	protected Context ctx;

	private final BaseCallback callback;
	private final String relativeUrl;
	private final boolean get;
	/**
	 * Bound to the main looper, so results reach the callback on the main thread whatever thread
	 * called enviar.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private boolean showProgress = false;
	private boolean showError = true;

	/**
	 * @param ctx contexto (uma Activity para mostrar progresso e erros)
	 * @param callback ICallback ou ICallback2 que recebe o resultado (pode ser null)
	 * @param relativeUrl endereço do serviço, relativo à URL do servidor
	 * @param get true envia um GET com parâmetros na URL, false um POST de formulário
	 */
	public CoreCommJ(Context ctx, BaseCallback callback, String relativeUrl, boolean get) {
		this.ctx = ctx;
		this.callback = callback;
		this.relativeUrl = relativeUrl;
		this.get = get;
	}

	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}

	public void setShowError(boolean showError) {
		this.showError = showError;
	}

	/**
	 * Text of the progress dialog; services override it with their own message.
	 */
	protected String getProgressMessage() {
		return ctx.getResources().getString(R.string.carregando);
	}

	/**
	 * Parses the reply body; runs on the request's background thread. An exception counts as an
	 * unreadable reply.
	 */
	protected abstract Serializable prepareToReceive(String response);

	/**
	 * Parameters of the request, or null when there are none.
	 */
	protected abstract Map<String, Object> prepareToSend();

	/**
	 * Adds the key whatever the value; a null value is sent as an empty string.
	 */
	protected void addParam(Map<String, Object> params, String key, Object value) {
		params.put(key, value == null ? "" : value);
	}

	/**
	 * Base version: sends without reading the object (each service stores it first).
	 */
	public boolean enviar(DefaultObj objeto) {
		return enviar();
	}

	/**
	 * Reads the parameters now, then starts the request on a new thread.
	 * @return true when the request was started; false when the parameters could not be built
	 *         (the callback then receives the failure)
	 */
	public boolean enviar() {
		// This is the message for every failure; a reply that parses replaces it with its body.
		final String msgErroConexao = ctx.getResources().getString(R.string.erroConexao);
		final Map<String, Object> params;
		final String url;

		try {
			// The parameters are fixed here, on the caller's thread. Later changes to the
			// service's object do not alter this request.
			params = prepareToSend();
			url = montarUrl(params);
		} catch (RuntimeException e) {
			Log.e(TAG, "Falha ao preparar " + relativeUrl, e);
			// Posted rather than called, so the callback never runs inside enviar, even on the
			// main thread.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					entregar(null, msgErroConexao, null);
				}
			});
			return false;
		}

		final Activity activity = (ctx instanceof Activity) ? (Activity) ctx : null;
		// Without an Activity no dialog can be shown, so showProgress has no effect.
		final boolean comProgresso = showProgress && activity != null;

		final Runnable requisicao = new Runnable() {
			@Override
			public void run() {
				// The dialog is null when the Activity is finishing or showing it fails; entregar
				// accepts null.
				final ProgressDialog dialog = comProgresso ? mostrarProgresso(activity) : null;
				new Thread(new Runnable() {
					@Override
					public void run() {
						executar(url, params, msgErroConexao, dialog);
					}
				}, "CoreCommJ " + relativeUrl).start();
			}
		};

		if (comProgresso && Looper.myLooper() != Looper.getMainLooper()) {
			// The dialog must be created on the main thread, before the request starts.
			mainHandler.post(requisicao);
		} else {
			// On the main thread, or without progress, the request starts from the caller's
			// thread.
			requisicao.run();
		}

		return true;
	}

	private String montarUrl(Map<String, Object> params) {
		String base = ctx.getResources().getString(R.string.url_servidor);
		String rel = relativeUrl == null ? "" : relativeUrl;

		String url;
		// Exactly one slash joins the two parts: base "b/" with "/s" gives "b/s", and "b" with "s"
		// gives "b/s". An empty relative URL leaves the base unchanged.
		if (base.endsWith("/") && rel.startsWith("/"))
			url = base + rel.substring(1);
		else if (!base.endsWith("/") && !rel.startsWith("/") && rel.length() > 0)
			url = base + "/" + rel;
		else
			url = base + rel;

		if (get) {
			String query = codificar(params);
			// An empty query adds nothing. A URL that already has a '?' gets '&' instead.
			if (query.length() > 0)
				url += (url.indexOf('?') >= 0 ? "&" : "?") + query;
		}
		return url;
	}

	private static String codificar(Map<String, Object> params) {
		StringBuilder sb = new StringBuilder();
		if (params == null) return "";

		try {
			for (Map.Entry<String, Object> e : params.entrySet()) {
				// Null keys are skipped. A null value is sent as "k=".
				if (e.getKey() == null) continue;
				if (sb.length() > 0) sb.append('&');
				Object v = e.getValue();
				// Form encoding is used: "a b&c" becomes "a+b%26c".
				sb.append(URLEncoder.encode(e.getKey(), CHARSET))
						.append('=')
						.append(URLEncoder.encode(v == null ? "" : String.valueOf(v), CHARSET));
			}
		} catch (UnsupportedEncodingException ex) {
			// The platform always supports UTF-8, so this line is not reached.
			throw new IllegalStateException(ex);
		}
		return sb.toString();
	}

	private ProgressDialog mostrarProgresso(Activity activity) {
		// A finishing Activity cannot show a window, so no dialog is shown.
		if (activity.isFinishing()) return null;
		try {
			ProgressDialog dialog = new ProgressDialog(activity);
			dialog.setMessage(getProgressMessage());
			dialog.setIndeterminate(true);
			// Not cancelable: only entregar closes it.
			dialog.setCancelable(false);
			dialog.show();
			return dialog;
		} catch (RuntimeException e) {
			Log.w(TAG, "Progresso não exibido", e);
			return null;
		}
	}

	/**
	 * Runs on the background thread: the HTTP exchange and prepareToReceive.
	 */
	private void executar(String url, Map<String, Object> params, String msgErroConexao,
						  final ProgressDialog dialog) {
		Serializable resultado = null;
		String mensagem = msgErroConexao;

		String body = null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
			conn.setReadTimeout(READ_TIMEOUT_MS);
			conn.setUseCaches(false);
			conn.setRequestProperty("Accept", "application/json");

			if (get) {
				conn.setRequestMethod("GET");
			} else {
				// Encoded before connecting so the byte length is known for fixed-length
				// streaming.
				byte[] form = codificar(params).getBytes(CHARSET);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				// The body is sent with a Content-Length and is not buffered by the connection.
				conn.setFixedLengthStreamingMode(form.length);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(form);
				} finally {
					out.close();
				}
			}

			int status = conn.getResponseCode();
			// On a status that is not 2xx the body is not read, so the callback gets a null result
			// with the connection message.
			if (status >= 200 && status < 300) {
				body = ler(conn.getInputStream());
			} else {
				Log.w(TAG, relativeUrl + " respondeu HTTP " + status);
			}
		} catch (IOException | RuntimeException e) {
			Log.w(TAG, "Falha de conexão em " + relativeUrl, e);
		} finally {
			if (conn != null) conn.disconnect();
		}

		if (body != null) {
			try {
				resultado = prepareToReceive(body);
				// A reply that parses makes its raw body the message; a null parse keeps the
				// connection message.
				if (resultado != null) mensagem = body;
			} catch (RuntimeException e) {
				Log.w(TAG, "Resposta ilegível de " + relativeUrl, e);
				resultado = null;
			}
		}

		// When a DefaultObj reports failure, its joined errors replace the message; with no errors
		// listed, the body stays as the message.
		if (resultado instanceof DefaultObj && !((DefaultObj) resultado).isSuccess()) {
			String erros = juntarErros((DefaultObj) resultado);
			if (erros.length() > 0) mensagem = erros;
		}

		final Serializable obj = resultado;
		final String msg = mensagem;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				entregar(obj, msg, dialog);
			}
		});
	}

	/**
	 * Main thread: dismisses the dialog, shows the server's errors when asked to, then calls back.
	 */
	private void entregar(Serializable obj, String mensagem, ProgressDialog dialog) {
		// Dismissed before any warning or callback. Dismissing can throw when the window is
		// already gone, hence the catch.
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (RuntimeException e) {
				Log.w(TAG, "Progresso já fechado", e);
			}
		}

		// Errors are shown only when showError is on, ctx is an Activity and a DefaultObj reports
		// failure. A null result shows nothing here.
		if (showError && ctx instanceof Activity && obj instanceof DefaultObj
				&& !((DefaultObj) obj).isSuccess()) {
			String erros = juntarErros((DefaultObj) obj);
			Activity activity = (Activity) ctx;
			if (erros.length() > 0 && !activity.isFinishing())
				Util.showMessageAviso(activity, erros, null);
		}

		// A null callback, or a BaseCallback of any other type, receives nothing.
		if (callback instanceof ICallback2) {
			// success requires a non-null result and, for a DefaultObj, isSuccess(); any other
			// Serializable counts as success.
			boolean success = obj != null && (!(obj instanceof DefaultObj) || ((DefaultObj) obj).isSuccess());
			((ICallback2) callback).callback(mensagem, obj, success);
		} else if (callback instanceof ICallback) {
			((ICallback) callback).callback(mensagem, obj);
		}
	}

	private static String juntarErros(DefaultObj obj) {
		StringBuilder sb = new StringBuilder();
		String[] erros = obj.getErros();
		if (erros == null) return "";
		for (String erro : erros) {
			// Null and empty entries are dropped: {"a", "", null, "b"} gives "a\nb".
			if (erro == null || erro.length() == 0) continue;
			if (sb.length() > 0) sb.append('\n');
			sb.append(erro);
		}
		return sb.toString();
	}

	/**
	 * The whole stream as UTF-8 text; "" for no stream. Also used by CoreCommRest.
	 */
	static String ler(InputStream in) throws IOException {
		if (in == null) return "";
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) buf.write(b, 0, n);
			// The bytes are decoded once at the end, so a UTF-8 character split across two
			// 4096-byte reads stays whole.
			return buf.toString(CHARSET);
		} finally {
			// The stream is closed even when reading fails.
			in.close();
		}
	}
}
