/*
 * Walks the app screen by screen in a Robolectric sandbox with native drawing, with
 * ServidorStandIn listening on the port of the app's url_servidor string. It builds the manifest's
 * launcher activity, waits for the next activity it starts, builds that one, and repeats until a
 * wait ends with nothing started. System properties steer the walk: lat and lng grant location and
 * feed a fix to MapControllerActivity screens, then print the map's target and markers; email and
 * senha fill LoginActivity once when it starts nothing by itself. Each visited screen, with any
 * showing dialog, is saved as a numbered PNG.
 */
package br.com.obmebex.passenger.drivermachine;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;


import br.com.obmebex.passenger.drivermachine.servidor.ServidorStandIn;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.stream.Collectors;

/**
 * The host's part of the app (the phone's launcher and screen): launches the launcher activity of
 * the manifest with the stand-in server running, follows each screen the app opens, prints its
 * name and writes a PNG of it to target/screens. With -Demail and -Dsenha it types them into the
 * login screen and presses its button. With -Dlat and -Dlng the phone allows the location and is
 * there once the main screen shows. Run with {@code mvn -B test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Pixel size of every PNG. The decor view is measured and laid out at exactly this size before
     * drawing, so each image is 480x800.
     */
    private static final int LARGURA = 480, ALTURA = 800;
    /**
     * Count of PNGs written. It is bumped before formatting, so files sort in visit order:
     * 01-First.png, 02-Second.png and so on.
     */
    private int telas = 0;

    @Test
    public void iniciar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // URL.getPort returns -1 when the URL names no port.
        int porta = new URL(app.getString(R.string.url_servidor)).getPort();
        ServidorStandIn servidor = ServidorStandIn.iniciar(porta);
        try {
            // If the manifest has no launcher activity this is null and the loop never runs.
            Intent proxima = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // Set after the first login attempt, so a LoginActivity reached later is not filled
            // again.
            boolean digitou = false;
            if (System.getProperty("lat") != null) {
                // Granted before any screen is built, so the first screen to check them already
                // finds them granted.
                shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            while (proxima != null) {
                // setup takes the activity through create, start and resume, and passes the
                // started intent so its extras reach the new screen.
                Activity tela = Robolectric.buildActivity(
                        Class.forName(proxima.getComponent().getClassName()).asSubclass(Activity.class), proxima)
                        .setup().get();
                System.out.println("Tela: " + tela.getClass().getSimpleName());
                // Only map screens get a fix, and only when -Dlat is given. lng defaults to 0.
                boolean localizar = tela instanceof MapControllerActivity && System.getProperty("lat") != null;
                if (localizar) {
                    Location aqui = new Location(LocationManager.GPS_PROVIDER);
                    aqui.setLatitude(Double.parseDouble(System.getProperty("lat")));
                    aqui.setLongitude(Double.parseDouble(System.getProperty("lng", "0")));
                    // The fix is simulated before the wait runs the Looper, so listeners the
                    // screen registered can get it during that wait.
                    shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(aqui);
                }
                // A null here ends the loop after this screen's PNG, unless the login step below
                // starts something.
                proxima = esperarProximaTela(app);
                if (localizar) {
                    // Read after the wait, so the printed target and markers include whatever the
                    // app did with the fix during those 15 s.
                    GoogleMap mapa = ((MapControllerActivity) tela).getGoogleMapController();
                    System.out.println("  mapa em " + mapa.getTarget() + ", táxis em " + mapa.getMarkers().stream()
                            .map(m -> m.getPosition().toString()).collect(Collectors.joining(" ")));
                }
                // Tried only when the login screen started nothing, only once, and only with
                // -Demail. senha defaults to an empty string.
                if (proxima == null && tela instanceof LoginActivity && !digitou && System.getProperty("email") != null) {
                    digitou = true;
                    ((EditText) tela.findViewById(R.id.edtEmail)).setText(System.getProperty("email"));
                    ((EditText) tela.findViewById(R.id.edtSenha)).setText(System.getProperty("senha", ""));
                    tela.findViewById(R.id.btnEntrar).performClick();
                    // A second wait follows the click, so whatever the button starts gets its own
                    // 15 s.
                    proxima = esperarProximaTela(app);
                }
                // Taken after the waits, so the image shows the screen as it was left, including
                // typed fields and dialogs.
                salvarPng(tela);
            }
        } finally {
            // Runs even when a screen throws, so the server is always stopped.
            servidor.parar();
        }
    }

    /** Runs the main Looper (and so the app's clock) until the app starts a screen, for up to 15 s. */
    private Intent esperarProximaTela(Application app) throws InterruptedException {
        // Each round sleeps 20 ms of real time so background threads can move, then moves the
        // app's clock 100 ms. 150 rounds × 100 ms gives 15 s of app time in about 3 s of sleep.
        for (int i = 0; i < 150; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Takes the oldest started intent off the shadow's queue. A later call never returns
            // it again.
            Intent proxima = shadowOf(app).getNextStartedActivity();
            // An intent with no component is an implicit action. It is printed and the wait goes
            // on.
            if (proxima != null && proxima.getComponent() == null) {
                // A system screen (permission request, settings): the host shows none of them.
                System.out.println("  pedido ao sistema: " + proxima.getAction());
            } else if (proxima != null) {
                return proxima;
            }
        }
        return null;
    }

    private void salvarPng(Activity tela) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(LARGURA, ALTURA, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The activity window's decor view is drawn first, filling the whole bitmap.
        desenhar(tela.getWindow().getDecorView(), canvas, LARGURA, ALTURA);
        // A dialog has its own window, outside the decor view, so it is drawn over the screen
        // separately.
        Dialog dialogo = ShadowDialog.getLatestDialog();
        if (dialogo != null && dialogo.isShowing()) {
            // The shift is 48 px across and about 266.7 px down. The dialog is then laid out at
            // 384x266 (480*8/10, and 800/3 in int math), roughly centred.
            canvas.translate(LARGURA / 10f, ALTURA / 3f);
            desenhar(dialogo.getWindow().getDecorView(), canvas, LARGURA * 8 / 10, ALTURA / 3);
        }
        File pasta = new File("target/screens");
        // Relative to the working directory, which is the project root under Maven. The result is
        // ignored because the folder may already exist.
        pasta.mkdirs();
        File arquivo = new File(pasta, String.format("%02d-%s.png", ++telas, tela.getClass().getSimpleName()));
        try (FileOutputStream saida = new FileOutputStream(arquivo)) {
            // PNG is lossless, so Android ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, saida);
        }
        System.out.println("  PNG: " + arquivo.getPath());
    }

    private void desenhar(View view, Canvas canvas, int largura, int altura) {
        // EXACTLY specs force the view to the given size whatever its own layout asks for. Layout
        // at (0,0) is then shifted by any canvas translation already applied.
        view.measure(View.MeasureSpec.makeMeasureSpec(largura, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(altura, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, largura, altura);
        view.draw(canvas);
    }
}
