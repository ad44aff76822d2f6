/*
 * Produces the short hashes that the SMS Retriever API expects in a verification SMS, one per
 * signing certificate. getAppSignatures asks getSignatures for the certificates, which uses the
 * signing-info API on Android P and later and the older signatures field otherwise, then passes
 * each through hash. Certificates whose hash cannot be computed are left out of the list.
 */
package br.com.obmebex.passenger.drivermachine.servico.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Computes the SMS Retriever app hash of each certificate that signs the app: SHA-256 of
 * "packageName signature", first 9 bytes, Base64 without padding or wrapping, first 11 characters.
 */
public class AppSigHelper {

	private static final String TAG = "AppSigHelper";
	private static final String HASH_TYPE = "SHA-256";
	/**
	 * Nine bytes are 72 bits, which Base64 turns into exactly 12 characters; the first 11 of those
	 * are kept.
	 */
	private static final int NUM_HASHED_BYTES = 9;
	private static final int NUM_BASE64_CHAR = 11;

	private final Context ctx;

	public AppSigHelper(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * One hash per signing certificate; an empty list when the package has none or cannot be read.
	 */
	public List<String> getAppSignatures() {
		List<String> appCodes = new ArrayList<>();
		String packageName = ctx.getPackageName();

		for (Signature signature : getSignatures(packageName)) {
			if (signature == null) continue;
			// toCharsString gives the certificate as hex text, and that text, not the raw bytes,
			// is what gets hashed.
			String hash = hash(packageName, signature.toCharsString());
			if (hash != null) appCodes.add(hash);
		}
		return appCodes;
	}

	@SuppressWarnings("deprecation")
	private Signature[] getSignatures(String packageName) {
		PackageManager pm = ctx.getPackageManager();
		try {
			// GET_SIGNING_CERTIFICATES and signingInfo exist only from API 28; older devices go
			// straight to GET_SIGNATURES.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
				SigningInfo signingInfo = info.signingInfo;
				if (signingInfo != null) {
					// The current signers only, without the certificates of past rotations.
					Signature[] signers = signingInfo.getApkContentsSigners();
					if (signers != null && signers.length > 0) return signers;
				}
			}
			// Also reached on P and later when signingInfo is null or has no signers, so a hash
			// can still come from the old field.
			PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			if (info.signatures != null) return info.signatures;
		} catch (PackageManager.NameNotFoundException e) {
			Log.w(TAG, "Pacote não encontrado: " + packageName, e);
		}
		// An empty array rather than null lets the loop in getAppSignatures run with no null
		// check.
		return new Signature[0];
	}

	private static String hash(String packageName, String signature) {
		String appInfo = packageName + " " + signature;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance(HASH_TYPE);
			messageDigest.update(appInfo.getBytes(StandardCharsets.UTF_8));
			// A SHA-256 digest is 32 bytes; only the first 9 are kept.
			byte[] hashSignature = Arrays.copyOfRange(messageDigest.digest(), 0, NUM_HASHED_BYTES);
			String base64Hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP);
			return base64Hash.substring(0, NUM_BASE64_CHAR);
		} catch (NoSuchAlgorithmException e) {
			Log.e(TAG, "SHA-256 indisponível", e);
			// null tells getAppSignatures to skip this certificate.
			return null;
		}
	}
}
