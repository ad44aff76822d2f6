package br.com.obmebex.passenger.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.obmebex.passenger.drivermachine.R;
import br.com.obmebex.passenger.drivermachine.obj.json.BandeiraConfiguracaoObj;
import br.com.obmebex.passenger.drivermachine.obj.json.CategoriaObj;
import br.com.obmebex.passenger.drivermachine.obj.json.LoginJson;
import br.com.obmebex.passenger.drivermachine.obj.json.LoginObj;
import br.com.obmebex.passenger.drivermachine.obj.json.TipoPagamentoObj;
import br.com.obmebex.passenger.drivermachine.util.EnderecoUtil;

import com.google.gson.Gson;

/**
 * The logged-in client's session (login data, client data from the login reply) and the brand
 * configuration (colour, brand type, FCM topics, payment types, categories). One shared instance,
 * read from "SHARED_PREFS" on the first carregar only; keys are "ClienteSetupObj_&lt;field&gt;",
 * arrays and the client data are kept as JSON. Nothing is persisted until salvar.
 */
public class ClienteSetupObj {

    /**
     * The same file as the other setup objects. The prefix keeps each class's keys apart.
     */
    private static final String PREFS = "SHARED_PREFS";
    private static final String PREFIXO = "ClienteSetupObj_";

    private static ClienteSetupObj instance = null;

    /**
     * False when nothing was ever stored.
     */
    private boolean logado;
    private String email;
    private String senha;
    private String fb_access_token;
    private boolean exigirAtivacaoCliente;
    private boolean forceLogout;
    private String messageLogout;
    /**
     * An Integer, so "no position" survives a save and load: salvar removes the key and carregar
     * reads its absence as null.
     */
    private Integer configPosition;
    private LoginJson cliente;

    private String bandeiraConfiguracaoId;
    private String corApp;
    private String tipoBandeira;
    private String[] fcmTopics;
    private TipoPagamentoObj[] tiposPagamento;
    private CategoriaObj[] categorias;

    private ClienteSetupObj() {
    }

    /**
     * Writes every field, replacing what was stored. In Android preferences, putString with null
     * removes the key, so null strings and arrays are dropped.
     */
    public void salvar(Context context) {
        final SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        Gson gson = new Gson();

        editor.putBoolean(PREFIXO + "logado", logado);
        editor.putString(PREFIXO + "email", email);
        editor.putString(PREFIXO + "senha", senha);
        editor.putString(PREFIXO + "fb_access_token", fb_access_token);
        editor.putBoolean(PREFIXO + "exigirAtivacaoCliente", exigirAtivacaoCliente);
        editor.putBoolean(PREFIXO + "forceLogout", forceLogout);
        editor.putString(PREFIXO + "messageLogout", messageLogout);
        // putInt cannot hold null, so a null position removes the key.
        if (configPosition != null) {
            editor.putInt(PREFIXO + "configPosition", configPosition);
        } else {
            editor.remove(PREFIXO + "configPosition");
        }
        // The whole login reply is kept as one JSON string.
        editor.putString(PREFIXO + "cliente", cliente != null ? gson.toJson(cliente) : null);

        editor.putString(PREFIXO + "bandeiraConfiguracaoId", bandeiraConfiguracaoId);
        editor.putString(PREFIXO + "corApp", corApp);
        editor.putString(PREFIXO + "tipoBandeira", tipoBandeira);
        editor.putString(PREFIXO + "fcmTopics", fcmTopics != null ? gson.toJson(fcmTopics) : null);
        editor.putString(PREFIXO + "tiposPagamento", tiposPagamento != null ? gson.toJson(tiposPagamento) : null);
        editor.putString(PREFIXO + "categorias", categorias != null ? gson.toJson(categorias) : null);

        // commit writes all fields together and blocks until done.
        editor.commit();
    }

