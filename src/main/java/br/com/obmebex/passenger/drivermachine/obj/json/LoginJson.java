/*
 * The client's id, name, e-mail and phone have getters and setters; the card array has only a
 * getter, so it comes only from a parsed reply. LoginObj.getResponse() returns this type, and
 * after a successful login LoginActivity passes the whole LoginObj to ClienteSetupObj.
 */
package br.com.obmebex.passenger.drivermachine.obj.json;

import br.com.obmebex.passenger.drivermachine.obj.shared.ClienteCartoesObj;

import java.io.Serializable;

/**
 * The client data in the "response" of a login or passenger registration.
 */
public class LoginJson implements Serializable {

	private static final long serialVersionUID = 7012936650478829113L;

	/**
	 * The id that other requests send under the key cliente_id.
	 */
	private String cliente_id;
	private String nome;
	private String email;
	private String telefone;
	/**
	 * The client's active cards.
	 */
	private ClienteCartoesObj.CartaoObj[] cartoes;

	public String getCliente_id() {
		return cliente_id;
	}

	public void setCliente_id(String cliente_id) {
		this.cliente_id = cliente_id;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	/**
	 * May be null when the reply has no cards key. The array itself is returned, so changes to its
	 * elements reach this object.
	 */
	public ClienteCartoesObj.CartaoObj[] getCartoes() {
		return cartoes;
	}
}
