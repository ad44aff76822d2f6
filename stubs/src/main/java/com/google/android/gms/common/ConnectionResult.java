// Stand-in for Google Play Services' ConnectionResult: keeps a status code; SUCCESS is 0.
package com.google.android.gms.common;

/** The outcome of a connection attempt, as a status code. */
public class ConnectionResult {

    public static final int SUCCESS = 0;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{" + errorCode + "}";
    }
}
