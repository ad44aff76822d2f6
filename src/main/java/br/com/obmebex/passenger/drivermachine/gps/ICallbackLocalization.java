package br.com.obmebex.passenger.drivermachine.gps;

import com.google.android.gms.common.ConnectionResult;

/**
 * Receives location fixes and errors; calls may come from any thread.
 */
public interface ICallbackLocalization {

	/**
	 * May run on any thread, so touch views only after switching to the main thread.
	 */
	void measurementTaken(GPSDataObj obj, boolean novaLocalizacao);

	void measurementError(ConnectionResult result);
}
