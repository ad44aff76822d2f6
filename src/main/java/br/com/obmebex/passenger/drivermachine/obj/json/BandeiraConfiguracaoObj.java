package br.com.obmebex.passenger.drivermachine.obj.json;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Request and reply of the brand configuration (bandeira/configuracao).
 */
public class BandeiraConfiguracaoObj extends DefaultObj {

	private static final long serialVersionUID = -5307184213645810327L;

	/**
	 * Field names are the JSON keys; renaming one changes what is sent or parsed.
	 */
	private String user_id;
	/**
	 * No setter: this is filled only from the reply, and stays null until then or when the reply
	 * has no response.
	 */
	private BandeiraConfiguracaoJson response;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public BandeiraConfiguracaoJson getResponse() {
		return response;
	}

	/**
	 * The brand's settings: colour, type, push topics, payment types, categories and request filters.
	 */
	public static class BandeiraConfiguracaoJson implements Serializable {

		private static final long serialVersionUID = 6648236590817034215L;

		/**
		 * There are no setters, so Gson fills these from the reply keys. A key the reply omits
		 * leaves its field null.
		 */
		private String id;
		private String cor_app;
		private String tipo_bandeira;
		/**
		 * The arrays are null when absent from the reply and empty when the reply sends [].
		 */
		private String[] fcm_topics;
		private TipoPagamentoObj[] tipos_pagamento;
		private CategoriaObj[] categorias;
		private FiltroSolicitacao[] filtros_solicitacao;

		public String getId() {
			return id;
		}

		public String getCor_app() {
			return cor_app;
		}

		/**
		 * A TipoBandeiraEnum code.
		 */
		public String getTipo_bandeira() {
			return tipo_bandeira;
		}

		public String[] getFcm_topics() {
			return fcm_topics;
		}

		public TipoPagamentoObj[] getTipos_pagamento() {
			return tipos_pagamento;
		}

		public CategoriaObj[] getCategorias() {
			return categorias;
		}

		public FiltroSolicitacao[] getFiltros_solicitacao() {
			return filtros_solicitacao;
		}
	}

	/**
	 * A request filter the brand offers on the requests screen, named by its identifier.
	 */
	public static class FiltroSolicitacao implements Serializable {

		private static final long serialVersionUID = -2448771913009571326L;

		/**
		 * The JSON key is string_identifier, while the accessor is camel-case.
		 */
		private String string_identifier;

		public String getStringIdentifier() {
			return string_identifier;
		}
	}
}
