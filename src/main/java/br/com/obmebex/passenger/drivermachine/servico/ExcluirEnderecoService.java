/*
 * Deletes one of the client's saved addresses through endereco/exclusao, sending user_id,
 * cliente_id and id from the object given to enviar. prepareToReceive remembers that id before the
 * parsed reply replaces the request object, and passes it to EnderecoUtil.excluirListaEnderecos
 * when the reply reports success.
 */
package br.com.obmebex.passenger.drivermachine.servico;

import android.content.Context;

import br.com.obmebex.passenger.drivermachine.R;
import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;
import br.com.obmebex.passenger.drivermachine.obj.json.ExcluirEnderecoObj;
import br.com.obmebex.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.obmebex.passenger.drivermachine.servico.core.ICallback;
import br.com.obmebex.passenger.drivermachine.util.EnderecoUtil;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ExcluirEnderecoService extends CoreCommJ {

	private final static String URL = "endereco/exclusao";

	private static final String USER_ID = "user_id";
	private static final String ID = "id";
	private static final String CLIENTE_ID = "cliente_id";

	private ExcluirEnderecoObj objeto;

	/**
	 * Deleta um endereço do Cliente
	 * @param ctx Contexto
	 * @param callback callback
	 */
	public ExcluirEnderecoService(Context ctx, ICallback callback) {
		super(ctx, callback, URL, false);
		this.setShowProgress(true);
	}

	@Override
	protected String getProgressMessage() {
		return ctx.getResources().getString(R.string.exclusaoEnderecoCliente);
	}

	@Override
	protected Serializable prepareToReceive(String response) {

		Gson gson = new Gson();
		// Read now because the next line replaces objeto with the parsed reply; the id handed to
		// EnderecoUtil is the one that was sent.
		String mem = objeto.getId();
		objeto = gson.fromJson(response, ExcluirEnderecoObj.class);

		// On a reply where isSuccess() is false, EnderecoUtil is not called and the parsed object
		// is still returned.
		if (objeto.isSuccess()) {
			EnderecoUtil.excluirListaEnderecos(ctx, mem);
		}

		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {

		Map<String, Object> params = new HashMap<String, Object>();

		addParam(params, USER_ID, objeto.getUser_id());
		addParam(params, CLIENTE_ID, objeto.getCliente_id());
		addParam(params, ID, objeto.getId());

		return params;
	}

	@Override
	public boolean enviar(DefaultObj objeto) {
		this.objeto = (ExcluirEnderecoObj) objeto;

		return super.enviar();
	}
}
