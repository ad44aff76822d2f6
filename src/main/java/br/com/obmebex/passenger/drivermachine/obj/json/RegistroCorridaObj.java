package br.com.obmebex.passenger.drivermachine.obj.json;

import java.io.Serializable;

/**
 * A ride record: a RegistroCorridaEnum code (C, E, P, S or A) and the name announced for it.
 */
public class RegistroCorridaObj implements Serializable {

	private static final long serialVersionUID = 3385119870414062457L;

	/**
	 * Holds the same codes the registration requests send.
	 */
	private String registro;
	/**
	 * The name announced for the code, as the server sends it.
	 */
	private String nome;

	public String getRegistro() {
		return registro;
	}

	public void setRegistro(String registro) {
		this.registro = registro;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
