/*
 * Plain JUnit checks of LatLngInterpolator's Linear, LinearFixed and Spherical strategies at fixed
 * fractions.
 */
package br.com.obmebex.passenger.drivermachine.mapa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;

public class LatLngInterpolatorTest {

    @Test
    public void linearFixedCruzaO180PeloCaminhoCurtoELinearPeloLongo() {
        LatLng a = new LatLng(10, 170), b = new LatLng(20, -170);
        // From 170 to -170 the short way is 20 degrees across 180: 170 + 0.25 × 20 = 175, and
        // latitude 10 + 0.25 × 10 = 12.5.
        LatLng curto = new LatLngInterpolator.LinearFixed().interpolate(0.25f, a, b);
        assertEquals(12.5, curto.latitude, 1e-9);
        assertEquals(175, curto.longitude, 1e-9);
        assertEquals(-180, new LatLngInterpolator.LinearFixed().interpolate(0.5f, a, b).longitude, 1e-9);
        // Linear goes the long way: 170 + 0.25 × (-340) = 85.
        assertEquals(85, new LatLngInterpolator.Linear().interpolate(0.25f, a, b).longitude, 1e-9);
    }

    @Test
    public void sphericalSegueOGrandeCirculoEDevolveOInicioParaPontosIguais() {
        LatLngInterpolator esfera = new LatLngInterpolator.Spherical();
        LatLng meio = esfera.interpolate(0.5f, new LatLng(60, -30), new LatLng(60, 30));
        // On the great circle between these points the midpoint lies at latitude atan(tan 60 / cos
        // 30) = atan(2).
        assertEquals(Math.toDegrees(Math.atan(2)), meio.latitude, 1e-9);
        assertEquals(0, meio.longitude, 1e-9);
        LatLng p = new LatLng(10, 20);
        // Equal points give back the very start object.
        assertSame(p, esfera.interpolate(0.5f, p, new LatLng(10, 20)));
    }
}
