/*
 * Single-method callback that hands an EnderecoObj result back to its caller.
 */
package br.com.obmebex.passenger.drivermachine.mapa;

import br.com.obmebex.passenger.drivermachine.obj.telas.EnderecoObj;

public interface ICallbackAddress {

    void callback(EnderecoObj endereco);

}
