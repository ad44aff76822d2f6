/*
 * Follows a logged-out launch: ChooseActivity starts SplashActivity, and the splash, started with
 * that same intent, leads on to LoginActivity.
 */
package br.com.obmebex.passenger.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InicioTest {

    @Test
    public void usuarioNaoLogadoVaiDoLauncherAoLogin() {
        Estado.limpar();
        Robolectric.buildActivity(ChooseActivity.class).setup();
        Intent splash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());

        // Started with the intent ChooseActivity sent, so the splash sees the same extras.
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        assertEquals(LoginActivity.class.getName(), Esperar.proximaTela());
    }
}