    /**
     * Loads from preferences only on the first call; later calls return the same instance, so a
     * change made on it is seen everywhere even before salvar.
     */
    public static synchronized ClienteSetupObj carregar(Context context) {
        if (instance == null) {
            ClienteSetupObj obj = new ClienteSetupObj();
            SharedPreferences pref = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            Gson gson = new Gson();

            obj.logado = pref.getBoolean(PREFIXO + "logado", false);
            obj.email = pref.getString(PREFIXO + "email", null);
            obj.senha = pref.getString(PREFIXO + "senha", null);
            obj.fb_access_token = pref.getString(PREFIXO + "fb_access_token", null);
            obj.exigirAtivacaoCliente = pref.getBoolean(PREFIXO + "exigirAtivacaoCliente", false);
            obj.forceLogout = pref.getBoolean(PREFIXO + "forceLogout", false);
            obj.messageLogout = pref.getString(PREFIXO + "messageLogout", null);
            // contains tells an absent key from a stored 0, so the default 0 is never returned.
            obj.configPosition = pref.contains(PREFIXO + "configPosition")
                    ? Integer.valueOf(pref.getInt(PREFIXO + "configPosition", 0)) : null;
            obj.cliente = lerJson(gson, pref, "cliente", LoginJson.class);

            obj.bandeiraConfiguracaoId = pref.getString(PREFIXO + "bandeiraConfiguracaoId", null);
            obj.corApp = pref.getString(PREFIXO + "corApp", null);
            obj.tipoBandeira = pref.getString(PREFIXO + "tipoBandeira", null);
            obj.fcmTopics = lerJson(gson, pref, "fcmTopics", String[].class);
            obj.tiposPagamento = lerJson(gson, pref, "tiposPagamento", TipoPagamentoObj[].class);
            obj.categorias = lerJson(gson, pref, "categorias", CategoriaObj[].class);

            // Published only after every field is read.
            instance = obj;
        }
        return instance;
    }

