/*
 * Splash screen that waits for several independent startup results and then routes once to the
 * main or the login screen. Each asynchronous source (configuration refresh, optional auto-login,
 * the fixed delay) sets its flag and calls go, and onResume calls it too. go continues only when
 * all flags hold; it then asks Firebase for the instance ID and moves on when the token is not
 * empty. When the SSL fix asks for a restart, onResume schedules a relaunch and ends the process
 * instead.
 */
package br.com.obmebex.passenger.drivermachine;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import br.com.obmebex.passenger.drivermachine.obj.json.LoginObj;
import br.com.obmebex.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.obmebex.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.obmebex.passenger.drivermachine.passageiro.MainPassageiroActivity;
import br.com.obmebex.passenger.drivermachine.servico.LoginPassageiroService;
import br.com.obmebex.passenger.drivermachine.servico.core.BugFixerSSLPriorAndroid6;
import br.com.obmebex.passenger.drivermachine.servico.core.ICallback;
import br.com.obmebex.passenger.drivermachine.servico.core.ICallback2;
import br.com.obmebex.passenger.drivermachine.util.CrashUtil;
import br.com.obmebex.passenger.drivermachine.util.EnderecoUtil;
import br.com.obmebex.passenger.drivermachine.util.ManagerUtil;
import br.com.obmebex.passenger.drivermachine.util.RefreshDataUtil;
import br.com.obmebex.passenger.drivermachine.util.Util;

import com.facebook.AccessToken;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.Serializable;

/**
 * Entry screen that moves on only after every startup condition is met: brand data loaded, the 3 s
 * delay passed, Play Services and the SSL fix available, and the activity in the foreground; with
 * a stored session, the auto-login must have answered too.
 */
public class SplashActivity extends BaseFragmentActivity {
    /**
     * Request code of the relaunch PendingIntent; with FLAG_CANCEL_CURRENT, a pending intent
     * already holding this code is replaced.
     */
    private static final int RESTART_INTENT_NUMBER = 20191209;

    private ClienteSetupObj cliObj;
    /**
     * False only while an auto-login is in flight; set true at once when there is no stored
     * session.
     */
    private boolean finishedLogin = false;
    /**
     * True only after a successful auto-login, and it picks the main screen over the login screen.
     */
    private boolean skipLogin = false;
    private boolean finishedSplashDelay = false;
    private boolean playServicesOk = false;
    private boolean sslBugOk = false;
    /**
     * go runs from several callbacks and from onResume, so this lets only the first successful
     * token lookup open a screen.
     */
    private boolean callbackHandled = false;
    /**
     * Tracks foreground state; go does nothing while paused, and the next onResume calls it again.
     */
    boolean isRunning = false;
    private boolean dadosBandeiraOk = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(R.style.AppTheme_YellowTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.splash);

        // Play Services and the SSL fix are checked once here and not re-evaluated in this class;
        // when Play Services is missing, the user is also prompted to make it available.
        playServicesOk = checkPlayServices();
        sslBugOk = checkSSLBug();
        cliObj = ClienteSetupObj.carregar(this);

        RefreshDataUtil.refreshConfigData(this, false, new ICallback() {
            @Override
            public void callback(String resposta, Serializable obj) {
                // The flag is set whatever the answer, so a failed configuration refresh does not
                // block startup.
                dadosBandeiraOk = true;
                go();
            }
        });

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        String fb_token = null;

        if (accessToken != null)
            fb_token = accessToken.getToken();

