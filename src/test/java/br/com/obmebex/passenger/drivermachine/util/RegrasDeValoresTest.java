/*
 * Checks value rules of the app's model classes: when payment types are equal or have a discount,
 * how close two points must be to count as equal, which language a ride message uses, and when a
 * push counts as expired.
 */
package br.com.obmebex.passenger.drivermachine.util;

import static org.junit.Assert.*;

import br.com.obmebex.passenger.drivermachine.Estado;
import br.com.obmebex.passenger.drivermachine.obj.json.SolicitarTaxiObj;
import br.com.obmebex.passenger.drivermachine.obj.json.TipoPagamentoObj;
import br.com.obmebex.passenger.drivermachine.obj.rota.json.LatLongObj;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class RegrasDeValoresTest {

    private static final String CREDITO = "{\"id\":\"2\",\"tipo\":\"C\",\"nome\":\"Crédito\","
            + "\"desconto_app\":[{\"perc_desconto\":12.345},{\"perc_desconto\":5}]}";

    /**
     * The default locale is JVM-wide, so it is saved here and restored after each test; the locale
     * changes below would otherwise carry into other tests.
     */
    private final Locale local = Locale.getDefault();

    @After
    public void restaurarIdioma() {
        Locale.setDefault(local);
    }

    private static TipoPagamentoObj tipo(String json) {
        return new Gson().fromJson(json, TipoPagamentoObj.class);
    }

    @Test
    public void tipoDePagamentoIgualdadeTipoEDesconto() {
        Estado.limpar();
        TipoPagamentoObj c = tipo(CREDITO);
        String umDesconto = CREDITO.replace(",{\"perc_desconto\":5}", "");
        // Equality is expected to ignore the case of tipo but not the id or the discount list.
        assertEquals(c, tipo(CREDITO.replace("\"C\"", "\"c\"")));
        assertNotEquals(c, tipo(umDesconto));
        assertNotEquals(c, tipo(CREDITO.replace("\"2\"", "\"3\"")));
        assertTrue(c.isTipo("c"));
        assertFalse(c.isTipo(TipoPagamentoObj.DINHEIRO));
        assertFalse(c.isTipo(null));

        assertTrue(c.hasDesconto());
        assertTrue(tipo(umDesconto).hasDesconto());
        // With discounts [0, 5] hasDesconto is expected to be false, so a positive later entry
        // alone does not make it true.
        assertFalse(tipo(CREDITO.replace("12.345", "0")).hasDesconto());
        TipoPagamentoObj dinheiro = tipo("{\"id\":\"1\",\"tipo\":\"D\",\"nome\":\"Dinheiro\"}");
        assertNull(dinheiro.getMaiorDesconto());

        TipoPagamentoObj.DescontoObj maior = c.getMaiorDesconto();
        Locale.setDefault(Locale.US);
        // The largest discount, 12.345, is expected with two decimals as 12.35, using the decimal
        // separator of the default locale.
        assertEquals("12.35", maior.getDescontoString(null));
        Locale.setDefault(new Locale("pt", "BR"));
        assertEquals("12,35", maior.getDescontoString(null));
    }

    @Test
    public void pontosIguaisDentroDaTolerancia() {
        Estado.limpar();
        LatLongObj p = new LatLongObj(-23.5, -46.6);
        // Offsets of 0.000009 in each coordinate still count as equal, while 0.00002 in either one
        // does not, so the tolerance lies between them.
        assertEquals(p, new LatLongObj(-23.500009, -46.599991));
        assertNotEquals(p, new LatLongObj(-23.50002, -46.6));
        assertNotEquals(p, new LatLongObj(-23.5, -46.60002));
    }

    @Test
    public void mensagemPeloIdiomaDoAparelho() {
        Estado.limpar();
        SolicitarTaxiObj.StatusSolicitacaoObj status = new SolicitarTaxiObj().new StatusSolicitacaoObj();
        status.setMensagem_cliente("Aceito");
        status.setMensagem_cliente_en("Accepted");
        status.setMensagem_cliente_es("Aceptado");
        // en and es get their own fields; pt, and fr, which has no field of its own, both get
        // mensagem_cliente.
        String[][] casos = {{"en", "Accepted"}, {"es", "Aceptado"}, {"pt", "Aceito"}, {"fr", "Aceito"}};
        for (String[] c : casos) {
            Locale.setDefault(new Locale(c[0]));
            assertEquals(c[0], c[1], status.getMensagem_clienteCorreta());
        }
    }

    @Test
    public void pushVencidoSoComDataPassada() {
        Estado.limpar();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // A time one minute past is expired, a time an hour ahead is not, and an empty string is
        // not treated as expired.
        assertTrue(Util.pushIsExpired(f.format(new Date(System.currentTimeMillis() - 60_000))));
        assertFalse(Util.pushIsExpired(f.format(new Date(System.currentTimeMillis() + 3_600_000))));
        assertFalse(Util.pushIsExpired(""));
    }
}
