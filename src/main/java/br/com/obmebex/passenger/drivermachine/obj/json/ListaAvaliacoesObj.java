/*
 * The caller sets user_id and cliente_id. The reply's response is an array with one AvaliacaoJson
 * per rating, each naming the driver, the mark and the comment.
 */
package br.com.obmebex.passenger.drivermachine.obj.json;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Request and reply for the client's ride ratings (solicitacao/listaAvaliacoes).
 */
public class ListaAvaliacoesObj extends DefaultObj {

	private static final long serialVersionUID = -3600987208632125236L;

	private String user_id;
	private String cliente_id;
	/**
	 * Null when the reply has no response, possibly empty; it is returned as is, not copied.
	 */
	private AvaliacaoJson[] response;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getCliente_id() {
		return cliente_id;
	}

	public void setCliente_id(String cliente_id) {
		this.cliente_id = cliente_id;
	}

	public AvaliacaoJson[] getResponse() {
		return response;
	}

	/**
	 * One rating the client gave: the driver, the mark and the comment.
	 */
	public static class AvaliacaoJson implements Serializable {

		private static final long serialVersionUID = 3302518093587170741L;

		/**
		 * The id of the driver who was rated.
		 */
		private String taxista_id;
		/**
		 * The mark is text, so parse it before comparing or averaging. As strings, "10" sorts
		 * before "4" because '1' is less than '4'.
		 */
		private String nota;
		private String comentario;

		public String getTaxista_id() {
			return taxista_id;
		}

		public String getNota() {
			return nota;
		}

		public String getComentario() {
			return comentario;
		}
	}
}
