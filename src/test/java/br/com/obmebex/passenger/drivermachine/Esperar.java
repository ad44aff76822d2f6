package br.com.obmebex.passenger.drivermachine;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helper: runs the paused main Looper while background work (server calls) finishes. */
public final class Esperar {

    private Esperar() { }

    /** Runs the main Looper, moving the clock on, until the condition holds; fails after 15 s. */
    public static void ate(BooleanSupplier condicao) {
        // 750 rounds: 75 s of Looper clock and about 15 s of real sleep, which lets server threads
        // answer.
        for (int i = 0; i < 750; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Checked after each step, so even a condition already true costs one 100 ms step.
            if (condicao.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condição não atingida");
    }

    /** Waits for the app to start an activity and returns the class name it started. */
    public static String proximaTela() {
        // The lambda can't assign a local; the intent is taken off the queue, so the next call
        // sees the following one.
        Intent[] proxima = new Intent[1];
        ate(() -> (proxima[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return proxima[0].getComponent().getClassName();
    }
}
