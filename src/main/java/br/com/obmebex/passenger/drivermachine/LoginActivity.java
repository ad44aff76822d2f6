package br.com.obmebex.passenger.drivermachine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import br.com.obmebex.passenger.drivermachine.obj.json.LoginObj;
import br.com.obmebex.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.obmebex.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.obmebex.passenger.drivermachine.passageiro.MainPassageiroActivity;
import br.com.obmebex.passenger.drivermachine.servico.LoginPassageiroService;
import br.com.obmebex.passenger.drivermachine.servico.core.ICallback2;
import br.com.obmebex.passenger.drivermachine.util.ManagerUtil;
import br.com.obmebex.passenger.drivermachine.util.Util;

import java.io.Serializable;

/**
 * Tela de login: envia e-mail e senha ao servidor; no sucesso guarda a sessão e abre a tela
 * principal, na falha mostra o erro do servidor e permanece.
 */
public class LoginActivity extends BaseFragmentActivity {

	private EditText edtEmail;
	private EditText edtSenha;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		edtEmail = (EditText) findViewById(R.id.edtEmail);
		edtSenha = (EditText) findViewById(R.id.edtSenha);
		findViewById(R.id.btnEntrar).setOnClickListener(v -> entrar());
	}

	private void entrar() {
		// The e-mail is trimmed so stray spaces around it don't fail the login. The password is
		// sent exactly as typed, because spaces can be part of it.
		final String email = edtEmail.getText().toString().trim();
		final String senha = edtSenha.getText().toString();

		// Campo vazio: recusado aqui, sem chamar o servidor.
		if (Util.ehVazio(email) || Util.ehVazio(senha)) {
			Util.showMessageAviso(this, getString(R.string.preenchaEmailSenha), null);
			return;
		}

		LoginPassageiroService service = new LoginPassageiroService(this, new ICallback2() {
			@Override
			public void callback(String resposta, Serializable respObj, boolean success) {
				// respObj may be null here. The null check below sends that case to the error
				// branch.
				LoginObj loginObj = (LoginObj) respObj;

				if (loginObj != null && loginObj.isSuccess()) {
					// The session is stored before the main screen opens, using the trimmed e-mail
					// and the password as typed.
					ClienteSetupObj.carregar(LoginActivity.this)
							.carregarFromLoginObj(LoginActivity.this, loginObj, email, senha, null);
					startActivity(new Intent(LoginActivity.this, MainPassageiroActivity.class));
					// Finishing here keeps the login screen off the back stack once the main
					// screen is open.
					finish();
				} else {
					Util.showMessageAviso(LoginActivity.this, mensagemErro(loginObj, resposta), null);
				}
			}
		});

		LoginObj obj = new LoginObj();
		// user_id carries the stored FCM token, not a client id.
		obj.setUser_id(FcmConfigObj.carregar(this).getToken());
		obj.setLogin(email);
		obj.setSenha(senha);
		obj.setVersao(ManagerUtil.getAppVersion(this));

		service.setShowProgress(true);
		// O erro é mostrado pelo callback acima, uma vez só.
		service.setShowError(false);
		service.enviar(obj);
	}

	/**
	 * Os erros do servidor, um por linha; sem resposta, a mensagem do callback (erro de conexão).
	 */
	private String mensagemErro(LoginObj loginObj, String resposta) {
		// An empty error array falls through to the other messages. Two errors "a" and "b" are
		// shown as "a\nb".
		if (loginObj != null && loginObj.getErros() != null && loginObj.getErros().length > 0) {
			return TextUtils.join("\n", loginObj.getErros());
		}
		// Com resposta e sem erros, o texto do callback é o próprio corpo da resposta.
		if (loginObj == null && !Util.ehVazio(resposta)) return resposta;
		// This is the fallback when the reply parsed with no errors, or when there is neither a
		// reply nor callback text.
		return getString(R.string.erroLogin);
	}
}
