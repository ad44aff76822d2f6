/*
 * Describes one payment option by name, type code and id, with an optional array of app discounts.
 * The type code is matched against the static one-letter constants through isTipo, ignoring case.
 * Discounts are kept with the largest first, and getMaiorDesconto and hasDesconto both read only
 * index 0.
 */
package br.com.obmebex.passenger.drivermachine.obj.json;

import android.content.Context;

import br.com.obmebex.passenger.drivermachine.util.Util;

import java.text.NumberFormat;

public class TipoPagamentoObj {

	private String nome;
	private String tipo;
	private String id;
	private DescontoObj[] desconto_app;

	/**** CONSTANTES *****/
	public static String DINHEIRO = "D";
	public static String CREDITO = "C";
	public static String DEBITO = "B";
	public static String VOUCHER = "V";
	public static String CARTAO_APP = "A";
	public static String WAPPA = "W";
	public static String E_TICKET = "T";

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public boolean equals(Object obj) {

		if (obj == null || obj.getClass() != getClass()) {
			return false;
		} else {
			TipoPagamentoObj object = (TipoPagamentoObj) obj;

			return getTipo().equalsIgnoreCase(object.getTipo()) && getId().equals(object.getId())
					&& ((getDesconto_app() == null && object.getDesconto_app() == null)
							|| (getDesconto_app() != null && object.getDesconto_app() != null
									&& getDesconto_app().length == object.getDesconto_app().length))
					&& (getNome().equals(object.getNome()));
		}
	}

	/**
	 * A null argument gives false rather than throwing.
	 */
	public boolean isTipo(String tipo) {
		return tipo != null && this.tipo.equalsIgnoreCase(tipo);
	}

	public DescontoObj[] getDesconto_app() {
		return desconto_app;
	}

	/**
	 * Caso tenha mais de um desconto, o desconto maximo(primeiro no array) sera mostrado
	 */
	public DescontoObj getMaiorDesconto() {
		return getDesconto_app() != null ? getDesconto_app()[0] : null;

	}

	public void setDesconto_app(DescontoObj[] desconto_app) {
		this.desconto_app = desconto_app;
	}

	public boolean hasDesconto() {
		// The first entry is the largest discount, so one entry with a positive percentage is enough.
		return desconto_app != null && desconto_app.length > 0 && desconto_app[0].perc_desconto > 0;
	}

	public static class DescontoObj {

		private Float perc_desconto;
		private Integer qtd_motoristas;

		public Float getPerc_desconto() {
			return perc_desconto;
		}

		public void setPerc_desconto(Float perc_desconto) {
			this.perc_desconto = perc_desconto;
		}

		public Integer getQtd_motoristas() {
			return qtd_motoristas;
		}

		public void setQtd_motoristas(Integer qtd_motoristas) {
			this.qtd_motoristas = qtd_motoristas;
		}

		/**
		 * Formats the percentage with the default locale's number format, with at most two
		 * decimals and none forced. So 10.0 becomes "10" and 12.5 becomes "12.5" in an English
		 * locale. If formatting throws, Float.toString is used instead.
		 */
		public String getDescontoString(Context context) {

			NumberFormat formatter = NumberFormat.getNumberInstance();
			formatter.setMaximumFractionDigits(2);
			String percDescontoStr = null;
			try {
				percDescontoStr = formatter.format(getPerc_desconto());
			} catch (Exception e) {
				percDescontoStr = getPerc_desconto().toString();
			}
			return Util.ehVazio(percDescontoStr) ? "" : percDescontoStr;
		}

	}

}