    /**
     * A missing or unreadable value loads as null.
     */
    private static <T> T lerJson(Gson gson, SharedPreferences pref, String campo, Class<T> tipo) {
        String json = pref.getString(PREFIXO + campo, null);
        if (json == null) return null;
        try {
            // fromJson can also return null, for example for an empty string.
            return gson.fromJson(json, tipo);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Ends the stored session: the client is no longer logged in, and that is saved at once.
     */
    public static void forcarLogout(Context context) {
        // Loads first, because salvar writes every field: the rest of the session is saved
        // unchanged and only logado turns false.
        ClienteSetupObj obj = carregar(context);
        obj.setLogado(false);
        obj.salvar(context);
    }

    /**
     * Keeps a successful login: logged in, the credentials used and the client data of the reply
     * (its cards go to ClienteCartoesObj), then saves.
     */
    public void carregarFromLoginObj(Context context, LoginObj loginObj, String email, String senha, String fbToken) {
        this.logado = true;
        this.email = email;
        this.senha = senha;
        this.fb_access_token = fbToken;
        // Without a reply, only the credentials change, and the stored client data and cards stay.
        if (loginObj != null && loginObj.getResponse() != null) {
            // Another passenger on this phone: the saved addresses were the previous one's.
            if (getClienteID() != null && !getClienteID().equals(loginObj.getResponse().getCliente_id())) {
                // Not done on a first login, when no client id is stored yet.
                EnderecoUtil.limparMeusEnderecos(context);
            }
            // Must come after the id check above, which reads the previous client's id.
            this.cliente = loginObj.getResponse();
            // The reply's cards replace the stored ones, and null stores none.
            ClienteCartoesObj.salvar(context, cliente.getCartoes());
        }
        // Also saves any brand configuration set since the last save.
        salvar(context);
    }

    /**
     * Copies the brand configuration (id, colour, brand type, FCM topics, payment types and
     * categories); a null configuration changes nothing. Not saved here.
     */
    public void setConfiguracaoBandeira(BandeiraConfiguracaoObj.BandeiraConfiguracaoJson conf) {
        if (conf == null) return;
        this.bandeiraConfiguracaoId = conf.getId();
        this.corApp = conf.getCor_app();
        this.tipoBandeira = conf.getTipo_bandeira();
        // The arrays are kept as given, not copied.
        this.fcmTopics = conf.getFcm_topics();
        this.tiposPagamento = conf.getTipos_pagamento();
        this.categorias = conf.getCategorias();
    }

    /**
     * The theme style of the stored colour: "azul" gives the blue theme, anything else (or none)
     * the yellow one.
     */
    public int getCorAppTheme(Context context) {
        // Written this way round so a null corApp does not throw.
        if ("azul".equalsIgnoreCase(corApp)) {
            return R.style.AppTheme_BlueTheme;
        }
        return R.style.AppTheme_YellowTheme;
    }

    /**
     * Looks a payment type up by its code (TipoPagamentoObj.getTipo); null for null or unknown.
     */
    public TipoPagamentoObj getTipoPagamento(String tipo) {
        if (tipo == null || tiposPagamento == null) return null;
        for (TipoPagamentoObj t : tiposPagamento) {
            // Codes compare ignoring case, and the first match wins.
            if (t != null && tipo.equalsIgnoreCase(t.getTipo())) {
                return t;
            }
        }
        return null;
    }

    /**
     * The first payment type of the brand, or null when there is none.
     */
    public TipoPagamentoObj getTipoPagamentoDefault() {
        // Index 0 of the array as the server sent it.
        return (tiposPagamento != null && tiposPagamento.length > 0) ? tiposPagamento[0] : null;
    }

    /**
     * Looks a category up by id; null for null or unknown.
     */
    public CategoriaObj getCategoria(String id) {
        if (id == null || categorias == null) return null;
        for (CategoriaObj c : categorias) {
            // Ids compare exactly, unlike payment codes.
            if (c != null && id.equals(c.getId())) {
                return c;
            }
        }
        return null;
    }

    /**
     * The first category of the brand, or null when there is none.
     */
    public CategoriaObj getCategoriaDefault() {
        return (categorias != null && categorias.length > 0) ? categorias[0] : null;
    }

    /**
     * The client id from the stored login reply, or null before any login.
     */
    public String getClienteID() {
        return cliente != null ? cliente.getCliente_id() : null;
    }

    public String getBandeiraConfiguracaoId() {
        return bandeiraConfiguracaoId;
    }

    public String getCorApp() {
        return corApp;
    }

    public String getTipoBandeira() {
        return tipoBandeira;
    }

    public boolean getLogado() {
        return logado;
    }

    /**
     * Changes only this instance. Call salvar to keep the change.
     */
    public void setLogado(boolean logado) {
        this.logado = logado;
    }

    public String getEmail() {
        return email;
    }

    public String getSenha() {
        return senha;
    }

    public String getFb_access_token() {
        return fb_access_token;
    }

    public void setFb_access_token(String fb_access_token) {
        this.fb_access_token = fb_access_token;
    }

    public void setExigirAtivacaoCliente(boolean exigirAtivacaoCliente) {
        this.exigirAtivacaoCliente = exigirAtivacaoCliente;
    }

    public boolean isForceLogout() {
        return forceLogout;
    }

    public void setForceLogout(boolean forceLogout) {
        this.forceLogout = forceLogout;
    }

    public String getMessageLogout() {
        return messageLogout;
    }

    public void setMessageLogout(String messageLogout) {
        this.messageLogout = messageLogout;
    }

    public String[] getFcmTopics() {
        return fcmTopics;
    }

    public void setFcmTopics(String[] fcmTopics) {
        this.fcmTopics = fcmTopics;
    }

    /**
     * Null removes the stored position at the next salvar.
     */
    public void setConfigPosition(Integer configPosition) {
        this.configPosition = configPosition;
    }
}
