/*
 * Runs one polling round for the passenger's current ride. execute builds a ride-details request
 * from the loaded token, client ID and request ID and sends it, and the callback hands whatever
 * arrives to MessageController. A successful response with a body also updates the static
 * polling_interval. getTimeWaitingNextPolling turns that interval into the millisecond wait before
 * the next round. Because the field is static, the last server value is shared by every instance
 * the factory creates.
 */
package br.com.obmebex.passenger.drivermachine.obj.GCM.Polling;

import android.content.Context;

import br.com.obmebex.passenger.drivermachine.obj.GCM.MessageController;
import br.com.obmebex.passenger.drivermachine.obj.enumerator.AppTypeEnum;
import br.com.obmebex.passenger.drivermachine.obj.json.DetalhesCorridaClienteObj;
import br.com.obmebex.passenger.drivermachine.servico.DetalhesCorridaClienteService;
import br.com.obmebex.passenger.drivermachine.servico.core.ICallback;

import java.io.Serializable;

public class SE_DetalhesCorridaPassageiro extends ServiceExecutor
{
    public final static int DEFAULT_POLLING_INTERVAL_SECONDS = 10;
    /**
     * Seconds between rounds as last sent by the server; null until a successful response sets it.
     */
    public static Integer polling_interval = null;

    public SE_DetalhesCorridaPassageiro(Context context)
    {
        super(context);
    }

    @Override
    public void execute()
    {
        DetalhesCorridaClienteObj _obj = new DetalhesCorridaClienteObj(
                confObj.getToken(),
                clienteSetupObj.getClienteID(),
                solObj.getSolicitacaoID());

        DetalhesCorridaClienteService service = new DetalhesCorridaClienteService(context, new ICallback()
        {
            @Override
            public void callback(String errMsg, Serializable obj)
            {
                MessageController msgCont = MessageController.getInstance(context, AppTypeEnum.APP_PASSAGEIRO);
                // Called for every response, including null or failed ones, before the type and
                // success checks below.
                msgCont.notificationFromPollingArrived(obj);

                if (obj != null && obj instanceof DetalhesCorridaClienteObj)
                {
                    DetalhesCorridaClienteObj _obj = (DetalhesCorridaClienteObj) obj;
                    // Only a successful response with a body changes the interval; errors keep the
                    // previous value.
                    if (_obj.isSuccess() && _obj.getResponse() != null)
                        polling_interval = _obj.getResponse().getTempo_atualizacao();
                }
            }
        });

        service.enviar(_obj);
    }

    @Override
    public int getTimeWaitingNextPolling()
    {
        // Seconds to milliseconds: with no server value, 10 gives 10000; a server value of 15
        // gives 15000.
        return (polling_interval != null ? polling_interval : DEFAULT_POLLING_INTERVAL_SECONDS) * 1000;
    }
}
