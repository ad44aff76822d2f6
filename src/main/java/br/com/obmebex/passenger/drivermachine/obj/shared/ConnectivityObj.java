package br.com.obmebex.passenger.drivermachine.obj.shared;

import android.content.Context;

import br.com.obmebex.passenger.drivermachine.obj.GCM.INetworkStatusChangeReceiver;
import br.com.obmebex.passenger.drivermachine.util.ManagerUtil;

/**
 * Process-wide singleton holding the last known connectivity state and at most one listener; no
 * method here is synchronized, unlike FcmConfigObj.carregar.
 */
public class ConnectivityObj {

    /**private Constructure**/
    private ConnectivityObj (){}

    private static ConnectivityObj instance = null;

    private Boolean connected;//true or false

    /**
     * Função para criar uma instacia do sigleton
     * @param context : Pra pegar o status da conexão
     */
    public static ConnectivityObj getInstance(Context context) {
        return getInstance(context,false);
    }

    /**
     * Função para criar uma instacia do sigleton
     * @param context : Pra pegar o status da conexão
     * @param registrarListener : Registrar o cliente (this) como Listener
     */
    public static ConnectivityObj getInstance(Context context, boolean registrarListener) {
        if(null == instance) {
            instance = new ConnectivityObj();
        }

        // Only an Activity or other Context that implements the receiver interface can register; a
        // later registration replaces the earlier client, never adds to it.
        if (registrarListener &&  context instanceof INetworkStatusChangeReceiver) {
            instance.registerListener((INetworkStatusChangeReceiver) context);
        }

        // Every getInstance call re-reads the device state and, through setConnected, fires the
        // callback even when the value has not changed.
        instance.setConnected(ManagerUtil.isDeviceOnline(context));

        return instance;
    }

    /**
     * Listener - callback do status da conexão
     **/

    private INetworkStatusChangeReceiver client = null;

    //função para o cliente chamar registrando como listener
    public void registerListener(INetworkStatusChangeReceiver tela) {
        this.client = tela;
    }

    //função para a tela destruída deixar de ser o listener, se ainda for ela
    public void unregisterListener(INetworkStatusChangeReceiver tela) {
        if (this.client == tela) this.client = null;
    }


    public Boolean getConnected() {
        return connected;
    }

    /**
     * Notifies the registered client synchronously on the calling thread, so the callback runs
     * inside getInstance too.
     */
    public void setConnected(Boolean connected) {
        this.connected = connected;

        // se tiver alguem registrado na tela, ele avisa das mudanças connected
        if(null != client) {
            client.networkStatusChangeCallback(connected);
        }
    }
}
