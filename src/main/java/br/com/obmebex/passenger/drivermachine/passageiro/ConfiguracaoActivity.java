/*
 * Builds the settings screen inside the shared footer layout: sets the title, fills layConteudo
 * with the settings content and wires the logout button.
 */
package br.com.obmebex.passenger.drivermachine.passageiro;

import android.view.ViewGroup;
import android.widget.TextView;

import br.com.obmebex.passenger.drivermachine.FooterControllerActivity;
import br.com.obmebex.passenger.drivermachine.R;

/**
 * Tela de configurações: título, botão de sair e o footer.
 */
public class ConfiguracaoActivity extends FooterControllerActivity {

	@Override
	protected void setContentView() {
		setContentView(R.layout.tela_footer);
		((TextView) findViewById(R.id.txtTitulo)).setText(R.string.configuracoes);
		// Must follow setContentView, since layConteudo is looked up in the layout set there.
		getLayoutInflater().inflate(R.layout.conteudo_configuracao, (ViewGroup) findViewById(R.id.layConteudo));
		findViewById(R.id.btnLogout).setOnClickListener(v -> logout());
	}
}
