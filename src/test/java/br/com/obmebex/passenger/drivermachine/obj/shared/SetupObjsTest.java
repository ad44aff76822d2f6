/*
 * Checks that the stored setup objects survive Estado.limpar() and come back from a fresh
 * carregar. It also checks that the payment form drops its discount when the type is set again and
 * returns to its defaults on apagar, and that connectivity changes reach an open screen's
 * no-network header. configurar runs the app's configuration refresh against ServidorStandIn and
 * returns the brand configuration. The payment type and category lookups on ClienteSetupObj are
 * made after it, and the reloaded values are compared with that configuration.
 */
package br.com.obmebex.passenger.drivermachine.obj.shared;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import br.com.obmebex.passenger.drivermachine.Esperar;
import br.com.obmebex.passenger.drivermachine.Estado;
import br.com.obmebex.passenger.drivermachine.LoginActivity;
import br.com.obmebex.passenger.drivermachine.R;
import br.com.obmebex.passenger.drivermachine.obj.GCM.PushPayloadObj;
import br.com.obmebex.passenger.drivermachine.obj.json.BandeiraConfiguracaoObj;
import br.com.obmebex.passenger.drivermachine.obj.json.LoginObj;
import br.com.obmebex.passenger.drivermachine.servidor.ServidorStandIn;
import br.com.obmebex.passenger.drivermachine.util.RefreshDataUtil;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class SetupObjsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Stores the brand configuration from the stand-in server, as the app does. */
    private BandeiraConfiguracaoObj.BandeiraConfiguracaoJson configurar() throws Exception {
        // The port comes from the app's configured server URL, so the refresh reaches this server.
        ServidorStandIn servidor = ServidorStandIn.iniciar(new URL(app.getString(R.string.url_servidor)).getPort());
        try {
            // A one-slot array lets the callback lambda hand back its result. A null object is
            // replaced by a marker string so the wait still ends on failure, and the cast below
            // then fails the test.
            Serializable[] r = new Serializable[1];
            RefreshDataUtil.refreshConfigData(app, false, (m, o) -> r[0] = o == null ? "falhou" : o);
            Esperar.ate(() -> r[0] != null);
            return ((BandeiraConfiguracaoObj) r[0]).getResponse();
        } finally {
            // Stopped in finally so the port is free for the next server even when the wait or the
            // cast throws.
            servidor.parar();
        }
    }

    @Test
    public void cadaObjetoSalvoVoltaIgualNumaCargaNova() throws Exception {
        Estado.limpar();
        BandeiraConfiguracaoObj.BandeiraConfiguracaoJson conf = configurar();
        ClienteSetupObj cli = ClienteSetupObj.carregar(app);
        // The login JSON carries only cliente_id 42, and after the reload the client must still
        // read as logged in with that id.
        cli.carregarFromLoginObj(app, new Gson().fromJson("{\"response\":{\"cliente_id\":\"42\"}}", LoginObj.class),
                "maria@x.br", "s", null);
        FormaPagamentoSetupObj forma = FormaPagamentoSetupObj.carregar(app);
        forma.setTipoPagamento(cli.getTipoPagamento("C"));
        forma.setCategoria(cli.getCategoria("2"));
        forma.setNumero("123");
        forma.salvar(app);
        FiltrosSolicitacaoSetupObj filtros = FiltrosSolicitacaoSetupObj.carregar(app, conf.getFiltros_solicitacao());
        filtros.setValue("porta_malas", true);
        filtros.salvar(app);
        MessageVoiceSetupObj voz = MessageVoiceSetupObj.carregar(app);
        voz.setAtivo(true);
        voz.salvar(app);
        FcmConfigObj fcm = FcmConfigObj.carregar(app);
        fcm.setToken("tk1");
        fcm.setVersion(548);
        fcm.salvar(app);
        PushPayloadObj push = new PushPayloadObj();
        push.setSolicitacaoId("77");
        push.setStatus("A");
        push.setRegistroCorrida("C");
        // The ride is stored through the push path alone, with no separate save call, and it still
        // reads back below.
        SolicitacaoSetupObj.carregar(app).updateFromDetalhesCorrida(app, push);

        // Clears the loaded state, so every following carregar has to read what was saved.
        Estado.limpar();
        cli = ClienteSetupObj.carregar(app);
        assertTrue(cli.getLogado());
        assertEquals("42", cli.getClienteID());
        // Payment code C resolves to the second entry of the configuration's payment types.
        assertEquals(conf.getTipos_pagamento()[1], cli.getTipoPagamento("C"));
        forma = FormaPagamentoSetupObj.carregar(app);
        // assertSame proves the reloaded form points at the very instances the client setup
        // returns, not at equal copies.
        assertSame(cli.getTipoPagamento("C"), forma.getTipoPagamento());
        assertSame(cli.getCategoria("2"), forma.getCategoria());
        assertEquals("123", forma.getNumero());
        assertTrue(FiltrosSolicitacaoSetupObj.carregar(app, conf.getFiltros_solicitacao()).getValue("porta_malas"));
        assertTrue(MessageVoiceSetupObj.carregar(app).isAtivo());
        assertEquals("tk1", FcmConfigObj.carregar(app).getToken());
        assertEquals(548, FcmConfigObj.carregar(app).getVersion());
        SolicitacaoSetupObj sol = SolicitacaoSetupObj.carregar(app);
        assertEquals("77", sol.getSolicitacaoID());
        assertEquals("A", sol.getSolicitacao().getStatusSolicitacao().getStatus());
        assertEquals("C", sol.getRegistroCorrida().getRegistro());
    }

    @Test
    public void trocarTipoTiraDescontoEApagarVoltaAoPadrao() throws Exception {
        Estado.limpar();
        // Two cards are written straight into shared preferences, the second marked principal, so
        // apagar has a principal card to choose.
        app.getSharedPreferences("SHARED_PREFS", 0).edit().putString("ClienteCartoesObj_cartoes",
                "[{\"id\":\"c1\"},{\"id\":\"c2\",\"principal\":true}]").commit();
        configurar();
        ClienteSetupObj cli = ClienteSetupObj.carregar(app);
        FormaPagamentoSetupObj forma = FormaPagamentoSetupObj.carregar(app);
        forma.setTipoPagamento(cli.getTipoPagamento("C"));
        forma.setDesconto(forma.getTipoPagamento().getMaiorDesconto());
        // Setting the type again, even the same type, drops the discount chosen for it.
        forma.setTipoPagamento(cli.getTipoPagamento("C"));
        assertNull(forma.getDesconto());
        forma.setCategoria(cli.getCategoria("2"));
        forma.setSerie("S1");
        forma.salvar(app);

        // apagar goes back to the defaults: cash, category 1, the principal card c2 and an empty
        // series. The reload after Estado.limpar() shows that the defaults were stored as well.
        forma.apagar(app);
        assertTrue(forma.isDinheiro());
        assertEquals("1", forma.getCategoria().getId());
        assertEquals("c2", forma.getCartao().getId());
        assertEquals("", forma.getSerie());
        Estado.limpar();
        forma = FormaPagamentoSetupObj.carregar(app);
        assertTrue(forma.isDinheiro());
        assertEquals("1", forma.getCategoria().getId());
    }

    @Test
    public void conectividadeAvisaATelaRegistrada() {
        Estado.limpar();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Keeps the current network info so it can be restored after the offline start.
        NetworkInfo rede = cm.getActiveNetworkInfo();
        // No network is active before the screen is built, so its header starts out visible.
        shadowOf(cm).setActiveNetworkInfo(null);
        var tela = Robolectric.buildActivity(LoginActivity.class).setup();
        View aviso = tela.get().findViewById(R.id.incHeaderNoNet);
        assertEquals(View.VISIBLE, aviso.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(rede);
        // getInstance re-reads the network state and tells the registered screen, which hides the
        // header.
        ConnectivityObj.getInstance(app);
        assertEquals(View.GONE, aviso.getVisibility());

        // A closed screen is told no more.
        tela.pause().stop().destroy();
        // After destroy, the screen no longer hears of the lost network, so the header stays
        // hidden.
        shadowOf(cm).setActiveNetworkInfo(null);
        ConnectivityObj.getInstance(app);
        assertEquals(View.GONE, aviso.getVisibility());
    }
}
