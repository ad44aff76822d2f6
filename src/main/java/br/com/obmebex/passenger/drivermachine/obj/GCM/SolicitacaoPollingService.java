package br.com.obmebex.passenger.drivermachine.obj.GCM;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import br.com.obmebex.passenger.drivermachine.obj.GCM.Polling.FactoryPollingService;
import br.com.obmebex.passenger.drivermachine.obj.GCM.Polling.ServiceExecutor;
import br.com.obmebex.passenger.drivermachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.obmebex.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.obmebex.passenger.drivermachine.util.CrashUtil;

/**
 * Bound polling service that runs the executor chosen by FactoryPollingService until stop is set.
 */
public class SolicitacaoPollingService extends PollingService {

    private final IBinder mBinder = new SolicitacaoPollingBinder();

    public class SolicitacaoPollingBinder extends Binder {
        SolicitacaoPollingService getService() {
            return SolicitacaoPollingService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void run() {
        long tentativasNaoAtendido = 0;

        for (; ; ) {
            // A thread that a stop and a new start have replaced ends here.
            if (this.stop || this.t != Thread.currentThread()) break;

            try {
                ServiceExecutor svc = FactoryPollingService.getInstance().getService(this);
                // Polling pauses after repeated "not attended" statuses and resumes once the status changes
                if (tentativasNaoAtendido < 4) {
                    if (svc != null)
                        svc.execute();
                }
                SolicitacaoSetupObj obj = SolicitacaoSetupObj.carregar(this);
                String status = obj.getSolicitacao().getStatusSolicitacao().getStatus();
                if (StatusSolicitacaoEnum.NAO_ATENDIDO.getData().equals(status)) {
                    tentativasNaoAtendido++;
                } else {
                    if (tentativasNaoAtendido > 0) {
                        if (svc != null)
                            svc.execute();
                    }
                    tentativasNaoAtendido = 0;
                }

                try {
                    // A null executor throws here; the fallback sleep of 10 s keeps the loop from
                    // spinning. An interrupt (stop, or a start asking for a poll now) ends the wait.
                    Thread.sleep(svc.getTimeWaitingNextPolling());
                } catch (InterruptedException e) {
                } catch (Throwable e) {
                    CrashUtil.logException(e);
                    Thread.sleep(PollingService.TIME_WAITING_UNTIL_NEXT_POLLING_SECONDS * 1000L);
                }
            } catch (Exception e) {
                if (!this.keepRunning)
                    this.stop = true;
            }
        }
        // Cleared so a later startService creates a new thread, unless one already has.
        if (this.t == Thread.currentThread()) this.t = null;
    }
}
