/*
 * Keeps the push registration token and a version number in one cached instance, read from the
 * shared preferences file on the first carregar call and written back by salvar; the setters
 * change only memory until salvar runs.
 */
package br.com.obmebex.passenger.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

public class FcmConfigObj {
    private static FcmConfigObj instance = null;

    private String token;
    private int version = 0;


    public void salvar(Context context){
        final SharedPreferences.Editor editor = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE).edit();

        editor.putString("Configuracao_registrationID", token);
        editor.putInt("Configuracao_version",getVersion());

        editor.commit();
    }

    /**
     * Synchronized so concurrent first calls build a single instance; later calls return it
     * unchanged and ignore the context. Missing keys give an empty token and version 0.
     */
    public static synchronized FcmConfigObj carregar(Context context){
        if(instance == null){
            instance = new FcmConfigObj();

            SharedPreferences pref = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);

            instance.setToken(pref.getString("Configuracao_registrationID", ""));
            instance.setVersion(pref.getInt("Configuracao_version",0));
        }

        return instance;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
