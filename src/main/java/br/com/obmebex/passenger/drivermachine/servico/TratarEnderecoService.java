/*
 * Saves an address to the endereco endpoint and mirrors the result into the local address list.
 * enviar stores the request. prepareToSend sends the user id and the address as one JSON string.
 * prepareToReceive keeps the sent address, decides from its id whether it was new, parses the
 * reply and, on success, writes the server's id onto the sent address and updates the stored list
 * through EnderecoUtil. A custom progress message is shown while saving.
 */
package br.com.obmebex.passenger.drivermachine.servico;

import android.content.Context;

import br.com.obmebex.passenger.drivermachine.R;
import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;
import br.com.obmebex.passenger.drivermachine.obj.json.TratarEnderecoObj;
import br.com.obmebex.passenger.drivermachine.servico.core.BaseCallback;
import br.com.obmebex.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.obmebex.passenger.drivermachine.util.EnderecoUtil;
import br.com.obmebex.passenger.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TratarEnderecoService extends CoreCommJ {
	private static final String URL = "endereco";
	private static final String USER_ID = "user_id";
	private static final String ENDERECO = "endereco";

	private TratarEnderecoObj objeto;

	public TratarEnderecoService(Context ctx, BaseCallback callback) {
		super(ctx, callback, URL, false);
		setShowProgress(true);
	}

	@Override
	protected String getProgressMessage() {
		// Replaces the default progress text with the salvandoEndereco string resource.
		return ctx.getResources().getString(R.string.salvandoEndereco);
	}

	@Override
	protected Serializable prepareToReceive(String dados) {
		Gson gson = new Gson();
		// Taken from the sent object before the swap below; after it, only the reply remains.
		TratarEnderecoObj.MeuEnderecoObj endereco = objeto.getEndereco();
		// An empty id means the server has not assigned one yet, so the address is new; e.g. an
		// address with no id is added to the list, while one with an id is treated as an update.
		boolean enderecoNovo = Util.ehVazio(endereco.getId());
		objeto = gson.fromJson(dados, TratarEnderecoObj.class);

		// Only a successful reply touches the local list; on failure the sent address keeps its
		// old id.
		if (objeto.isSuccess()){
			// The sent address, not the reply, is what gets stored, now carrying the
			// server-assigned id.
			endereco.setId(objeto.getResponse().getId());
			EnderecoUtil.atualizarListaEnderecos(ctx, endereco, enderecoNovo);
		}
		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Gson gson = new Gson();
		Map<String, Object> vars = new HashMap<String, Object>();

		addParam(vars, USER_ID, objeto.getUser_id());
		addParam(vars, ENDERECO, gson.toJson(objeto.getEndereco()));

		return vars;
	}

	@Override
	public boolean enviar(DefaultObj objend) {
		objeto = (TratarEnderecoObj) objend;
		return super.enviar();
	}
}
