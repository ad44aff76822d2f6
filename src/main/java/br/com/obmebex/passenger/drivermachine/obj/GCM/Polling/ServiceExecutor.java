/*
 * Base for one polling step. The constructor loads four stored setup objects into protected
 * fields, which subclasses read when building requests in execute. getTimeWaitingNextPolling tells
 * the caller how long to wait before calling execute again. The shown subclass returns that wait
 * in milliseconds.
 */
package br.com.obmebex.passenger.drivermachine.obj.GCM.Polling;

import android.content.Context;

import br.com.obmebex.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.obmebex.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.obmebex.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.obmebex.passenger.drivermachine.obj.shared.TaxiSetupObj;

public abstract class ServiceExecutor
{
    protected FcmConfigObj confObj;
    protected SolicitacaoSetupObj solObj;
    protected TaxiSetupObj taxiSetupObj;
    protected ClienteSetupObj clienteSetupObj;
    protected Context context;

    public ServiceExecutor(Context context)
    {
        this.context = context;
        confObj = FcmConfigObj.carregar(context);
        solObj = SolicitacaoSetupObj.carregar(context);
        taxiSetupObj = TaxiSetupObj.carregar(context);
        clienteSetupObj = ClienteSetupObj.carregar(context);
    }

    public abstract void execute();

    public abstract int getTimeWaitingNextPolling();
}
