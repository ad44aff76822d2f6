/*
 * Caches a single on/off flag for voice messages, loaded once from shared preferences (false when
 * absent) and written back only when salvar is called.
 */
package br.com.obmebex.passenger.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

public class MessageVoiceSetupObj {

    private static MessageVoiceSetupObj instance = null;

    private Boolean ativo;


    private MessageVoiceSetupObj(){
    }

    /**
     * putBoolean unboxes ativo, so a null set through setAtivo throws NullPointerException here.
     */
    public void salvar(Context context){
        final SharedPreferences.Editor editor = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE).edit();

        editor.putBoolean("MessageVoiceSetupObj_ativo", ativo);

        editor.commit();
    }

    public static MessageVoiceSetupObj carregar(Context context){
        if(instance == null){
            instance = new MessageVoiceSetupObj();

            SharedPreferences pref = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);

            instance.ativo = pref.getBoolean("MessageVoiceSetupObj_ativo",false);
        }

        return instance;
    }

    /**
     * Returns the boxed flag, which is non-null after carregar unless setAtivo(null) was called.
     */
    public Boolean isAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }
}
