/*
 * Callback given a boxed Boolean flag, so unboxing it must allow for null.
 */
package br.com.obmebex.passenger.drivermachine.obj.GCM;

public interface INetworkStatusChangeReceiver {

    public void networkStatusChangeCallback(Boolean isConnected);

}