        // With a stored session, the saved credentials are sent in the background, and the answer
        // decides skipLogin.
        if (cliObj.getLogado()) {
            finishedLogin = false;

            LoginPassageiroService service = new LoginPassageiroService(this, new ICallback2() {
                @Override
                public void callback(String resposta, final Serializable respObj, boolean success) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            boolean erro = true;

                            if (respObj != null) {
                                // A success reloads the stored client data from the response,
                                // reusing the saved email, password and Facebook token. A null or
                                // unsuccessful answer forces a logout, so the login screen
                                // follows.
                                LoginObj loginObj = (LoginObj) respObj;

                                if (loginObj.isSuccess()) {
                                    skipLogin = true;
                                    erro = false;
                                    cliObj.carregarFromLoginObj(SplashActivity.this, loginObj,
                                            cliObj.getEmail(), cliObj.getSenha(), cliObj.getFb_access_token());
                                }
                            }

                            if (erro) {
                                skipLogin = false;
                                ClienteSetupObj.forcarLogout(SplashActivity.this);
                            }

                            finishedLogin = true;
                            // If the delay has not passed yet, the delay runnable calls go later
                            // instead.
                            if (finishedSplashDelay) go();
                        }
                    });
                }
            });

            FcmConfigObj fcmConfigObj = FcmConfigObj.carregar(this);

            LoginObj obj = new LoginObj();
            // user_id carries the stored FCM token.
            obj.setUser_id(fcmConfigObj.getToken());

            // A current Facebook token takes the place of email and password.
            if (Util.ehVazio(fb_token)) {
                obj.setLogin(cliObj.getEmail());
                obj.setSenha(cliObj.getSenha());
            } else
                obj.setFb_access_token(fb_token);

            obj.setVersao(ManagerUtil.getAppVersion(this));

            // No progress or error UI is shown; a failure shows only as a forced logout.
            service.setShowProgress(false);
            service.setShowError(false);
            service.enviar(obj);
        } else
            finishedLogin = true;

        // Minimum splash time of 3 s; the runnable sets the timing flag and tries to continue.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finishedSplashDelay= true;
                go();
            }
        }, 3000);

        inicializarDados();

    }

    @Override
    public void onResume() {
        super.onResume();
        isRunning = true;

        // With Play Services present and the SSL fix asking for a restart, the app relaunches
        // instead of continuing.
        if (playServicesOk && BugFixerSSLPriorAndroid6.getNeedRestart()) {
            restartApp();
        } else
            go();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRunning = false;
    }

    private void inicializarDados() {
        EnderecoUtil.setListaUFs(this);
        EnderecoUtil.setMeusEnderecos(this);
    }

    public void go() {
        if (isRunning && finishedLogin && dadosBandeiraOk && finishedSplashDelay && playServicesOk && sslBugOk) {
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                        @Override
                        public void onSuccess(InstanceIdResult instanceIdResult) {
                            // A null result is logged as a push registration error. An empty token
                            // stops here without a log, and the screen stays until another go call
                            // succeeds.
                            if (instanceIdResult != null) {
                                if (!Util.ehVazio(instanceIdResult.getToken()))
                                    carregarProximaTela();
                            } else {
                                CrashUtil.logException(new Exception("Erro ao se registrar para notificações push."));
                            }
                        }
                    });
        }
    }

    public void carregarProximaTela() {
        if (!callbackHandled) {
            callbackHandled = true;

            // Play Services is checked again at navigation time; if it fails now, no screen is
            // opened.
            if (checkPlayServices()) {
                if (skipLogin)
                    carregaMainActivity();
                else
                    carregaLoginActivity();
            }
        }
    }

    public void carregaLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    public void carregaMainActivity() {
        Intent intent = new Intent(this, MainPassageiroActivity.class);
        startActivity(intent);
        finish();
    }

    private boolean checkSSLBug() {
        return BugFixerSSLPriorAndroid6.doFix(getApplicationContext());
    }

    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();

        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);

        if (resultCode != ConnectionResult.SUCCESS) {
            apiAvailability.makeGooglePlayServicesAvailable(this);
            return false;
        }

        return true;
    }

    private void restartApp() {
        Intent intent = new Intent(getApplicationContext(), ChooseActivity.class);

        PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), RESTART_INTENT_NUMBER,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager mgr = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // The alarm opens ChooseActivity 1 s later, and System.exit ends the current process at
        // once, so the relaunch starts in a fresh process.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, mPendingIntent);
        System.exit(0);
    }
}
