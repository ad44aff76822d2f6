/*
 * Base for the background service whose subclass runs the poll loop on one worker thread in run.
 * startService and stopService, called through MessageController, steer that loop through the stop
 * and keepRunning flags and thread interrupts. Each poll result comes back through callback and is
 * handed to the MessageController singleton.
 */
package br.com.obmebex.passenger.drivermachine.obj.GCM;

import android.app.Service;
import android.content.Intent;

import br.com.obmebex.passenger.drivermachine.obj.enumerator.AppTypeEnum;
import br.com.obmebex.passenger.drivermachine.servico.core.ICallback;

import java.io.Serializable;

public abstract class PollingService extends Service implements Runnable, ICallback{

    /**
     * Seconds; callers multiply by 1000 for Thread.sleep.
     */
    public static final int TIME_WAITING_UNTIL_NEXT_POLLING_SECONDS = 10;

    /**
     * Volatile so the worker sees a stop promptly; the loop checks it on each pass.
     */
    protected volatile boolean stop = false;
    /**
     * Read by the loop when a poll throws: if false the loop stops itself, if true it carries on.
     */
    protected boolean keepRunning = false;
    protected Thread t = null;
    protected AppTypeEnum appType;

    public void stopService() {
        this.stop = true;
        this.keepRunning = false;
        if (this.t != null && this.t.isAlive()) {
            this.t.interrupt();
        }
    }

    /**
     * If the worker is alive and not stopped, it is interrupted to cut its wait short and poll
     * again, rather than starting a second thread.
     */
    public void startService(AppTypeEnum appType) {
        this.appType = appType;
        if (!this.stop) {
            if (this.t != null && this.t.isAlive()) {
                this.keepRunning = true;
                this.t.interrupt();
                return;
            }
        }

        this.keepRunning = false;
        this.t = new Thread(this);
        // Cleared after t is replaced, so an old thread that sees stop cleared also sees that it
        // is no longer t, and ends.
        this.stop = false;
        this.t.start();
    }

    @Override
    public void callback(String mensagem, Serializable objeto) {
        if (objeto != null) {
            // Results go to the singleton that already exists; appType matters only if none has
            // been created yet.
            MessageController.getInstance(this, appType).notificationFromPollingArrived(objeto);
        }
    }

    public boolean isActive() {
        return !this.stop;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }
}
