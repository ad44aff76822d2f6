/*
 * Tests ChooseActivity's start-up. With no network it shows deviceNotOnline and finishes only
 * after the dialog is dismissed, starting nothing. When online it finishes and leaves version 548
 * stored, renewing the stored FCM token only when the stored version was different.
 */
package br.com.obmebex.passenger.drivermachine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.net.*;
import android.os.*;
import android.widget.*;

import br.com.obmebex.passenger.drivermachine.obj.shared.FcmConfigObj;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChooseActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void semRedeAvisaEFechaAoDispensar() {
        Estado.limpar();
        // No active network means the device is offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ChooseActivity tela = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        Dialog aviso = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.deviceNotOnline),
                ((TextView) aviso.findViewById(android.R.id.message)).getText().toString());
        assertFalse(tela.isFinishing());
        aviso.dismiss();
        // Runs the work the dismiss posts, which should finish the screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tela.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void versaoDiferenteRenovaOToken() {
        // 547 differs from the 548 the launch stores, so "velho" must be replaced.
        assertNotEquals("velho", tokenAoIniciarComVersao(547));
    }

    @Test
    public void mesmaVersaoNaoRenovaOToken() {
        // The same version is stored, so the token is kept.
        assertEquals("velho", tokenAoIniciarComVersao(548));
    }

    /** Launches online with the token "velho" stored for that version; the launcher closes. */
    private String tokenAoIniciarComVersao(int versao) {
        Estado.limpar();
        app.getSharedPreferences("SHARED_PREFS", 0).edit().putInt("Configuracao_version", versao)
                .putString("Configuracao_registrationID", "velho").commit();
        ChooseActivity tela = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        // Lets posted start-up work finish before checking the screen and the stored values.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tela.isFinishing());
        assertEquals(548, FcmConfigObj.carregar(app).getVersion());
        return FcmConfigObj.carregar(app).getToken();
    }
}
