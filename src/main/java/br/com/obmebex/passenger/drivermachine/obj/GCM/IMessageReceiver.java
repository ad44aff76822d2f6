/*
 * Callback that gets a payload as an untyped Object, which implementers must cast.
 */
package br.com.obmebex.passenger.drivermachine.obj.GCM;

public interface IMessageReceiver {

    public void notificationCallback(Object payloadObj);

}
