/*
 * Base screen for the passenger app. onCreate applies the saved color theme and creates the
 * main-thread Handler and the analytics instance. onResume reloads connectivity, handles a pending
 * forced logout, tags crash reports with the screen name, and restarts the activity when the
 * stored app color has changed. Subclasses inherit logout, which can show a message first and
 * then, on the Handler, clears the saved session, push topics and addresses before opening the
 * login screen as a new task. Connectivity callbacks show or hide a no-network header when the
 * layout includes one.
 */
package br.com.obmebex.passenger.drivermachine;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import br.com.obmebex.passenger.drivermachine.obj.GCM.INetworkStatusChangeReceiver;
import br.com.obmebex.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.obmebex.passenger.drivermachine.obj.shared.ConnectivityObj;
import br.com.obmebex.passenger.drivermachine.obj.telas.EnderecoObj;
import br.com.obmebex.passenger.drivermachine.servico.core.ICallback;
import br.com.obmebex.passenger.drivermachine.util.CheckApp;
import br.com.obmebex.passenger.drivermachine.util.CrashUtil;
import br.com.obmebex.passenger.drivermachine.util.LocationGooglePlayRetriever;
import br.com.obmebex.passenger.drivermachine.util.RefreshDataUtil;
import br.com.obmebex.passenger.drivermachine.util.Util;

import com.facebook.login.LoginManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.Serializable;

public abstract class BaseFragmentActivity extends FragmentActivity implements INetworkStatusChangeReceiver {

