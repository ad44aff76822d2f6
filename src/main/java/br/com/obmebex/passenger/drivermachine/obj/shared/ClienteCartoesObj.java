package br.com.obmebex.passenger.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * The client's saved cards, read once from "SHARED_PREFS" key "ClienteCartoesObj_cartoes" (a JSON
 * list of CartaoObj, written from the login reply); one shared instance.
 */
public class ClienteCartoesObj {

    private static ClienteCartoesObj instance = null;

    private CartaoObj[] cartoes;

    private ClienteCartoesObj() {
    }

    /**
     * Loads the list on the first call only; a missing or unreadable list loads as empty.
     */
    public static synchronized ClienteCartoesObj getInstance(Context context) {
        if (instance == null) {
            ClienteCartoesObj obj = new ClienteCartoesObj();
            SharedPreferences pref = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
            String json = pref.getString("ClienteCartoesObj_cartoes", null);
            if (json != null) {
                try {
                    // Gson can also return null here, for example for an empty string, and that
                    // too ends as an empty list.
                    obj.cartoes = new Gson().fromJson(json, CartaoObj[].class);
                } catch (RuntimeException e) {
                    // Bad JSON, a RuntimeException in Gson, is treated like a missing list.
                    obj.cartoes = null;
                }
            }
            // Keeps cartoes non-null, so getCartaoPrincipal can loop without a check.
            if (obj.cartoes == null) {
                obj.cartoes = new CartaoObj[0];
            }
            // Published only after a full load, so no caller sees a half-filled instance.
            instance = obj;
        }
        return instance;
    }

    /**
     * Stores the logged-in client's cards (none for null); the next getInstance reads them.
     */
    public static synchronized void salvar(Context context, CartaoObj[] cartoes) {
        // commit blocks until the write is done.
        context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE).edit()
                .putString("ClienteCartoesObj_cartoes", new Gson().toJson(cartoes != null ? cartoes : new CartaoObj[0]))
                .commit();
        // Dropping the cached instance makes the next getInstance reload. Holders of the old
        // instance keep the old cards.
        instance = null;
    }

    /**
     * The card marked as main, or null when no card is.
     */
    public CartaoObj getCartaoPrincipal() {
        // Null entries are skipped, and the first card marked as main wins.
        for (CartaoObj c : cartoes) {
            if (c != null && c.isPrincipal()) {
                return c;
            }
        }
        return null;
    }

    /**
     * One saved card: its id, the final digits shown to the user and whether it is the main one.
     */
    public static class CartaoObj implements Serializable {
        private static final long serialVersionUID = 1L;

        private String id;
        private String numero;
        private boolean principal;

        public String getId() {
            return id;
        }

        public String getNumero() {
            return numero;
        }

        public boolean isPrincipal() {
            return principal;
        }
    }
}
