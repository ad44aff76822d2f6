/*
 * Holds the reply to a ride request: the base fields come from SolicitacaoBaseObj, and response
 * carries the request id plus a status object. The status keeps each text in three variants, the
 * plain field and its _en and _es forms. Its two derived getters hand all three to
 * Util.getMessageFromIdioma, so callers read one chosen string instead of picking a field
 * themselves.
 */
package br.com.obmebex.passenger.drivermachine.obj.json;

import br.com.obmebex.passenger.drivermachine.util.Util;

public class SolicitarTaxiObj extends SolicitacaoBaseObj {

	private SolicitarTaxiJson response;
	
	public SolicitarTaxiJson getResponse() {
		return response;
	}

	public void setResponse(SolicitarTaxiJson response) {
		this.response = response;
	}
	
	/**
	 * An inner (non-static) class, so each instance belongs to an enclosing SolicitarTaxiObj.
	 */
	public class SolicitarTaxiJson{
		private String id;
		private StatusSolicitacaoObj statusSolicitacao;
		
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public StatusSolicitacaoObj getStatusSolicitacao() {
			return statusSolicitacao;
		}
		public void setStatus_solicitacao(StatusSolicitacaoObj statusSolicitacao) {
			this.statusSolicitacao = statusSolicitacao;
		}
	}
	
	public class  StatusSolicitacaoObj{
		private String status;
		private String mensagem_cliente;
		private String mensagem_cliente_es;
		private String mensagem_cliente_en;
		private String nome;
		private String nome_es;
		private String nome_en;
		
		public String getStatus() {
			return status;
		}
		
		public void setStatus(String status) {
			this.status = status;
		}
		
		public String getMensagem_cliente() {
			return mensagem_cliente;
		}
		
		public void setMensagem_cliente(String mensagem_cliente) {
			this.mensagem_cliente = mensagem_cliente;
		}
		
		public String getMensagem_cliente_es() {
			return mensagem_cliente_es;
		}
		public void setMensagem_cliente_es(String mensagem_cliente_es) {
			this.mensagem_cliente_es = mensagem_cliente_es;
		}
		public String getMensagem_cliente_en() {
			return mensagem_cliente_en;
		}
		public void setMensagem_cliente_en(String mensagem_cliente_en) {
			this.mensagem_cliente_en = mensagem_cliente_en;
		}
		
		/**
		 * Arguments go in plain, English, Spanish order, which differs from the order the fields
		 * are declared in. Keep that order if fields are added or renamed.
		 */
		public String getMensagem_clienteCorreta(){
			return Util.getMessageFromIdioma(mensagem_cliente, mensagem_cliente_en, mensagem_cliente_es);
		}
		
		public String getNome() {
			return nome;
		}
		public void setNome(String nome) {
			this.nome = nome;
		}
		
		public String getNome_es() {
			return nome_es;
		}
		public void setNome_es(String nome_es) {
			this.nome_es = nome_es;
		}
		public String getNome_en() {
			return nome_en;
		}
		public void setNome_en(String nome_en) {
			this.nome_en = nome_en;
		}
		
		/**
		 * Same selection as getMensagem_clienteCorreta, applied to nome and its variants in the
		 * same plain, en, es order.
		 */
		public String getNomeCorreto(){
			return Util.getMessageFromIdioma(nome, nome_en, nome_es);
		}
		
	}
	
	

}
