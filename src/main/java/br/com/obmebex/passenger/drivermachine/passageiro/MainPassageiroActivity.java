package br.com.obmebex.passenger.drivermachine.passageiro;

import android.content.Intent;
import android.os.Bundle;

import br.com.obmebex.passenger.drivermachine.MapControllerActivity;
import br.com.obmebex.passenger.drivermachine.R;
import br.com.obmebex.passenger.drivermachine.util.Util;

/**
 * Tela principal do passageiro: o mapa com o cabeçalho, cujos ícones abrem as telas de
 * configurações, histórico, favoritos e mensagens.
 */
public class MainPassageiroActivity extends MapControllerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pede as permissões de localização (request 1508) quando ainda não foram dadas.
		Util.hasLocationPermission(this, true);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.main_passageiro);
		// The first layout pass sets the map's padding (MapControllerActivity.onGlobalLayout).
		findViewById(R.id.map_relative_layout).getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	protected void doConfigPressed() {
		abrir(ConfiguracaoActivity.class);
	}

	@Override
	protected void doHistoricoPressed() {
		abrir(MinhasCorridasActivity.class);
	}

	@Override
	protected void doFavoritosPressed() {
		abrir(MeusTaxistasFavoritosActivity.class);
	}

	@Override
	protected void doConversasPressed() {
		abrir(MensagensActivity.class);
	}

	private void abrir(Class<?> tela) {
		startActivity(new Intent(this, tela));
	}
}