	protected Handler handler;
	protected ConnectivityObj connObj;
	private View layNoNet;
	private ClienteSetupObj clienteSetupObj;
    protected FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * Color name captured in onCreate; onResume compares it with the stored color to detect a
	 * theme change.
	 */
	String corAtual = null;
	/**
	 * Set at the start of onDestroy and returned by isDestroyed.
	 */
	private boolean mDestroyed;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		clienteSetupObj = ClienteSetupObj.carregar(this);
		// The theme is set after super.onCreate but before subclasses call setContentView, so
		// their inflated views use it.
		this.setTheme(clienteSetupObj.getCorAppTheme(this));
		corAtual = clienteSetupObj.getCorApp();
		// Created on the main thread here; doLogout posts to it, so logout needs onCreate to have
		// run.
		handler = new Handler();
		mFirebaseAnalytics = ((CustomApplication) this.getApplication()).getDefaultFirebaseAnalyticsInstance();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // CheckApp's running flag is false while this screen is paused and set true again in
        // onResume.
        CheckApp.setRunning(false);
    }

    @Override
    protected void onResume() {
	     super.onResume();
	     CheckApp.setRunning(true);
	     if (clienteSetupObj == null) {
		     clienteSetupObj = ClienteSetupObj.carregar(this);
	     }
	     connObj = ConnectivityObj.getInstance(this, true);
	    
		ImageView imgNavbar = (ImageView) findViewById(R.id.imgNavbar);
	 	
		verificarForceLogout();
		
	    // Set Crashlytics InfoTela	
		String device = Util.getAppKey(this);
		// The screen tag is the app key from index 2 up to the first hyphen (or to its end when
		// there is none), then " - " and the class name; e.g. a key "xxAB-9" on
		// MainPassageiroActivity gives "AB - MainPassageiroActivity".
		int index = device.indexOf("-");
		device = device.substring(2, (index < 0 ? device.length() : index)) + " - " + getClass().getSimpleName();
		CrashUtil.setString("Screen", device);
		
		// Caso houve troca de tema reinicia a activity!
        if (corAtual != null && !corAtual.equalsIgnoreCase(clienteSetupObj.getCorApp())) {
    		// Finishing and restarting with the same intent recreates the screen so onCreate
    		// applies the new theme. The zero transitions hide the swap. The comparison ignores
    		// case.
    		this.finish();
            overridePendingTransition(0, 0);
    		this.startActivity(this.getIntent());
            overridePendingTransition(0, 0);
    	}
    }

	@Override
	public boolean isDestroyed() {
		// Reports the flag set in onDestroy instead of the framework's own state.
		return mDestroyed;
	}

	@Override
	protected void onDestroy() {
		mDestroyed = true;
		// connObj is null if onResume never ran, hence the check.
		if (connObj != null) connObj.unregisterListener(this);
		super.onDestroy();
	}

	/**
	 * Logs out with the server's message when a reply (TaxiProximoService) ended the session.
	 */
	protected void verificarForceLogout() {
	    // Verifica se o usuario precisa ser deslogado da aplicação	
		if (clienteSetupObj.isForceLogout()) {
			// The flag is cleared on the in-memory setup first, so a later onResume of this screen
			// does not trigger the logout again.
			clienteSetupObj.setForceLogout(false);
			logout(clienteSetupObj.getMessageLogout());
		}
	}

	protected String getActivityName() {
		return this.getClass().getSimpleName();
	}

	protected void logout() {
		doLogout();
	}

	protected void logout(String mensagem) {
		// The logout only starts once the message's callback fires.
		Util.showMessageAviso(this, mensagem, new ICallback() {
			@Override
			public void callback(String texto, Serializable object) {
				doLogout();
			}
		});
	}
	
	private void doLogout(){

		// The Facebook logout runs immediately on the calling thread; everything else waits for
		// the posted Runnable.
		LoginManager.getInstance().logOut();
		
		Runnable toRun = new Runnable() {

			@Override
			public void run() {
				
	    		LocationGooglePlayRetriever.getInstance(BaseFragmentActivity.this).stopRetrieval();

	    		// Reloads the stored setup instead of using the field, so the changes below apply
	    		// to the latest saved state and are written by salvar.
	    		ClienteSetupObj cliObj = ClienteSetupObj.carregar(BaseFragmentActivity.this);
	    		cliObj.setLogado(false);
	    		
	    		if (cliObj.getFcmTopics() != null){
	    			for (String topic : cliObj.getFcmTopics()) {
	    				// Each unsubscribe has its own try, so one failing topic does not stop the
	    				// rest.
	    				try {
    						FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
	    				} catch (Exception e) { }
					}
	    		}
	    		
	    		cliObj.setFcmTopics(new String[0]);
	    		cliObj.setConfigPosition(null);

	    		RefreshDataUtil.refreshConfigData(BaseFragmentActivity.this, false, null);

	    		cliObj.setFb_access_token(null);
	    		cliObj.setExigirAtivacaoCliente(true);
	    		// Writes every change above in one save, before the addresses are cleared and the
	    		// login screen opens.
	    		cliObj.salvar(BaseFragmentActivity.this);
	    		
	    		EnderecoObj.getInstanceOrigem().apagar();
	    		EnderecoObj.getInstanceDestino().apagar();
	    		
	    		//Limpando notificações da tela
	    		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	    	    notificationManager.cancelAll();
	    	    
	    		Intent login = new Intent(BaseFragmentActivity.this, LoginActivity.class);
	    		// CLEAR_TASK (with NEW_TASK) ends every screen of the task, so none of this
	    		// passenger's stays behind the login screen.
	    		login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	    		BaseFragmentActivity.this.startActivity(login);						
	    		overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);

			}
		};
		
		handler.post(toRun);
	}

	@Override
	public void networkStatusChangeCallback(Boolean isconnected) {
		try {
			// The view is looked up on each call, because the layout depends on the subclass. A
			// null isconnected throws on unboxing, and the catch swallows it.
			layNoNet = findViewById(R.id.incHeaderNoNet);
			if (layNoNet != null) {
				if (isconnected) {
					layNoNet.setVisibility(View.GONE);
				} else {
					layNoNet.setVisibility(View.VISIBLE);
				}
			}
		} catch(Exception e){ }
	}
}
