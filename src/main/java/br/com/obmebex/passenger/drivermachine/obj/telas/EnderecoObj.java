package br.com.obmebex.passenger.drivermachine.obj.telas;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import br.com.obmebex.passenger.drivermachine.mapa.ICallbackAddress;
import br.com.obmebex.passenger.drivermachine.util.LocationGooglePlayRetriever;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * An address as the screens use it. There are two process-wide instances, the ride's origin and
 * its destination; apagar clears one on logout.
 */
public class EnderecoObj {

    /**
     * Created when the class loads, so both exist before any screen asks, and they live as long as
     * the process.
     */
    private static final EnderecoObj instanceOrigem = new EnderecoObj();
    private static final EnderecoObj instanceDestino = new EnderecoObj();

    private String endereco;
    private String numero;
    private Double latitude;
    private Double longitude;

    private EnderecoObj() {
    }

    public static EnderecoObj getInstanceOrigem() {
        return instanceOrigem;
    }

    public static EnderecoObj getInstanceDestino() {
        return instanceDestino;
    }

    /**
     * The instance itself stays, so every holder sees the cleared fields.
     */
    public synchronized void apagar() {
        endereco = null;
        numero = null;
        latitude = null;
        longitude = null;
    }

    /**
     * Fills this address from the current location, reverse-geocoded with up to maxResultados
     * results (the first one is used). Runs on the caller's thread (the geocoder blocks, so call
     * it off the main thread) and always calls back with this object, also when there is no
     * location or no address.
     */
    public void carregarFromGPS(Context context, int maxResultados, ICallbackAddress callback) {
        try {
            // Null when no location is known, and then the address stays as it was.
            Location location = LocationGooglePlayRetriever.getInstance(context).getCurrentLocation();
            if (location != null) {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                List<Address> enderecos = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(),
                        Math.max(1, maxResultados));
                // No match leaves the address unchanged.
                if (enderecos != null && !enderecos.isEmpty()) {
                    preencher(enderecos.get(0), location);
                }
            }
        } catch (IOException e) {
            // No address service reachable: the address stays as it was.
        } catch (IllegalArgumentException e) {
            // Coordinates out of range: the address stays as it was.
        }

        // When nothing was found, the callback sees the previous values, so it cannot tell a fresh
        // fill from none.
        if (callback != null) {
            callback.callback(this);
        }
    }

    /**
     * All four fields change under one lock.
     */
    private synchronized void preencher(Address address, Location location) {
        String rua = address.getThoroughfare();
        // Without a street name, the first address line stands in. An address with no lines (index
        // -1) leaves endereco null.
        if (rua == null && address.getMaxAddressLineIndex() >= 0) {
            rua = address.getAddressLine(0);
        }
        endereco = rua;
        // Null when the geocoder gives no house number.
        numero = address.getSubThoroughfare();
        // The coordinates come from the location, not from the geocoded address.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    public synchronized String getEndereco() {
        return endereco;
    }

    public synchronized String getNumero() {
        return numero;
    }

    public synchronized Double getLatitude() {
        return latitude;
    }

    public synchronized Double getLongitude() {
        return longitude;
    }
}
