/*
 * Drives DesenharRota.rotearPassageiroTaxista with set Directions replies and checks what reaches
 * its callback. The static block installs a process-wide https handler. Requests to the Directions
 * host are recorded in pedido and answered from resposta, or fail with ConnectException when
 * resposta is null. rotear sets the reply, starts routing between INICIO and FIM, waits for the
 * callback and asserts that it ran on the main thread.
 */
package br.com.obmebex.passenger.drivermachine.servico.rota;

import static org.junit.Assert.*;

import android.os.Looper;

import br.com.obmebex.passenger.drivermachine.Esperar;
import br.com.obmebex.passenger.drivermachine.Estado;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.*;
import java.net.*;

/** The app's https request to the Directions host is answered in this process (other hosts keep Java's handler). */
@RunWith(RobolectricTestRunner.class)
public class DesenharRotaTest {

    private static volatile String resposta, pedido;

    static {
        try {
            // Built before the factory is installed, so it keeps Java's https handler. new
            // URL(https, spec) below reuses that handler for every other host instead of looping
            // back into this factory.
            URL https = new URL("https://localhost/");
            // Returning null for other protocols leaves Java's own handlers in place.
            URL.setURLStreamHandlerFactory(protocolo -> !"https".equals(protocolo) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    if (!"maps.googleapis.com".equals(u.getHost())) return new URL(https, u.toString()).openConnection();
                    pedido = u.toString();
                    return new HttpURLConnection(u) {
                        @Override public InputStream getInputStream() throws IOException {
                            if (resposta == null) throw new ConnectException("sem rede");
                            return new ByteArrayInputStream(resposta.getBytes("UTF-8"));
                        }
                        // There is nothing to open, since getInputStream serves the body from
                        // memory.
                        @Override public void connect() { }
                        @Override public void disconnect() { }
                        @Override public boolean usingProxy() { return false; }
                    };
                }
            });
        } catch (IOException | Error jaInstaladaPorOutroSandbox) { }
    }

    private static final LatLng INICIO = new LatLng(-23.55, -46.63), FIM = new LatLng(-23.6, -46.7);

    private static String leg(int m, int s) {
        return "{'start_address':'A','end_address':'B','distance':{'value':" + m + "},'duration':{'value':" + s + "}}";
    }

    private static String rota(String pontos, String legs) {
        return "{'legs':[" + legs + "],'overview_polyline':{'points':'" + pontos + "'}}";
    }

    /** The callback's arguments for this reply, checked to come on the main thread. */
    private static Object[] rotear(String json) {
        // The JSON is written with single quotes for readability and turned into double quotes
        // here.
        resposta = json == null ? null : json.replace('\'', '"');
        Object[][] recebido = new Object[1][];
        DesenharRota.getInstance().rotearPassageiroTaxista(new LatLng[]{INICIO, FIM}, null, RuntimeEnvironment.getApplication(),
                (mensagem, objeto) -> recebido[0] = new Object[]{mensagem, objeto, Looper.myLooper() == Looper.getMainLooper()});
        Esperar.ate(() -> recebido[0] != null);
        assertEquals(true, recebido[0][2]);
        return recebido[0];
    }

    @Test
    public void caminhoMaisCurtoComInicioEFimDuracaoEDistancia() {
        Estado.limpar();
        // Two routes are offered: one with a single leg of 3000 m and 600 s, and one with two legs
        // of 1000 m and 200 s each.
        Serializable[] r = (Serializable[]) rotear("{'status':'OK','routes':[" + rota("??", leg(3000, 600)) + ","
                + rota("_p~iF~ps|U_ulLnnqC_mqNvxq`@", leg(1000, 200) + "," + leg(1000, 200)) + "]}")[1];
        // Coordinates are sent with six decimals, so -23.55 goes out as -23.550000.
        assertTrue(pedido.contains("origin=-23.550000,-46.630000&destination=-23.600000,-46.700000&"));
        // The path begins with INICIO and ends with FIM, with the decoded polyline points in
        // between.
        assertArrayEquals(new LatLng[]{INICIO, new LatLng(38.5, -120.2), new LatLng(40.7, -120.95),
                new LatLng(43.252, -126.453), FIM}, (LatLng[]) r[0]);
        assertEquals(500, r[1]);
        assertEquals(2500, r[2]);
    }

    @Test
    public void statusRuimSemRotasPolylineQuebradaOuSemConexaoDaoNulo() {
        Estado.limpar();
        // A non-OK status, an empty route list, a polyline cut off part-way and no connection each
        // give a null message and a null object, still on the main thread.
        for (String json : new String[]{"{'status':'ZERO_RESULTS','routes':[]}", "{'status':'OK','routes':[]}",
                "{'status':'OK','routes':[" + rota("_p~iF~ps|U_", leg(1, 1)) + "]}", null}) {
            assertArrayEquals(json, new Object[]{null, null, true}, rotear(json));
        }
    }
}
