/*
 * Entry screen that checks connectivity first. Offline, it shows a warning and closes when the
 * warning is dismissed. Online, it refreshes the push token when the installed version code
 * differs from the one stored with the FCM setup, then opens SplashActivity and finishes.
 */
package br.com.obmebex.passenger.drivermachine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import br.com.obmebex.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.obmebex.passenger.drivermachine.servico.core.ICallback;
import br.com.obmebex.passenger.drivermachine.util.ManagerUtil;
import br.com.obmebex.passenger.drivermachine.util.Util;

import java.io.Serializable;

public class ChooseActivity extends BaseFragmentActivity {
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        
		this.setContentView(R.layout.choose);

	    if (!ManagerUtil.isDeviceOnline(this)) {
        	Util.showMessageAviso(this, R.string.deviceNotOnline, new ICallback() {
				@Override
				public void callback(String resposta, Serializable origem) {
					finish();
				}
			});
	    } else { //Refresh na chave do Google Cloud Messaging
	    	FcmConfigObj fcmConfigObj = FcmConfigObj.carregar(this);
	    	long versionCode = fcmConfigObj.getVersion();
	    	// Any mismatch, higher or lower, triggers a token refresh; equal values skip it.
	    	if (versionCode != ManagerUtil.getAppVersionCode(this)) {
	    		ManagerUtil.refreshPushToken(this);
	    	} 
	    	
	    	Intent intent = new Intent(ChooseActivity.this, SplashActivity.class);
		    startActivity(intent);
		    // Finishing removes this screen from the back stack, so pressing back from the splash
		    // does not return here.
		    finish();
	    }
    }
	
	/**
	 * Sets the header title to the app name and hides the header message area and the menu button.
	 */
	private void inicializarView() {
		 TextView txtTitle = (TextView) findViewById(R.id.txtNavBarNomeCentral);
		 txtTitle.setText(R.string.app_name);
		 
		findViewById(R.id.layHeaderMensagem).setVisibility(View.GONE);
		
		ImageButton imgHeaderMenu = (ImageButton) findViewById(R.id.imgHeaderMenu);
		imgHeaderMenu.setVisibility(View.GONE);
	 }
}
