package br.com.obmebex.passenger.drivermachine.passageiro;

import android.os.Bundle;

import br.com.obmebex.passenger.drivermachine.BaseFragmentActivity;
import br.com.obmebex.passenger.drivermachine.R;

/**
 * Tela aberta pelo push de autorização: mostra o título.
 */
public class AutorizacaoActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Nothing is read from the launching intent; the screen is the layout alone.
		setContentView(R.layout.autorizacao);
	}
}
