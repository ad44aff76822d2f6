/*
 * Hands out the executor for one polling round: getInstance lazily creates the single factory, and
 * each getService call builds a new SE_DetalhesCorridaPassageiro for the given context, so each
 * executor loads its own stored setup.
 */
package br.com.obmebex.passenger.drivermachine.obj.GCM.Polling;

import android.content.Context;

public class FactoryPollingService
{

    private static FactoryPollingService instance;

    private FactoryPollingService() {}

    public static FactoryPollingService getInstance()
    {
        if (instance == null)
        {
            instance = new FactoryPollingService();
        }
        return instance;
    }

    public ServiceExecutor getService(Context context)
    {
        return getServicePassageiro(context);
    }

    private ServiceExecutor getServicePassageiro(Context context)
    {
        return new SE_DetalhesCorridaPassageiro(context);
    }

}
