/*
 * Shows the ride-history screen: the shared footer layout with only its title set and no content
 * inflated.
 */
package br.com.obmebex.passenger.drivermachine.passageiro;

import android.widget.TextView;

import br.com.obmebex.passenger.drivermachine.FooterControllerActivity;
import br.com.obmebex.passenger.drivermachine.R;

/**
 * Tela de histórico das corridas: título e o footer.
 */
public class MinhasCorridasActivity extends FooterControllerActivity {

	@Override
	protected void setContentView() {
		setContentView(R.layout.tela_footer);
		((TextView) findViewById(R.id.txtTitulo)).setText(R.string.minhasCorridas);
	}
}
