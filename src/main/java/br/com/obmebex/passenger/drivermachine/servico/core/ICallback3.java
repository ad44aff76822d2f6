package br.com.obmebex.passenger.drivermachine.servico.core;

/**
 * Receives the HTTP status and body of a CoreCommRest call.
 */
public interface ICallback3 {

	/**
	 * httpStatus is -1 and body is null when no reply was received.
	 */
	void callback(int httpStatus, String body);
}
