package br.com.obmebex.passenger.drivermachine.util;

/**
 * Whether one of the app's screens is in the foreground (set on resume, cleared on pause).
 */
public class CheckApp {

    /**
     * It is volatile, so a change made on one thread is seen at once by readers on other threads.
     */
    private static volatile boolean running = false;

    public static void setRunning(boolean running) {
        CheckApp.running = running;
    }

    public static boolean isRunning() {
        return running;
    }
}
