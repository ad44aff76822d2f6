package br.com.obmebex.passenger.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.obmebex.passenger.drivermachine.obj.GCM.PushPayloadObj;
import br.com.obmebex.passenger.drivermachine.obj.json.DetalhesCorridaClienteObj;
import br.com.obmebex.passenger.drivermachine.obj.json.RegistroCorridaObj;
import br.com.obmebex.passenger.drivermachine.obj.json.SolicitarTaxiObj;
import br.com.obmebex.passenger.drivermachine.util.Util;

import com.google.gson.Gson;

/**
 * The current ride request: the request (id and status with the client message), its ride record
 * and the unread chat count. One shared instance, read from "SHARED_PREFS" on the first carregar
 * only; keys are "SolicitacaoSetupObj_&lt;field&gt;", request and record kept as JSON.
 */
public class SolicitacaoSetupObj {

    private static final String PREFS = "SHARED_PREFS";
    private static final String PREFIXO = "SolicitacaoSetupObj_";

    private static SolicitacaoSetupObj instance = null;

    private SolicitarTaxiObj.SolicitarTaxiJson solicitacao;
    private RegistroCorridaObj registroCorrida;
    private String naoLidas;

    private SolicitacaoSetupObj() {
    }

    /**
     * Uses the same lock as the updates, so a save never writes a half-updated request.
     */
    public synchronized void salvar(Context context) {
        final SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        Gson gson = new Gson();

        // Null removes the key, so the next load sees no request.
        editor.putString(PREFIXO + "solicitacao", solicitacao != null ? gson.toJson(solicitacao) : null);
        editor.putString(PREFIXO + "registroCorrida", registroCorrida != null ? gson.toJson(registroCorrida) : null);
        // Kept as text, as given.
        editor.putString(PREFIXO + "naoLidas", naoLidas);

        editor.commit();
    }

    /**
     * Loads from preferences only on the first call; later calls return the same instance, so an
     * update is seen by every holder of it.
     */
    public static synchronized SolicitacaoSetupObj carregar(Context context) {
        if (instance == null) {
            SolicitacaoSetupObj obj = new SolicitacaoSetupObj();
            SharedPreferences pref = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            Gson gson = new Gson();

            obj.solicitacao = lerJson(gson, pref.getString(PREFIXO + "solicitacao", null), SolicitarTaxiObj.SolicitarTaxiJson.class);
            obj.registroCorrida = lerJson(gson, pref.getString(PREFIXO + "registroCorrida", null), RegistroCorridaObj.class);
            obj.naoLidas = pref.getString(PREFIXO + "naoLidas", null);

            instance = obj;
        }
        return instance;
    }

    /**
     * A missing or unreadable value loads as null.
     */
    private static <T> T lerJson(Gson gson, String json, Class<T> tipo) {
        if (json == null) return null;
        try {
            return gson.fromJson(json, tipo);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Copies status, client message and ride record from a successful ride-details reply
     * (DetalhesCorridaClienteObj) or from a status push (PushPayloadObj), then saves. Null, failed
     * or empty replies, pushes without a status and any other object change nothing.
     */
    public synchronized void updateFromDetalhesCorrida(Context context, Object obj) {
        if (obj instanceof DetalhesCorridaClienteObj) {
            DetalhesCorridaClienteObj detalhes = (DetalhesCorridaClienteObj) obj;
            DetalhesCorridaClienteObj.DetalhesCorridaClienteJson resp = detalhes.getResponse();
            // A failed or empty reply leaves the stored request and record untouched and saves
            // nothing.
            if (!detalhes.isSuccess() || resp == null) return;

            // Creates a request when none is stored, so a reply or push can start one.
            SolicitarTaxiObj.SolicitarTaxiJson sol = solicitacaoParaAtualizar();
            // An id that Util.ehVazio flags leaves the known id in place.
            if (!Util.ehVazio(resp.getId())) {
                sol.setId(resp.getId());
            }
            // A null status keeps the previous one.
            if (resp.getStatusSolicitacao() != null) {
                sol.setStatus_solicitacao(resp.getStatusSolicitacao());
            }
            // Replaced even when the reply has no record, so an earlier record is cleared.
            registroCorrida = resp.getRegistroCorrida();

        } else if (obj instanceof PushPayloadObj) {
            PushPayloadObj push = (PushPayloadObj) obj;
            if (Util.ehVazio(push.getStatus())) return;

            SolicitarTaxiObj.SolicitarTaxiJson sol = solicitacaoParaAtualizar();
            if (!Util.ehVazio(push.getSolicitacaoId())) {
                sol.setId(push.getSolicitacaoId());
            }

            // An inner class needs an outer SolicitarTaxiObj to be created; that outer object is
            // not kept.
            SolicitarTaxiObj.StatusSolicitacaoObj status = new SolicitarTaxiObj().new StatusSolicitacaoObj();
            status.setStatus(push.getStatus());
            status.setMensagem_cliente(push.getMessage());
            // The push replaces the whole status, so a push without a message clears the old one.
            sol.setStatus_solicitacao(status);

            if (Util.ehVazio(push.getRegistroCorrida())) {
                // A push without a record clears the stored one.
                registroCorrida = null;
            } else {
                RegistroCorridaObj registro = new RegistroCorridaObj();
                registro.setRegistro(push.getRegistroCorrida());
                // The push text is what announces the event, so it is the record's name.
                registro.setNome(push.getMessage());
                registroCorrida = registro;
            }

        } else {
            return;
        }

        // Reached only after an update of either kind.
        salvar(context);
    }

    /**
     * Never returns null. A request created here becomes the stored one.
     */
    private SolicitarTaxiObj.SolicitarTaxiJson solicitacaoParaAtualizar() {
        if (solicitacao == null) {
            solicitacao = new SolicitarTaxiObj().new SolicitarTaxiJson();
        }
        return solicitacao;
    }

    /**
     * The current request, or null when there is none. Not saved here.
     */
    public synchronized SolicitarTaxiObj.SolicitarTaxiJson getSolicitacao() {
        return solicitacao;
    }

    /**
     * Replaces the current request (e.g. the reply of a new ride request); its ride record starts
     * empty. Not saved here.
     */
    public synchronized void setSolicitacao(SolicitarTaxiObj.SolicitarTaxiJson solicitacao) {
        this.solicitacao = solicitacao;
        this.registroCorrida = null;
    }

    /**
     * The current request's id, or null when there is no request.
     */
    public synchronized String getSolicitacaoID() {
        return solicitacao != null ? solicitacao.getId() : null;
    }

    /**
     * The ride record; never null (an empty record when there is none yet).
     */
    public synchronized RegistroCorridaObj getRegistroCorrida() {
        // The empty record is new on each call and not stored, so changes made to it are lost.
        return registroCorrida != null ? registroCorrida : new RegistroCorridaObj();
    }

    public synchronized String getNaoLidas() {
        return naoLidas;
    }

    /**
     * Not saved until salvar.
     */
    public synchronized void setNaoLidas(String naoLidas) {
        this.naoLidas = naoLidas;
    }
}
