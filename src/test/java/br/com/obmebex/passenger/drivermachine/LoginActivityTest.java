/*
 * Tests LoginActivity against ServidorStandIn, which is started before each test and stopped after
 * it, with static state cleared first. Valid credentials open MainPassageiroActivity and finish
 * the login screen, and a new SplashActivity then goes straight to the main screen. A wrong
 * password shows the server's message and stays put. An empty field shows preenchaEmailSenha.
 */
package br.com.obmebex.passenger.drivermachine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.widget.*;

import br.com.obmebex.passenger.drivermachine.passageiro.MainPassageiroActivity;
import br.com.obmebex.passenger.drivermachine.servidor.ServidorStandIn;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.net.*;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServidorStandIn servidor;
    private LoginActivity tela;

    @Before
    public void iniciar() throws Exception {
        Estado.limpar();
        // Started before the screen is built, so any request made during setup reaches it.
        servidor = ServidorStandIn.iniciar(new URL(app.getString(R.string.url_servidor)).getPort());
        tela = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void parar() {
        servidor.parar();
    }

    private void entrar(String email, String senha) {
        ((EditText) tela.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) tela.findViewById(R.id.edtSenha)).setText(senha);
        tela.findViewById(R.id.btnEntrar).performClick();
    }

    private static String aviso() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null while no dialog has shown, so Esperar keeps polling.
        return d == null ? null : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void passageiroEntraEANovaAberturaEntraSozinho() {
        entrar("maria@exemplo.com.br", "maria123");
        assertEquals(MainPassageiroActivity.class.getName(), Esperar.proximaTela());
        assertTrue(tela.isFinishing());

        // Clears the in-memory singletons but not the test's preferences, so the second launch can
        // only rely on what the login saved there.
        Estado.limpar();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainPassageiroActivity.class.getName(), Esperar.proximaTela());
    }

    @Test
    public void senhaErradaMostraOErroDoServidorEFica() {
        entrar("maria@exemplo.com.br", "errada");
        Esperar.ate(() -> "E-mail ou senha inválidos.".equals(aviso()));
        assertFalse(tela.isFinishing());
        // Nothing may be started after a refused login.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void campoVazioERecusado() {
        entrar("maria@exemplo.com.br", "");
        // Checked right after the click with no wait, so the message must be shown during the
        // click itself.
        assertEquals(app.getString(R.string.preenchaEmailSenha), aviso());
        assertFalse(tela.isFinishing());
    }
}
