package br.com.obmebex.passenger.drivermachine.servidor;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the taxi company's own server, which commands the drivers' devices and can't be had
 * here. It answers every URL the app calls on this machine, in the JSON shape the app's classes
 * read (Gson fills fields by name), computed from the request and from what earlier requests
 * stored. Its data (passengers, brand configuration, cards, coupons, taxis, tariff) comes from
 * servidor-dados.json beside it. Started in-process by AppStart and by the tests that need it.
 */
public class ServidorStandIn {

    private static final double RAIO_TERRA_METROS = 6371000;

    private final HttpServer http;
    private final JsonObject dados;
    private final Gson gson = new Gson();
    private final AtomicInteger sequencia = new AtomicInteger(1000);
    /** cliente_id -> user_id of its current session. */
    private final Map<String, String> sessoes = new HashMap<>();
    /** user_id of an ended session -> message to show. */
    private final Map<String, String> sessoesEncerradas = new HashMap<>();
    private final Map<String, JsonObject> corridas = new LinkedHashMap<>();
    private final Map<String, JsonObject> enderecos = new LinkedHashMap<>();
    private final Map<String, String> codigosSms = new HashMap<>();
    private final Map<String, String> pingsRecebidos = new LinkedHashMap<>();

    private ServidorStandIn(int porta) throws IOException {
        try (InputStream in = ServidorStandIn.class.getResourceAsStream("/servidor-dados.json")) {
            dados = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
        http.createContext("/", this::tratar);
    }

    public static ServidorStandIn iniciar(int porta) throws IOException {
        ServidorStandIn servidor = new ServidorStandIn(porta);
        servidor.http.start();
        return servidor;
    }

    public void parar() {
        http.stop(0);
    }

    /** The push ids received by push/recebimento, by user_id. */
    public synchronized Map<String, String> getPingsRecebidos() {
        return new HashMap<>(pingsRecebidos);
    }

    /** Sets a ride's status as the dispatch does, e.g. "N" when no driver took it. */
    public synchronized void mudarStatus(String id, String status) {
        corridas.get(id).addProperty("status", status);
    }

    /** Moves a taxi, as its driver's device reports a new position. */
    public synchronized void moverTaxi(String taxistaId, double lat, double lng) {
        JsonObject taxi = taxi("taxista_id", taxistaId);
        taxi.addProperty("lat", lat);
        taxi.addProperty("lng", lng);
    }

    private void tratar(HttpExchange troca) throws IOException {
        int status = 200;
        String resposta;
        try {
            String caminho = troca.getRequestURI().getPath().replaceFirst("^/+", "");
            String corpo = ler(troca.getRequestBody());
            if (caminho.startsWith("sms/verification/")) {
                JsonObject pedido = JsonParser.parseString(corpo).getAsJsonObject();
                JsonObject r = sms(caminho, pedido);
                status = r.remove("http").getAsInt();
                resposta = r.toString();
            } else {
                Map<String, String> p = parametros(troca.getRequestURI().getRawQuery());
                p.putAll(parametros(corpo));
                synchronized (this) {
                    resposta = responder(caminho, p).toString();
                }
            }
        } catch (RuntimeException e) {
            status = 400;
            resposta = erro("Pedido inválido: " + e.getMessage()).toString();
        }
        byte[] bytes = resposta.getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        troca.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = troca.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject responder(String url, Map<String, String> p) {
        switch (url) {
            case "passageiro/login": return login(p);
            case "passageiro/cadastro": return cadastro(p);
            case "passageiro/verificarEmail":
                return passageiro("email", p.get("email")) != null ? ok(null) : erro("E-mail não cadastrado.");
            case "passageiro/esqueci":
                return passageiro("email", p.get("login")) != null ? ok(null) : erro("Login não encontrado.");
            case "passageiro/tokenAtivacao": {
                JsonObject pas = passageiro("email", p.get("login"));
                return pas != null ? ok(cliente(pas)) : erro("Login não encontrado.");
            }
            case "bandeira/configuracao": return ok(dados.get("bandeira"));
            case "solicitacao20/nova": return novaCorrida(JsonParser.parseString(p.get("solicitacao")), clienteDaSessao(p.get("user_id")));
            case "solicitacao20": return detalhesCorrida(p);
            case "solicitacao/registroCorrida": return registroCorrida(p);
            case "solicitacao/novaBaseadaExistente": {
                JsonObject existente = corridas.get(p.get("id"));
                if (existente == null) return erro("Solicitação não encontrada.");
                return novaCorrida(existente.get("solicitacao"), existente.get("cliente_id").getAsString());
            }
            case "solicitacao/cancelamentoProgramada": {
                JsonObject corrida = corridas.get(p.get("id"));
                if (corrida == null || !corrida.has("agendada") || !corrida.get("agendada").getAsBoolean())
                    return erro("Agendamento não encontrado.");
                corridas.remove(p.get("id"));
                return ok(null);
            }
            case "solicitacao/rejeitarFinalizacao": {
                JsonElement sol = JsonParser.parseString(p.get("solicitacao"));
                JsonObject corrida = sol.isJsonObject() && sol.getAsJsonObject().has("id")
                        ? corridas.get(sol.getAsJsonObject().get("id").getAsString()) : null;
                if (corrida == null || !"F".equals(corrida.get("status").getAsString()))
                    return erro("A corrida não está finalizada.");
                corrida.addProperty("status", "E");
                return ok(null);
            }
            case "solicitacao/historico": {
                JsonArray lista = new JsonArray();
                for (JsonObject c : corridas.values())
                    if (c.get("cliente_id").getAsString().equals(p.get("cliente_id")) && "F".equals(c.get("status").getAsString()))
                        lista.add(resumo(c));
                return ok(lista);
            }
            case "solicitacao/listaAvaliacoes": return ok(filtrar(dados.getAsJsonArray("avaliacoes"), "cliente_id", p.get("cliente_id")));
            case "solicitacao/detalhesTaxista": {
                JsonObject corrida = corridas.get(p.get("id"));
                JsonObject taxi = corrida == null || !corrida.has("taxista_id") ? null : taxi("taxista_id", corrida.get("taxista_id").getAsString());
                return taxi != null ? ok(taxi) : erro("A corrida não tem taxista.");
            }
            case "solicitacao/estimativaValor": {
                JsonObject r = new JsonObject();
                r.addProperty("valor", preco(Double.parseDouble(p.get("distancia_metros"))));
                return ok(r);
            }
            case "solicitacao/estimativasCorrida": return estimativasCorrida(p);
            case "endereco": return salvarEndereco(p);
            case "endereco/exclusao":
                return enderecos.remove(p.get("id")) != null ? ok(null) : erro("Endereço não encontrado.");
            case "cartao/definirPrincipal":
            case "cartao/desativar": return cartao(url, p.get("cartao_cliente_id"));
            case "solicitacao20/resgatarCupom": {
                for (JsonElement c : dados.getAsJsonArray("cupons"))
                    if (c.getAsJsonObject().get("codigo").getAsString().equalsIgnoreCase(p.get("codigo_cupom")))
                        return ok(c);
                return erro("Cupom inválido.");
            }
            case "taxi/proximos": return taxisProximos(p);
            case "taxi/posicao": {
                JsonObject taxi = taxi("taxista_id", p.get("taxista_id"));
                if (taxi == null) return erro("Taxista não encontrado.");
                JsonObject r = ok(null);
                for (String campo : new String[]{"taxista_id", "lat", "lng"}) r.add(campo, taxi.get(campo));
                return r;
            }
            case "veiculo/pesquisa": {
                JsonObject taxi = vazio(p.get("placa")) ? taxi("taxista_id", p.get("taxista_id")) : taxi("placa", p.get("placa"));
                return taxi != null ? ok(taxi) : erro("Veículo não encontrado.");
            }
            case "idioma": return ok(dados.get("idiomas"));
            case "push/recebimento":
                pingsRecebidos.put(p.get("user_id"), p.get("push_id"));
                return ok(null);
            default:
                return erro("URL desconhecida: " + url);
        }
    }

    private JsonObject login(Map<String, String> p) {
        JsonObject pas = vazio(p.get("fb_access_token")) ? passageiro("email", p.get("login"))
                : passageiro("fb_access_token", p.get("fb_access_token"));
        if (pas == null || (vazio(p.get("fb_access_token"))
                && (vazio(p.get("senha")) || !p.get("senha").equals(pas.get("senha").getAsString()))))
            return erro("E-mail ou senha inválidos.");
        String anterior = abrirSessao(pas, p.get("user_id"));
        if (anterior != null) sessoesEncerradas.put(anterior, "Sua conta foi acessada em outro aparelho.");
        return ok(cliente(pas));
    }

    /** The passenger's session moves to user_id, which leaves any other session it had; gives the user_id it left. */
    private String abrirSessao(JsonObject pas, String userId) {
        sessoes.values().remove(userId);
        sessoesEncerradas.remove(userId);
        return sessoes.put(pas.get("cliente_id").getAsString(), userId);
    }

    private JsonObject cadastro(Map<String, String> p) {
        JsonObject novo = JsonParser.parseString(p.get("cliente")).getAsJsonObject();
        if (!novo.has("email") || vazio(novo.get("email").getAsString())) return erro("Informe o e-mail.");
        JsonObject pas = passageiro("email", novo.get("email").getAsString());
        if (pas == null) {
            pas = new JsonObject();
            pas.addProperty("cliente_id", String.valueOf(sequencia.incrementAndGet()));
            pas.addProperty("fb_access_token", p.getOrDefault("fb_access_token", ""));
            dados.getAsJsonArray("passageiros").add(pas);
        }
        for (String campo : new String[]{"nome", "email", "senha", "telefone"})
            if (novo.has(campo) && !novo.get(campo).isJsonNull()) pas.add(campo, novo.get(campo));
        abrirSessao(pas, p.get("user_id"));
        return ok(cliente(pas));
    }

    private JsonObject novaCorrida(JsonElement solicitacao, String clienteId) {
        if (clienteId == null) return erro("Sessão não encontrada.");
        JsonObject corrida = new JsonObject();
        String id = String.valueOf(sequencia.incrementAndGet());
        corrida.addProperty("id", id);
        corrida.addProperty("cliente_id", clienteId);
        corrida.addProperty("status", "D");
        corrida.add("solicitacao", solicitacao);
        JsonObject sol = solicitacao.isJsonObject() ? solicitacao.getAsJsonObject() : new JsonObject();
        corrida.addProperty("agendada", sol.has("data") && !vazio(sol.get("data").getAsString()));
        corridas.put(id, corrida);
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.add("statusSolicitacao", statusSolicitacao(corrida));
        return ok(r);
    }

    private JsonObject detalhesCorrida(Map<String, String> p) {
        JsonObject corrida = corridas.get(p.get("id"));
        if (corrida == null) return erro("Solicitação não encontrada.");
        JsonObject r = new JsonObject();
        r.addProperty("id", corrida.get("id").getAsString());
        r.add("status_solicitacao", statusSolicitacao(corrida));
        JsonObject registro = new JsonObject();
        if (corrida.has("registro")) {
            registro.addProperty("registro", corrida.get("registro").getAsString());
            registro.addProperty("nome", nomeRegistro(corrida.get("registro").getAsString()));
        }
        r.add("registro_corrida", registro);
        r.add("tempo_atualizacao", dados.get("tempo_atualizacao"));
        return ok(r);
    }

    /** Stores the ride record and moves the status on: arrival accepts, on board starts, exit ends. */
    private JsonObject registroCorrida(Map<String, String> p) {
        JsonObject corrida = corridas.get(p.get("id"));
        String registro = p.get("registro");
        if (corrida == null || nomeRegistro(registro) == null) return erro("Registro inválido.");
        corrida.addProperty("registro", registro);
        if (!vazio(p.get("taxista_id"))) corrida.addProperty("taxista_id", p.get("taxista_id"));
        switch (registro) {
            case "C": case "A": corrida.addProperty("status", "A"); break;
            case "E": case "P": corrida.addProperty("status", "E"); break;
            default: corrida.addProperty("status", "F");
        }
        return ok(null);
    }

    private JsonObject estimativasCorrida(Map<String, String> p) {
        double metros = distancia(Double.parseDouble(p.get("lat_partida")), Double.parseDouble(p.get("lng_partida")),
                Double.parseDouble(p.get("lat_desejado")), Double.parseDouble(p.get("lng_desejado")));
        double desconto = vazio(p.get("perc_desconto")) ? 0 : Double.parseDouble(p.get("perc_desconto"));
        JsonObject r = new JsonObject();
        r.addProperty("distancia_metros", Math.round(metros));
        r.addProperty("valor", Math.round(preco(metros) * (100 - desconto)) / 100.0);
        return ok(r);
    }

    private JsonObject salvarEndereco(Map<String, String> p) {
        JsonObject endereco = JsonParser.parseString(p.get("endereco")).getAsJsonObject();
        String id = endereco.has("id") && !vazio(endereco.get("id").getAsString())
                ? endereco.get("id").getAsString() : String.valueOf(sequencia.incrementAndGet());
        endereco.addProperty("id", id);
        enderecos.put(id, endereco);
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        return ok(r);
    }

    private JsonObject cartao(String url, String id) {
        JsonObject escolhido = null;
        for (JsonElement c : dados.getAsJsonArray("cartoes"))
            if (c.getAsJsonObject().get("id").getAsString().equals(id)) escolhido = c.getAsJsonObject();
        if (escolhido == null || !escolhido.get("ativo").getAsBoolean()) return erro("Cartão não encontrado.");
        if (url.endsWith("desativar")) {
            escolhido.addProperty("ativo", false);
            escolhido.addProperty("principal", false);
        } else {
            for (JsonElement c : dados.getAsJsonArray("cartoes"))
                if (c.getAsJsonObject().get("cliente_id").equals(escolhido.get("cliente_id")))
                    c.getAsJsonObject().addProperty("principal", c == escolhido);
        }
        return ok(escolhido);
    }

    private JsonObject taxisProximos(Map<String, String> p) {
        double lat = Double.parseDouble(p.get("lat")), lng = Double.parseDouble(p.get("lng"));
        JsonArray perto = new JsonArray();
        for (JsonElement t : dados.getAsJsonArray("taxis")) {
            JsonObject taxi = t.getAsJsonObject();
            if (distancia(lat, lng, taxi.get("lat").getAsDouble(), taxi.get("lng").getAsDouble())
                    <= dados.get("raio_taxis_metros").getAsDouble()) perto.add(taxi);
        }
        JsonObject r = ok(perto);
        String mensagem = sessoesEncerradas.get(p.get("user_id"));
        r.addProperty("force_logout", mensagem != null);
        if (mensagem != null) r.addProperty("message", mensagem);
        return r;
    }

    /** sms/verification/send keeps a code for the phone and logs it in place of the SMS; verify checks it. */
    private synchronized JsonObject sms(String url, JsonObject pedido) {
        String telefone = pedido.has("phoneNumber") ? pedido.get("phoneNumber").getAsString() : "";
        JsonObject r = new JsonObject();
        if (vazio(telefone)) {
            r.addProperty("http", 400);
            r.addProperty("status", "invalid_phone");
        } else if (url.endsWith("send")) {
            String codigo = String.format("%06d", new Random().nextInt(1000000));
            codigosSms.put(telefone, codigo);
            System.out.println("SMS para " + telefone + ": código " + codigo);
            r.addProperty("http", 200);
            r.addProperty("status", "pending");
        } else {
            String codigo = pedido.has("securityCode") ? pedido.get("securityCode").getAsString() : null;
            boolean valido = codigo != null && codigo.equals(codigosSms.get(telefone));
            if (valido) codigosSms.remove(telefone);
            r.addProperty("http", valido ? 200 : 400);
            r.addProperty("status", valido ? "approved" : "denied");
        }
        return r;
    }

    private JsonObject statusSolicitacao(JsonObject corrida) {
        String status = corrida.get("status").getAsString();
        JsonObject s = new JsonObject();
        s.addProperty("status", status);
        s.addProperty("mensagem_cliente", mensagemStatus(status));
        return s;
    }

    private static String mensagemStatus(String status) {
        switch (status) {
            case "D": return "Procurando um taxista para você.";
            case "A": return "Seu taxista está a caminho.";
            case "E": return "Corrida em andamento.";
            case "F": return "Corrida finalizada. Obrigado!";
            case "N": return "Nenhum taxista disponível no momento.";
            case "C": return "Corrida cancelada.";
            default: return "";
        }
    }

    private static String nomeRegistro(String registro) {
        if (registro == null) return null;
        switch (registro) {
            case "C": return "O taxista chegou ao local.";
            case "A": return "O taxista está nos arredores.";
            case "E": case "P": return "Passageiro a bordo.";
            case "S": return "Passageiro desembarcou.";
            default: return null;
        }
    }

    private JsonObject resumo(JsonObject corrida) {
        JsonObject r = new JsonObject();
        r.add("id", corrida.get("id"));
        r.add("status", corrida.get("status"));
        r.add("taxista_id", corrida.get("taxista_id"));
        return r;
    }

    private double preco(double metros) {
        JsonObject tarifa = dados.getAsJsonObject("tarifa");
        double valor = tarifa.get("bandeirada").getAsDouble() + metros / 1000 * tarifa.get("por_km").getAsDouble();
        return Math.round(valor * 100) / 100.0;
    }

    private static double distancia(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * RAIO_TERRA_METROS * Math.asin(Math.sqrt(a));
    }

    private JsonObject passageiro(String campo, String valor) {
        return vazio(valor) ? null : primeiro(dados.getAsJsonArray("passageiros"), campo, valor);
    }

    private JsonObject taxi(String campo, String valor) {
        return vazio(valor) ? null : primeiro(dados.getAsJsonArray("taxis"), campo, valor);
    }

    private String clienteDaSessao(String userId) {
        for (Map.Entry<String, String> s : sessoes.entrySet())
            if (s.getValue() != null && s.getValue().equals(userId)) return s.getKey();
        return null;
    }

    /** The client data of a login or registration reply, with the client's active cards. */
    private JsonObject cliente(JsonObject pas) {
        JsonObject c = new JsonObject();
        for (String campo : new String[]{"cliente_id", "nome", "email", "telefone"}) c.add(campo, pas.get(campo));
        JsonArray cartoes = new JsonArray();
        for (JsonElement cartao : filtrar(dados.getAsJsonArray("cartoes"), "cliente_id", pas.get("cliente_id").getAsString()))
            if (cartao.getAsJsonObject().get("ativo").getAsBoolean()) cartoes.add(cartao);
        c.add("cartoes", cartoes);
        return c;
    }

    private static JsonObject primeiro(JsonArray lista, String campo, String valor) {
        JsonArray achados = filtrar(lista, campo, valor);
        return achados.size() == 0 ? null : achados.get(0).getAsJsonObject();
    }

    private static JsonArray filtrar(JsonArray lista, String campo, String valor) {
        JsonArray achados = new JsonArray();
        for (JsonElement e : lista) {
            JsonElement v = e.getAsJsonObject().get(campo);
            if (v != null && !v.isJsonNull() && v.getAsString().equalsIgnoreCase(valor)) achados.add(e);
        }
        return achados;
    }

    private static JsonObject ok(JsonElement response) {
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        if (response != null) r.add("response", response);
        return r;
    }

    private static JsonObject erro(String mensagem) {
        JsonObject r = new JsonObject();
        r.addProperty("success", false);
        JsonArray erros = new JsonArray();
        erros.add(mensagem);
        r.add("errors", erros);
        return r;
    }

    private static boolean vazio(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, String> parametros(String texto) {
        Map<String, String> p = new HashMap<>();
        if (vazio(texto)) return p;
        for (String par : texto.split("&")) {
            int i = par.indexOf('=');
            if (i < 0) continue;
            p.put(URLDecoder.decode(par.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(par.substring(i + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    private static String ler(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
