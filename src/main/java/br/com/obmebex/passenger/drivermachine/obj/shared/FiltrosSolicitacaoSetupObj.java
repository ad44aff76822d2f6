package br.com.obmebex.passenger.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.obmebex.passenger.drivermachine.obj.json.BandeiraConfiguracaoObj;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Each filter is stored as its own boolean key prefixed "FiltrosSolicitacaoSetupObj_", so keys
 * from removed filters stay in preferences.
 */
public class FiltrosSolicitacaoSetupObj {
    private static FiltrosSolicitacaoSetupObj instance = null;

    //filtros para as solicitações que sera mostrado na tela de solicitações
    //primeiro é o nome e segundo se está ativo ou não
    private HashMap<String,Boolean> filtrosAtivos;

    private FiltrosSolicitacaoSetupObj(){}

    public void salvar(Context context){
        final SharedPreferences.Editor editor = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE).edit();

        Iterator<String> iterator = filtrosAtivos.keySet().iterator();

        while (iterator.hasNext())
        {
            String item = iterator.next();
            editor.putBoolean("FiltrosSolicitacaoSetupObj_"+item,filtrosAtivos.get(item));
        }

        editor.commit();
    }

    /**
     * The filter array is read only on the first call; a different array passed later is ignored
     * and its new identifiers never enter the map.
     */
    public static FiltrosSolicitacaoSetupObj carregar(Context context, BandeiraConfiguracaoObj.FiltroSolicitacao[] filtroSolicitacao){
        if(instance == null){
            instance = new FiltrosSolicitacaoSetupObj();

            instance.filtrosAtivos = new HashMap<>();

            SharedPreferences pref = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);

            //carregar os filtros da bandeira e ativar apenas os que está salvo no sharedPreference
            for(int i = 0; i < filtroSolicitacao.length; i++){
                String itemName = filtroSolicitacao[i].getStringIdentifier();

                //pegar o valor do sharePreference
                boolean ativo = pref.getBoolean("FiltrosSolicitacaoSetupObj_" + itemName, false);

                //adicionar na lista
                instance.filtrosAtivos.put(itemName, ativo);
            }

        }
        return instance;
    }

    public HashMap<String,Boolean> getFiltrosAtivos(){
        return filtrosAtivos;
    }

    /**
     * Unknown names and an unloaded map both read as false instead of throwing on unboxing null.
     */
    public boolean getValue(String name){
        if(filtrosAtivos == null)return false;

        if(filtrosAtivos.get(name) == null)return false;

        return filtrosAtivos.get(name);
    }

    /**
     * Throws if carregar has not run, since filtrosAtivos is only created there.
     */
    public void setValue(String tipo, boolean value){
        filtrosAtivos.put(tipo,value);
    }
}
