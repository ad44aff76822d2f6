package br.com.obmebex.passenger.drivermachine.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import br.com.obmebex.passenger.drivermachine.R;
import br.com.obmebex.passenger.drivermachine.obj.shared.FcmConfigObj;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

/**
 * Device helpers: network state, the app version, the push token refresh, the horn and vibration.
 */
public class ManagerUtil {

	private static final String TAG = "ManagerUtil";

	/**
	 * True when the active network is connected.
	 */
	@SuppressWarnings("deprecation")
	public static boolean isDeviceOnline(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) return false;

		// There is no active network when this is null, so the device counts as offline.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * The installed versionCode, 0 when the package cannot be read.
	 */
	@SuppressWarnings("deprecation")
	public static int getAppVersionCode(Context ctx) {
		PackageInfo info = getPackageInfo(ctx);
		// 0 also means unknown, so a comparison with a stored version treats an unreadable package
		// as an old version.
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * The installed versionName, "" when the package cannot be read.
	 */
	public static String getAppVersion(Context ctx) {
		PackageInfo info = getPackageInfo(ctx);
		return (info == null || info.versionName == null) ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "Pacote não encontrado", e);
			return null;
		}
	}

	/**
	 * Asks for the FCM token and, when it arrives (on the main thread), stores it with the current
	 * version code in FcmConfigObj.
	 */
	public static void refreshPushToken(Context ctx) {
		// The application context is kept because the listener can run after the calling activity
		// is gone.
		final Context appCtx = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;

		FirebaseInstanceId.getInstance().getInstanceId()
				.addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
					@Override
					public void onSuccess(InstanceIdResult result) {
						// A missing or blank token is ignored, so the stored one is not
						// overwritten.
						if (result == null || Util.ehVazio(result.getToken())) return;
						guardarPushToken(appCtx, result.getToken());
					}
				});
	}

	/**
	 * Stores the push token with the installed version code, so ChooseActivity refreshes it
	 * again only after an upgrade.
	 */
	public static void guardarPushToken(Context ctx, String token) {
		FcmConfigObj conf = FcmConfigObj.carregar(ctx);
		conf.setToken(token);
		// The version is the one installed when the token arrives.
		conf.setVersion(getAppVersionCode(ctx));
		conf.salvar(ctx);
	}

	/**
	 * Plays the horn sound once and releases the player when it ends.
	 */
	public static void playHorn(Context ctx) {
		MediaPlayer player = MediaPlayer.create(ctx, R.raw.buzina);
		if (player == null) {
			Log.w(TAG, "Som da buzina indisponível");
			return;
		}

		// No reference to the player is kept, so this listener is the only release once playback
		// starts.
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		try {
			player.start();
		} catch (IllegalStateException e) {
			Log.w(TAG, "Falha ao tocar a buzina", e);
			// The completion listener never fires when start fails, so the player is released
			// here.
			player.release();
		}
	}

	/**
	 * Vibrates `vezes` times for `duracaoMs` each, with `intervaloMs` between them.
	 */
	@SuppressWarnings("deprecation")
	public static void vibrate(Context ctx, int duracaoMs, int vezes, int intervaloMs) {
		if (vezes <= 0 || duracaoMs <= 0) return;

		Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator == null || !vibrator.hasVibrator()) return;

		// [0, d, gap, d, gap, ..., d]: no initial delay, `vezes` pulses.
		long[] padrao = new long[vezes * 2];
		padrao[0] = 0;
		// With vezes 3, duracaoMs 200 and intervaloMs 100 this gives [0,200,100,200,100,200]; a
		// negative gap becomes 0.
		for (int i = 0; i < vezes; i++) {
			padrao[1 + i * 2] = duracaoMs;
			if (i < vezes - 1) padrao[2 + i * 2] = Math.max(intervaloMs, 0);
		}

		try {
			// A repeat index of -1 plays the pattern once.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				vibrator.vibrate(VibrationEffect.createWaveform(padrao, -1));
			else
				vibrator.vibrate(padrao, -1);
		} catch (SecurityException e) {
			Log.w(TAG, "Sem permissão para vibrar", e);
		}
	}
}
