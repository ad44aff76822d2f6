/*
 * Subtype of IMessageReceiver that adds no methods of its own.
 */
package br.com.obmebex.passenger.drivermachine.obj.GCM;

public interface IChatReceiver extends IMessageReceiver {
}
