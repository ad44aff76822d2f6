package br.com.obmebex.passenger.drivermachine.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import br.com.obmebex.passenger.drivermachine.gps.GPSDataObj;
import br.com.obmebex.passenger.drivermachine.gps.ICallbackLocalization;

/**
 * The device location, through android.location.LocationManager (one instance for the process).
 * Updates come from the GPS and network providers that exist, only while location permission is
 * held; each fix is kept as the current location and handed to the callback.
 */
public class LocationGooglePlayRetriever {

    private static final long INTERVALO_MS = 5000;

    /**
     * Guarded by the class lock taken in getInstance.
     */
    private static LocationGooglePlayRetriever instance = null;

    private final Context context;
    private final LocationManager locationManager;
    private volatile ICallbackLocalization callback;
    private volatile Location currentLocation;
    /**
     * True while the listener is registered with at least one provider; guarded by the instance
     * lock.
     */
    private boolean recebendo = false;

    /**
     * One listener serves every provider, so a single removeUpdates stops them all.
     */
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location == null) return;
            // Fixes from GPS and network overwrite each other; the last one delivered wins
            // whatever its accuracy.
            currentLocation = location;
            ICallbackLocalization cb = callback;
            if (cb != null) {
                cb.measurementTaken(new GPSDataObj(location.getLongitude(), location.getLatitude()), true);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private LocationGooglePlayRetriever(Context context) {
        // The application context is kept because this single instance outlives any activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationGooglePlayRetriever getInstance(Context context) {
        if (instance == null) {
            instance = new LocationGooglePlayRetriever(context);
        }
        return instance;
    }

    private boolean temPermissao() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Starts updates from the GPS and network providers that exist, delivered to this callback
     * (it replaces any earlier one). Does nothing without location permission.
     */
    public synchronized void startRetrieval(Context ctx, ICallbackLocalization callback) {
        // Without permission this returns before the callback is stored, so an earlier callback
        // and its updates stay as they were.
        if (locationManager == null || !temPermissao()) return;

        this.callback = callback;
        // Earlier updates are removed first, so only the providers present now are registered.
        if (recebendo) {
            locationManager.removeUpdates(listener);
            recebendo = false;
        }

        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        for (String provider : providers) {
            if (!locationManager.getAllProviders().contains(provider)) continue;
            try {
                // At most one fix every 5000 ms and none withheld for distance (0 m); the listener
                // runs on the main thread.
                locationManager.requestLocationUpdates(provider, INTERVALO_MS, 0f, listener, Looper.getMainLooper());
                // This is set only after a successful request; if every provider fails it stays
                // false and stopRetrieval skips removeUpdates.
                recebendo = true;
            } catch (SecurityException e) {
                // The permission for this provider is not held.
            } catch (IllegalArgumentException e) {
                // The provider went away meanwhile.
            }
        }
    }

    public synchronized void stopRetrieval() {
        // The callback is cleared first, so a fix that arrives before removeUpdates reaches no
        // caller.
        callback = null;
        if (locationManager != null && recebendo) {
            locationManager.removeUpdates(listener);
        }
        recebendo = false;
    }

    /**
     * The last fix received, or else the newest last known location of the providers; null when
     * there is none.
     */
    public Location getCurrentLocation() {
        // The volatile field is read once; this method does not take the lock.
        Location atual = currentLocation;
        if (atual != null || locationManager == null) return atual;

        Location melhor = null;
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        for (String provider : providers) {
            try {
                Location l = locationManager.getLastKnownLocation(provider);
                // The newest fix by time is chosen, not the most accurate one.
                if (l != null && (melhor == null || l.getTime() > melhor.getTime())) {
                    melhor = l;
                }
            } catch (SecurityException e) {
                // No permission for this provider.
            } catch (IllegalArgumentException e) {
                // No such provider.
            }
        }
        return melhor;
    }

    /**
     * Whether the GPS provider is switched on.
     */
    public boolean checkGPSActive(boolean mostrarDialogo, Context ctx) {
        // Only the GPS provider counts; fixes from the network provider can still arrive while
        // this is false.
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Opens the location settings; the result comes back to the activity with this request code.
     */
    public void showDialog(Activity activity, int requestCode) {
        try {
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
        } catch (ActivityNotFoundException e) {
            // When no activity handles the settings screen, this only logs.
            Util.log("Tela de configuracoes de localizacao indisponivel");
        }
    }
}
