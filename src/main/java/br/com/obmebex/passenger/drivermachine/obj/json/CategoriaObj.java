package br.com.obmebex.passenger.drivermachine.obj.json;

import java.io.Serializable;

/**
 * A ride category offered by the brand, as listed in its configuration.
 */
public class CategoriaObj implements Serializable {

	private static final long serialVersionUID = -1652847105378844902L;

	/**
	 * There are no setters; Gson fills these from the keys id and nome.
	 */
	private String id;
	private String nome;

	public String getId() {
		return id;
	}

	public String getNome() {
		return nome;
	}
}
