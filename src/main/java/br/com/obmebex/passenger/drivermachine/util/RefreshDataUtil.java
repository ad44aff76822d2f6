package br.com.obmebex.passenger.drivermachine.util;

import android.content.Context;

import br.com.obmebex.passenger.drivermachine.obj.json.BandeiraConfiguracaoObj;
import br.com.obmebex.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.obmebex.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.obmebex.passenger.drivermachine.obj.shared.FiltrosSolicitacaoSetupObj;
import br.com.obmebex.passenger.drivermachine.servico.BandeiraConfiguracaoService;
import br.com.obmebex.passenger.drivermachine.servico.core.ICallback;

import java.io.Serializable;

/**
 * Reloads the brand configuration from the server and keeps it in ClienteSetupObj (colour, brand
 * type, id, FCM topics, payment types, categories) and FiltrosSolicitacaoSetupObj (request filters).
 */
public class RefreshDataUtil {

	/**
	 * Loads the brand configuration in the background. A failed or unsuccessful reply leaves the
	 * stored configuration as it was. The callback (may be null) is always called, on the main
	 * thread, with the service's message and reply (null on failure).
	 * @param showProgress shows the progress dialog when ctx is an Activity
	 */
	public static void refreshConfigData(final Context ctx, boolean showProgress, final ICallback callback) {
		BandeiraConfiguracaoService service = new BandeiraConfiguracaoService(ctx, new ICallback() {
			@Override
			public void callback(String mensagem, Serializable objeto) {
				// A null or other object skips storing, but the callback below still runs.
				if (objeto instanceof BandeiraConfiguracaoObj) {
					BandeiraConfiguracaoObj config = (BandeiraConfiguracaoObj) objeto;
					BandeiraConfiguracaoObj.BandeiraConfiguracaoJson json = config.getResponse();

					// The configuration is stored only when the server reports success and sends a
					// response.
					if (config.isSuccess() && json != null) {
						ClienteSetupObj cliObj = ClienteSetupObj.carregar(ctx);
						cliObj.setConfiguracaoBandeira(json);
						cliObj.salvar(ctx);

						// Without filters in the reply, the stored filters stay as they were.
						if (json.getFiltros_solicitacao() != null)
							FiltrosSolicitacaoSetupObj.carregar(ctx, json.getFiltros_solicitacao());
					}
				}

				if (callback != null)
					callback.callback(mensagem, objeto);
			}
		});
		service.setShowProgress(showProgress);
		// A background refresh: the caller decides what a failure means.
		service.setShowError(false);

		BandeiraConfiguracaoObj obj = new BandeiraConfiguracaoObj();
		// user_id carries the stored FCM token.
		obj.setUser_id(FcmConfigObj.carregar(ctx).getToken());

		service.enviar(obj);
	}
}
