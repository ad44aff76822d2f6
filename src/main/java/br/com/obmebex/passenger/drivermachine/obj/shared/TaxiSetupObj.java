package br.com.obmebex.passenger.drivermachine.obj.shared;

import android.content.Context;

/**
 * Taxi-side setup, shared by the polling executors and MessageController. The passenger app keeps
 * no taxi-side values, so there is nothing to read from "SHARED_PREFS": carregar only hands out
 * the one shared instance.
 */
public class TaxiSetupObj {

    /**
     * Every caller gets this same instance, and nothing clears it while the process lives.
     */
    private static TaxiSetupObj instance = null;

    private TaxiSetupObj() {
    }

    public static synchronized TaxiSetupObj carregar(Context context) {
        if (instance == null) {
            instance = new TaxiSetupObj();
        }
        return instance;
    }
}
