package br.com.obmebex.passenger.drivermachine.util;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.obmebex.passenger.drivermachine.R;
import br.com.obmebex.passenger.drivermachine.obj.json.TratarEnderecoObj;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The Brazilian UF codes (string-array lista_ufs) and the passenger's saved addresses, kept as a
 * JSON list in "SHARED_PREFS" under "EnderecoUtil_meusEnderecos". Every change to the list is
 * saved at once.
 */
public class EnderecoUtil {

    private static final String PREFS = "SHARED_PREFS";
    private static final String CHAVE_ENDERECOS = "EnderecoUtil_meusEnderecos";

    private static List<String> listaUFs = new ArrayList<String>();
    /**
     * null means not loaded yet; every change loads it first through garantirCarregado.
     */
    private static List<TratarEnderecoObj.MeuEnderecoObj> meusEnderecos = null;

    public static synchronized void setListaUFs(Context context) {
        listaUFs = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.lista_ufs)));
    }

    public static synchronized List<String> getListaUFs() {
        // A copy is returned, so callers cannot change the list outside the class lock.
        return new ArrayList<String>(listaUFs);
    }

    /**
     * (Re)loads the saved addresses; a missing or unreadable list loads as empty.
     */
    public static synchronized void setMeusEnderecos(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String json = pref.getString(CHAVE_ENDERECOS, null);
        List<TratarEnderecoObj.MeuEnderecoObj> lista = null;
        if (json != null) {
            try {
                Type tipo = new TypeToken<List<TratarEnderecoObj.MeuEnderecoObj>>() { }.getType();
                lista = new Gson().fromJson(json, tipo);
            } catch (RuntimeException e) {
                lista = null;
            }
        }
        // fromJson can return null, so after a load the list is never null.
        meusEnderecos = lista != null ? lista : new ArrayList<TratarEnderecoObj.MeuEnderecoObj>();
    }

    /**
     * A copy of the saved addresses (empty before any is saved).
     */
    public static synchronized List<TratarEnderecoObj.MeuEnderecoObj> getMeusEnderecos() {
        return meusEnderecos != null
                ? new ArrayList<TratarEnderecoObj.MeuEnderecoObj>(meusEnderecos)
                : new ArrayList<TratarEnderecoObj.MeuEnderecoObj>();
    }

    /**
     * Adds the address when it is new; otherwise replaces the saved one with the same id (or adds
     * it when none has that id). Saved at once.
     */
    public static synchronized void atualizarListaEnderecos(Context context, TratarEnderecoObj.MeuEnderecoObj endereco, boolean novo) {
        if (endereco == null) return;
        garantirCarregado(context);

        boolean trocado = false;
        // A new address skips the id search, so adding the same id twice with novo true keeps both
        // entries.
        if (!novo) {
            for (int i = 0; i < meusEnderecos.size(); i++) {
                TratarEnderecoObj.MeuEnderecoObj e = meusEnderecos.get(i);
                if (e != null && e.getId() != null && e.getId().equals(endereco.getId())) {
                    meusEnderecos.set(i, endereco);
                    trocado = true;
                    // Only the first entry with a matching id is replaced.
                    break;
                }
            }
        }
        if (!trocado) {
            meusEnderecos.add(endereco);
        }
        salvar(context);
    }

    /**
     * Removes the saved address with this id, then saves.
     */
    public static synchronized void excluirListaEnderecos(Context context, String id) {
        garantirCarregado(context);
        Iterator<TratarEnderecoObj.MeuEnderecoObj> it = meusEnderecos.iterator();
        while (it.hasNext()) {
            TratarEnderecoObj.MeuEnderecoObj e = it.next();
            // Every entry with this id is removed, not just the first; a null id matches nothing.
            if (e != null && e.getId() != null && e.getId().equals(id)) {
                it.remove();
            }
        }
        salvar(context);
    }

    /**
     * Empties the saved addresses, then saves.
     */
    public static synchronized void limparMeusEnderecos(Context context) {
        // The stored list is not read first; the empty list simply overwrites it.
        meusEnderecos = new ArrayList<TratarEnderecoObj.MeuEnderecoObj>();
        salvar(context);
    }

    /**
     * This is called only from synchronized methods, so the check and the load happen under the
     * class lock.
     */
    private static void garantirCarregado(Context context) {
        if (meusEnderecos == null) {
            setMeusEnderecos(context);
        }
    }

    private static void salvar(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(CHAVE_ENDERECOS, new Gson().toJson(meusEnderecos));
        // commit writes synchronously, so the list is stored before this returns and the calling
        // thread waits for the write.
        editor.commit();
    }
}
