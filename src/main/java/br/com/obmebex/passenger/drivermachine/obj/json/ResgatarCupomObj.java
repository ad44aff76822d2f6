package br.com.obmebex.passenger.drivermachine.obj.json;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Request and reply for redeeming a coupon (solicitacao20/resgatarCupom).
 */
public class ResgatarCupomObj extends DefaultObj {

	/**
	 * Changing this value stops Java deserialization of instances written with the old one.
	 */
	private static final long serialVersionUID = 8671930442176508830L;

	private String user_id;
	/**
	 * Sent under the key codigo_cupom; the accessors are camel-case (getCodigoCupom).
	 */
	private String codigo_cupom;
	/**
	 * There is no setter, so this is filled only when a reply is read.
	 */
	private ResgatarCupomJson response;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getCodigoCupom() {
		return codigo_cupom;
	}

	public void setCodigoCupom(String codigo_cupom) {
		this.codigo_cupom = codigo_cupom;
	}

	public ResgatarCupomJson getResponse() {
		return response;
	}

	/**
	 * The redeemed coupon, kept by FormaPagamentoSetupObj: its code and discount percentage.
	 */
	public static class ResgatarCupomJson implements Serializable {

		private static final long serialVersionUID = -7331542760874420915L;

		private String codigo;
		/**
		 * Kept as the text the reply carries and not parsed here.
		 */
		private String perc_desconto;

		public String getCodigo() {
			return codigo;
		}

		public String getPerc_desconto() {
			return perc_desconto;
		}
	}
}
