/*
 * Checks the service classes end to end: each is driven through enviar, and the reply is caught by
 * cb, which stores the message, the object and the looper of the thread it ran on. Full flows such
 * as login, ride request and address handling run against ServidorStandIn. Request-shape tests
 * instead start an HttpServer on the same port that records the method, path, raw body and decoded
 * parameters and answers with a fixed status and body. chamar clears resposta, sends and waits for
 * the callback, so results are read only after the reply has arrived, and @After stops whichever
 * server was started.
 */
package br.com.obmebex.passenger.drivermachine.servico;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.TextView;

import br.com.obmebex.passenger.drivermachine.Esperar;
import br.com.obmebex.passenger.drivermachine.Estado;
import br.com.obmebex.passenger.drivermachine.R;
import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;
import br.com.obmebex.passenger.drivermachine.obj.json.*;
import br.com.obmebex.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.obmebex.passenger.drivermachine.obj.shared.FormaPagamentoSetupObj;
import br.com.obmebex.passenger.drivermachine.passageiro.AutorizacaoActivity;
import br.com.obmebex.passenger.drivermachine.servico.core.AppSigHelper;
import br.com.obmebex.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.obmebex.passenger.drivermachine.servico.core.ICallback;
import br.com.obmebex.passenger.drivermachine.servidor.ServidorStandIn;
import br.com.obmebex.passenger.drivermachine.util.EnderecoUtil;
import br.com.obmebex.passenger.drivermachine.util.ManagerUtil;
import br.com.obmebex.passenger.drivermachine.util.RefreshDataUtil;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/** The server calls, against the stand-in server or a fake one that records the request and gives a set reply. */
@RunWith(RobolectricTestRunner.class)
public class ServicosTest {

    private Application app;
    private ServidorStandIn standIn;
    private HttpServer falso;
    /**
     * Volatile because the server's handler thread writes these and the test thread reads them.
     */
    private volatile String metodo, caminho, corpo;
    private volatile Map<String, String> params;
    /**
     * Holds the message, object and looper from the last callback, or null while a call is
     * pending.
     */
    private Object[] resposta;
    private final ICallback cb = (m, o) -> resposta = new Object[]{m, o, Looper.myLooper()};

