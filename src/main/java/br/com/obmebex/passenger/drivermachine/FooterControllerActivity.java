/*
 * Base for map screens with a footer. onCreate calls the subclass hooks in a fixed order: set the
 * layout, wire the footer icons, look up the map, then init views. onResume reloads the request
 * setup and retries the map lookup. Each footer icon stores its target Intent in one shared field
 * and starts a thread that makes sure the origin address is known before opening the target and
 * finishing this screen. The main button ignores presses for 800 ms after one is accepted.
 */
package br.com.obmebex.passenger.drivermachine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.obmebex.passenger.drivermachine.mapa.ICallbackAddress;
import br.com.obmebex.passenger.drivermachine.obj.enumerator.StatusMainButtonEnum;
import br.com.obmebex.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.obmebex.passenger.drivermachine.obj.telas.EnderecoObj;
import br.com.obmebex.passenger.drivermachine.passageiro.ConfiguracaoActivity;
import br.com.obmebex.passenger.drivermachine.passageiro.MensagensActivity;
import br.com.obmebex.passenger.drivermachine.passageiro.MeusTaxistasFavoritosActivity;
import br.com.obmebex.passenger.drivermachine.passageiro.MinhasCorridasActivity;
import br.com.obmebex.passenger.drivermachine.util.Util;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

public class FooterControllerActivity extends BaseFragmentActivity implements ViewTreeObserver.OnGlobalLayoutListener {

	// Map
	private GoogleMap mMap;
	protected SupportMapFragment mapView;
	
	// Footer
	protected StatusMainButtonEnum statusMainButton;
	protected ImageView imgTabbar;
    protected ImageView imgCalculadora;
	protected ImageView imgConfig;
	protected ImageView imgMensagem;
	protected RelativeLayout layNovaMensagem;
	protected ImageView imgMainButton;
	private TextView txtMainButton;
	
	private boolean hitted = false;

	SolicitacaoSetupObj solObj;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before the footer and map lookups below, because they rely on
		// findViewById and the fragment manager.
		setContentView();
		inicializarFooter();
		setUpMapIfNeeded();
		inicializarView();
	}
	
	/**
	 * Metodo preenchido nas activities herdadas. 
	 */
	protected void setContentView() { }
	
	/**
	 * Metodo preenchido nas activities herdadas. 
	 */
	protected void inicializarView() { }

	/**
	 * Liga os ícones do footer (quando o layout os tem) às navegações do*Pressed.
	 */
	protected void inicializarFooter() {
		ligarFooter(R.id.imgFooterConfig, v -> doConfigPressed());
		ligarFooter(R.id.imgFooterHistorico, v -> doHistoricoPressed());
		ligarFooter(R.id.imgFooterFavoritos, v -> doFavoritosPressed());
		ligarFooter(R.id.imgFooterMensagens, v -> doConversasPressed());
	}

	/**
	 * Icons missing from a subclass layout are skipped, so a layout may include any subset of
	 * them.
	 */
	private void ligarFooter(int id, View.OnClickListener acao) {
		View icone = findViewById(id);
		if (icone != null) icone.setOnClickListener(acao);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so the setup reflects changes made while another screen was in
		// front.
		solObj = SolicitacaoSetupObj.carregar(this);
		setUpMapIfNeeded();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Metodo para trocar a imagem o tema dos botões centrais no footer. 
	 */
	protected void setMainButton(StatusMainButtonEnum estadoBotao) { }

	protected void doMainButtonPressed() { }

	/**
	 * Navega a tela de configurações
	 */
	private Intent intent;
	/**
	 * The target goes into the shared intent field; if two icons are pressed before a thread reads
	 * it, both threads open the last one set.
	 */
	protected void doConfigPressed() {
		intent = new Intent(this, ConfiguracaoActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		new Thread(addressRunnable).start();
	}

	/**
	 * Navega a tela de histórico
	 */
	protected void doHistoricoPressed() {
		intent = new Intent(this, MinhasCorridasActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		new Thread(addressRunnable).start();
	}

	/**
	 * Navega a tela de conversas
	 */
	protected void doConversasPressed() {
		intent = new Intent(this, MensagensActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		new Thread(addressRunnable).start();
	}

	/**
	 * Navega a tela de favoritos
	 */
	protected void doFavoritosPressed() {
		intent = new Intent(this, MeusTaxistasFavoritosActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		new Thread(addressRunnable).start();
	}

	/**
	 * Runs on the started thread. When the origin address is empty, it waits for carregarFromGPS's
	 * callback before starting the stored intent; otherwise it starts the intent at once. Either
	 * way this screen finishes, leaving only the target.
	 */
	private Runnable addressRunnable = new Runnable() {
		@Override
		public void run() {

			EnderecoObj origem = EnderecoObj.getInstanceOrigem();
			if (Util.ehVazio(origem.getEndereco())) {
				origem.carregarFromGPS(FooterControllerActivity.this, 1, new ICallbackAddress() {
					@Override
					public void callback(EnderecoObj resultado) {
						startActivity(intent);
						finish();
					}
				});
			} else {
				startActivity(intent);
				finish();
			}
		}
	};

    protected void doCalculadoraPressed() { }

	private boolean buttonDelay = false;
	/**
	 * After one accepted press, further presses return early until the posted reset runs 800 ms
	 * later. For example, taps at 0 ms and 500 ms give one action, and a tap at 900 ms gives
	 * another.
	 */
	private synchronized void onMainButtonPressed() { // Não permite cliques consecutivos na parte central do app
		if (buttonDelay) return;

		buttonDelay = true;
		handler.postDelayed(
				new Runnable() {
					public void run() {
						buttonDelay = false;
					}
				},
				800
		);
		doMainButtonPressed();
	}
	
	@Override
	public void onGlobalLayout() {
		// Only the first layout pass sets hitted; later calls return immediately.
		if (hitted) return;
		hitted = true;
	}

	private void setUpMapIfNeeded() {
		// Once the map callback has stored mMap, later calls skip the lookup; until then, each
		// resume asks again.
		if (mMap == null) {
			mapView = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map));
			if (mapView != null) {
				mapView.getMapAsync(new OnMapReadyCallback() {
					@Override
					public void onMapReady(GoogleMap googleMap) {
						mMap = googleMap;
					}
				});
			}
		}
	 }
	
	protected GoogleMap getGoogleMapController() {
		// Returns null until onMapReady has run, so callers must handle a missing map.
		return mMap;
	}
}