    @Before
    public void preparar() {
        Estado.limpar();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void parar() {
        if (standIn != null) standIn.parar();
        if (falso != null) falso.stop(0);
    }

    private int porta() throws IOException {
        return new URL(app.getString(R.string.url_servidor)).getPort();
    }

    private void iniciarStandIn() throws IOException {
        standIn = ServidorStandIn.iniciar(porta());
    }

    private void iniciarFalso(int status, String reply) throws IOException {
        falso = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta()), 0);
        // One handler serves every path: it reads the body first, then records the request and
        // answers.
        falso.createContext("/", t -> {
            corpo = new String(t.getRequestBody().readAllBytes(), UTF_8);
            Map<String, String> p = decodificar(t.getRequestURI().getRawQuery());
            // A body that does not start with a brace is treated as form data and merged with the
            // query parameters, so GET and form POST fields land in the same map. A JSON body is
            // kept only in corpo.
            if (!corpo.startsWith("{")) p.putAll(decodificar(corpo));
            metodo = t.getRequestMethod();
            caminho = t.getRequestURI().getPath();
            params = p;
            byte[] b = reply.getBytes(UTF_8);
            // The length passed is the UTF-8 byte count, which can exceed the reply's character
            // count.
            t.sendResponseHeaders(status, b.length);
            t.getResponseBody().write(b);
            t.close();
        });
        falso.start();
    }

    /**
     * Null or empty input gives an empty map. Each pair splits at its first equals sign, so a=b=c
     * gives key a with value b=c, and both parts are URL-decoded.
     */
    private static Map<String, String> decodificar(String s) {
        Map<String, String> p = new HashMap<>();
        if (s != null && !s.isEmpty())
            for (String par : s.split("&"))
                p.put(URLDecoder.decode(par.split("=", 2)[0], UTF_8), URLDecoder.decode(par.split("=", 2)[1], UTF_8));
        return p;
    }

    /**
     * Returns the callback's object, which the caller casts to the reply type it expects.
     */
    private Serializable chamar(CoreCommJ servico, DefaultObj obj) {
        resposta = null;
        servico.enviar(obj);
        Esperar.ate(() -> resposta != null);
        return (Serializable) resposta[1];
    }

    /**
     * Returns the text of the latest dialog only while it is showing, or null when none is
     * showing. A progress dialog's message is read through its shadow; any other dialog's comes
     * from the standard message view.
     */
    private static String dialogo() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return null;
        return d instanceof ProgressDialog ? shadowOf((ProgressDialog) d).getMessage().toString()
                : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Arguments alternate key and value.
     */
    private static Map<String, String> mapa(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    @Test
    public void consultaEnviaPorGetTodasAsChavesMesmoVazias() throws IOException {
        iniciarFalso(200, "{\"success\":true}");
        EstimativaCorridaObj e = new EstimativaCorridaObj();
        e.setLat_partida("-22.9");
        e.setLng_partida("-43.1");
        e.setCliente_id("1");
        DefaultObj r = (DefaultObj) chamar(new EstimativaCorridaService(app, cb), e);

        assertTrue(r.isSuccess());
        assertEquals("GET", metodo);
        assertEquals("/solicitacao/estimativasCorrida", caminho);
        // Unset fields are still sent, each as an empty string, next to the three that were set.
        assertEquals(mapa("lat_partida", "-22.9", "lng_partida", "-43.1", "lat_desejado", "", "lng_desejado", "",
                "data", "", "hora", "", "tipo_pagamento", "", "perc_desconto", "", "codigo_cupom", "",
                "categoria_id", "", "cliente_id", "1"), params);
    }

    @Test
    public void parametroJsonVaiComoJsonNoPost() throws IOException {
        iniciarFalso(200, "{\"success\":true,\"response\":{\"cliente_id\":\"9\"}}");
        TratarPassageiroObj t = new TratarPassageiroObj();
        t.setOp("I");
        t.setUser_id("U1");
        t.setVersao("0.1");
        t.getCliente().setEmail("ana@x.com");
        t.getCliente().setNome_razao("Ana");
        TratarPassageiroObj r = (TratarPassageiroObj) chamar(new TratarPassageiroService(app, cb), t);

        assertEquals("9", r.getResponse().getCliente_id());
        assertEquals("POST", metodo);
        assertEquals("/passageiro/cadastro", caminho);
        // The nested client object goes as one form field holding JSON. Comparing parsed trees
        // ignores key order, and removing the field leaves only the flat fields for the map check.
        assertEquals(JsonParser.parseString("{\"email\":\"ana@x.com\",\"nome\":\"Ana\"}"),
                JsonParser.parseString(params.remove("cliente")));
        // The version sent is the app's own, not the 0.1 set on the object, and unset fields again
        // go as empty strings.
        assertEquals(mapa("op", "I", "user_id", "U1", "sms_code", "", "fb_access_token", "", "txm_sms_token", "",
                "versao", ManagerUtil.getAppVersion(app)), params);
    }

    @Test
    public void idsDoPedidoVoltamNaResposta() throws IOException {
        iniciarStandIn();
        LoginObj login = new LoginObj();
        login.setUser_id("U1");
        login.setLogin("maria@exemplo.com.br");
        login.setSenha("maria123");
        // Login uses a three-argument callback whose last value is the success flag.
        new LoginPassageiroService(app, (m, o, ok) -> resposta = new Object[]{m, o, ok}).enviar(login);
        Esperar.ate(() -> resposta != null);
        assertEquals(true, resposta[2]);
        ClienteSetupObj.carregar(app).carregarFromLoginObj(app, (LoginObj) resposta[1], null, null, null);
        // apagar picks the principal card from the client just loaded from the login reply, and
        // that card's number is then checked.
        FormaPagamentoSetupObj.carregar(app).apagar(app);
        assertEquals("4242", FormaPagamentoSetupObj.carregar(app).getCartao().getNumero());

        SolicitarTaxiObj nova = new SolicitarTaxiObj();
        nova.setUser_id("U1");
        nova.setSolicitacao(mapa("lat", "-22.9", "data", ""));
        String id = ((SolicitarTaxiObj) chamar(new SolicitarTaxiService(app, cb), nova)).getResponse().getId();

        DetalhesCorridaClienteObj d = (DetalhesCorridaClienteObj)
                chamar(new DetalhesCorridaClienteService(app, cb), new DetalhesCorridaClienteObj("U1", "1", id));
        // The details reply echoes the request's user, client and ride ids, with status D and
        // update time 1.
        assertEquals("U1 1 " + id + " D 1", d.getUser_id() + " " + d.getCliente_id() + " " + d.getId() + " "
                + d.getResponse().getStatusSolicitacao().getStatus() + " " + d.getResponse().getTempo_atualizacao());

        RegistrarEventoCorridaTaxistaObj reg = new RegistrarEventoCorridaTaxistaObj();
        reg.setTaxista_id("101");
        reg.setId(id);
        reg.setRegistro("C");
        assertEquals("C", ((RegistrarEventoCorridaTaxistaObj) chamar(new RegistrarEventoCorridaTaxistaService(app, cb), reg)).getRegistro());
        DetalhesTaxistaObj taxista = new DetalhesTaxistaObj();
        taxista.setId(id);
        assertEquals("Carlos Alves", ((DetalhesTaxistaObj) chamar(new DetalhesTaxistaService(app, cb), taxista)).getResponse().getNome());
        SolicitarTaxiNovamenteObj novamente = new SolicitarTaxiNovamenteObj();
        novamente.setId(id);
        // Asking again for the same ride yields a new id one above the old one.
        assertEquals(String.valueOf(Integer.parseInt(id) + 1),
                ((SolicitarTaxiNovamenteObj) chamar(new SolicitarTaxiNovamenteService(app, cb), novamente)).getResponse().getId());
        EstimativaObj estimativa = new EstimativaObj();
        estimativa.setDistancia_metros("1000");
        assertEquals("8.3", ((EstimativaObj) chamar(new EstimativaService(app, cb), estimativa)).getResponse().getValor());
        TaxiPosicaoObj posicao = new TaxiPosicaoObj();
        posicao.setTaxista_id("101");
        posicao.setLatitude("-22.9");
        posicao.setLongitude("-43.1");
        // The first position call is made only for its effect; the coordinates checked come from
        // the second reply.
        chamar(new TaxiPosicaoService(app, cb), posicao);
        posicao = (TaxiPosicaoObj) chamar(new TaxiPosicaoService(app, cb), posicao);
        assertEquals("-22.9068 -43.1729", posicao.getLatitude() + " " + posicao.getLongitude());

        ResgatarCupomObj cupom = new ResgatarCupomObj();
        cupom.setCodigoCupom("natal15");
        ResgatarCupomObj c = (ResgatarCupomObj) chamar(new ResgatarCupomService(app, cb), cupom);
        assertTrue(c.isSuccess());
        // The coupon code comes back unchanged, lowercase included, along with its discount
        // percentage.
        assertEquals("natal15", c.getCodigoCupom());
        assertEquals("15.0", c.getResponse().getPerc_desconto());

        DefinirCartaoPrincipalObj cartao = new DefinirCartaoPrincipalObj();
        cartao.setCartao_cliente_id("12");
        assertEquals("12", ((DefinirCartaoPrincipalObj) chamar(new DefinirCartaoPrincipalService(app, cb), cartao)).getCartao_cliente_id());
    }

    @Test
    public void taxisProximosMarcaOuLimpaOLogoutForcado() throws IOException {
        iniciarStandIn();
        // Both users log in with the same access token, U0 first and then U1.
        for (String user : new String[]{"U0", "U1"}) {
            LoginObj login = new LoginObj();
            login.setUser_id(user);
            login.setFb_access_token("fb-maria");
            resposta = null;
            new LoginPassageiroService(app, (m, o, ok) -> resposta = new Object[]{m, o, ok}).enviar(login);
            Esperar.ate(() -> resposta != null);
        }
        TaxiProximoObj t = new TaxiProximoObj();
        t.setUser_id("U0");
        t.setLatitude("-22.9068");
        t.setLongitude("-43.1729");
        chamar(new TaxiProximoService(app, cb), t);
        ClienteSetupObj cliente = ClienteSetupObj.carregar(app);
        // The nearby-taxi call as U0 sets the forced logout along with the server's message.
        assertTrue(cliente.isForceLogout());
        assertEquals("Sua conta foi acessada em outro aparelho.", cliente.getMessageLogout());

        t.setUser_id("U1");
        chamar(new TaxiProximoService(app, cb), t);
        // cliente is not reloaded, so the call as U1 clears the flag on the same instance that
        // carregar returned.
        assertFalse(cliente.isForceLogout());
    }

    @Test
    public void enderecoSalvoGanhaIdEExcluidoSaiDaListaSoNoSucesso() throws IOException {
        iniciarStandIn();
        // A real activity is passed so the service can show its progress dialog.
        Activity tela = Robolectric.buildActivity(AutorizacaoActivity.class).setup().get();
        TratarEnderecoObj salvar = new TratarEnderecoObj();
        salvar.setEndereco(new TratarEnderecoObj.MeuEnderecoObj());
        salvar.getEndereco().setEndereco("Rua das Flores, 10");
        resposta = null;
        new TratarEnderecoService(tela, cb).enviar(salvar);
        // enviar returns before the reply arrives, so the saving dialog is still up here and is
        // gone once the callback has run.
        assertEquals(app.getString(R.string.salvandoEndereco), dialogo());
        Esperar.ate(() -> resposta != null);
        assertNull(dialogo());
        String id = ((TratarEnderecoObj) resposta[1]).getResponse().getId();
        // Loads the stored list so the new address and its returned id can be read back.
        EnderecoUtil.setMeusEnderecos(app);
        assertEquals(id + " Rua das Flores, 10", EnderecoUtil.getMeusEnderecos().get(0).getId() + " "
                + EnderecoUtil.getMeusEnderecos().get(0).getEndereco());

        TratarEnderecoObj.MeuEnderecoObj mesmo = new TratarEnderecoObj.MeuEnderecoObj();
        mesmo.setId(id);
        salvar.setEndereco(mesmo);
        chamar(new TratarEnderecoService(app, cb), salvar);
        assertEquals(1, EnderecoUtil.getMeusEnderecos().size());
        // Saving with an existing id replaces the entry with the new object instead of adding one.
        assertTrue(EnderecoUtil.getMeusEnderecos().get(0) == mesmo);

        ExcluirEnderecoObj excluir = new ExcluirEnderecoObj();
        excluir.setId(id);
        chamar(new ExcluirEnderecoService(app, cb), excluir);
        assertTrue(EnderecoUtil.getMeusEnderecos().isEmpty());
        // The address is put back only locally, so the second delete fails on the server and the
        // list keeps it.
        EnderecoUtil.atualizarListaEnderecos(app, mesmo, true);
        assertFalse(((DefaultObj) chamar(new ExcluirEnderecoService(app, cb), excluir)).isSuccess());
        assertEquals(1, EnderecoUtil.getMeusEnderecos().size());

        // Another passenger logs in on this phone: none of the first one's addresses stay.
        for (String cliente : new String[]{"1", "1", "2"}) {
            // The size is checked before each login: at the start, then after each of the two
            // logins of client 1. So the list survives the same client logging in again, and only
            // the login of client 2 empties it.
            assertEquals(1, EnderecoUtil.getMeusEnderecos().size());
            ClienteSetupObj.carregar(app).carregarFromLoginObj(app,
                    new Gson().fromJson("{response:{cliente_id:" + cliente + "}}", LoginObj.class), null, null, null);
        }
        assertTrue(EnderecoUtil.getMeusEnderecos().isEmpty());
    }

    @Test
    public void smsPostaJsonERespostaChegaAoCallback3() throws IOException {
        iniciarStandIn();
        RefreshDataUtil.refreshConfigData(app, false, cb);
        Esperar.ate(() -> resposta != null);
        // The configuration refresh above ran against ServidorStandIn, which is stopped here so
        // the recording server can take the port.
        standIn.parar();
        standIn = null;
        PackageInfo pi = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        pi.signatures = new Signature[]{new Signature("0a0b"), new Signature("0c0d")};
        String appId = "";
        for (String h : new AppSigHelper(app).getAppSignatures()) appId += h + "\n\n";
        // Each hash followed by a blank line takes 13 characters, so two signatures give 26 and
        // each hash is 11 characters long.
        assertEquals(2 * 13, appId.length());

        iniciarFalso(202, "{\"status\":\"pending\"}");
        Object[] sms = new Object[1];
        SolicitacaoValidacaoTelefoneService s = new SolicitacaoValidacaoTelefoneService(app, "21999990001");
        // callback3 receives the HTTP status and the raw reply body, so a 202 with a pending
        // status reaches it unchanged.
        s.setCallback3((st, body) -> sms[0] = st + " " + body);
        s.requestVerification(5);
        Esperar.ate(() -> sms[0] != null);
        assertEquals("202 {\"status\":\"pending\"}", sms[0]);
        assertEquals("POST /sms/verification/send", metodo + " " + caminho);
        JsonObject enviado = JsonParser.parseString(corpo).getAsJsonObject();
        // The send request carries the phone number, the brand code, and the app signatures as
        // appId.
        assertEquals("21999990001 7 " + appId, enviado.get("phoneNumber").getAsString() + " "
                + enviado.get("bandeira").getAsString() + " " + enviado.get("appId").getAsString());

        sms[0] = null;
        // verify posts the entered code as securityCode to its own path.
        s.verify("123456", 5);
        Esperar.ate(() -> sms[0] != null);
        assertEquals("/sms/verification/verify", caminho);
        assertEquals("123456", JsonParser.parseString(corpo).getAsJsonObject().get("securityCode").getAsString());
    }

    @Test
    public void conexaoRecusadaOuRespostaIlegivelDaNulo() throws IOException {
        Object[] r = new Object[1];
        LoginObj login = new LoginObj();
        // No server is running here, so the refused connection gives a null object and a false
        // flag.
        new LoginPassageiroService(app, (m, o, ok) -> r[0] = o + " " + ok).enviar(login);
        Esperar.ate(() -> r[0] != null);
        assertEquals("null false", r[0]);

        iniciarFalso(200, "<html>");
        // A reply that is not JSON also reaches the callback as null.
        assertNull(chamar(new EsqueciSenhaService(app, cb), new EsqueciSenhaObj()));
    }

    @Test
    public void erroDoServidorSoApareceComShowError() throws IOException {
        iniciarStandIn();
        Activity tela = Robolectric.buildActivity(AutorizacaoActivity.class).setup().get();
        ResgatarCupomObj cupom = new ResgatarCupomObj();
        cupom.setCodigoCupom("NADA");
        // A failed coupon returns an unsuccessful object without showing any dialog.
        assertFalse(((DefaultObj) chamar(new ResgatarCupomService(tela, cb), cupom)).isSuccess());
        assertNull(dialogo());

        EsqueciSenhaObj esqueci = new EsqueciSenhaObj();
        esqueci.setLogin("ninguem@x.com");
        chamar(new EsqueciSenhaService(tela, cb), esqueci);
        // The forgotten-password failure shows the server's message in a dialog.
        assertEquals("Login não encontrado.", dialogo());
    }

    @Test
    public void chamadaDeThreadSemLooperRespondeNaThreadPrincipal() throws Exception {
        iniciarStandIn();
        resposta = null;
        // The service is built and called on a plain thread that has no looper.
        Thread t = new Thread(() -> new DetalhesCorridaClienteService(app, cb).enviar(new DetalhesCorridaClienteObj("U", "1", "9")));
        t.start();
        // Joining first ensures enviar has returned before the wait for the reply begins.
        t.join();
        Esperar.ate(() -> resposta != null);
        assertFalse(((DefaultObj) resposta[1]).isSuccess());
        // The callback still comes on the main looper, and the unknown ride gives an unsuccessful
        // reply.
        assertEquals(Looper.getMainLooper(), resposta[2]);
    }
}
