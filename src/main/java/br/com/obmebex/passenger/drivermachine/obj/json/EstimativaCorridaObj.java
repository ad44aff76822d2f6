/*
 * Carries the start and destination coordinates, date, time, payment type, discount, coupon,
 * category and client, each as a string with a getter and setter, plus a reply-only response. A
 * caller fills the request fields, sends the object, then reads getResponse(). No value is checked
 * or converted here, so formatting is the caller's job: GPSDataObj.getLatitudeString(), for
 * example, gives six-decimal text such as "-23.550520".
 */
package br.com.obmebex.passenger.drivermachine.obj.json;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Request and reply for the fare estimates of a trip (solicitacao/estimativasCorrida); every value
 * goes as text.
 */
public class EstimativaCorridaObj extends DefaultObj {

	private static final long serialVersionUID = -2994521885943340530L;

	/**
	 * The partida pair is the origin and the desejado pair is the destination, with latitude
	 * before longitude in each pair.
	 */
	private String lat_partida;
	private String lng_partida;
	private String lat_desejado;
	private String lng_desejado;
	/**
	 * Date and hour go as two separate strings, and no format is enforced on either.
	 */
	private String data;
	private String hora;
	/**
	 * Sent under the key tipo_pagamento; the accessors are camel-case (getTipoPagamento).
	 */
	private String tipo_pagamento;
	/**
	 * Nothing in this class requires the discount or the coupon; either may stay null.
	 */
	private String perc_desconto;
	private String codigo_cupom;
	private String categoria_id;
	private String cliente_id;
	/**
	 * Null until a reply is parsed in; there is no setter.
	 */
	private EstimativaCorridaJson response;

	public String getLat_partida() {
		return lat_partida;
	}

	public void setLat_partida(String lat_partida) {
		this.lat_partida = lat_partida;
	}

	public String getLng_partida() {
		return lng_partida;
	}

	public void setLng_partida(String lng_partida) {
		this.lng_partida = lng_partida;
	}

	public String getLat_desejado() {
		return lat_desejado;
	}

	public void setLat_desejado(String lat_desejado) {
		this.lat_desejado = lat_desejado;
	}

	public String getLng_desejado() {
		return lng_desejado;
	}

	public void setLng_desejado(String lng_desejado) {
		this.lng_desejado = lng_desejado;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getHora() {
		return hora;
	}

	public void setHora(String hora) {
		this.hora = hora;
	}

	public String getTipoPagamento() {
		return tipo_pagamento;
	}

	public void setTipoPagamento(String tipo_pagamento) {
		this.tipo_pagamento = tipo_pagamento;
	}

	public String getPerc_desconto() {
		return perc_desconto;
	}

	public void setPerc_desconto(String perc_desconto) {
		this.perc_desconto = perc_desconto;
	}

	public String getCodigo_cupom() {
		return codigo_cupom;
	}

	public void setCodigo_cupom(String codigo_cupom) {
		this.codigo_cupom = codigo_cupom;
	}

	public String getCategoria_id() {
		return categoria_id;
	}

	public void setCategoria_id(String categoria_id) {
		this.categoria_id = categoria_id;
	}

	public String getCliente_id() {
		return cliente_id;
	}

	public void setCliente_id(String cliente_id) {
		this.cliente_id = cliente_id;
	}

	public EstimativaCorridaJson getResponse() {
		return response;
	}

	/**
	 * The reply's "response": the trip's distance in metres and its fare.
	 */
	public static class EstimativaCorridaJson implements Serializable {

		private static final long serialVersionUID = -4409417372850061285L;

		/**
		 * Both reply values are text, so callers must parse the distance and the fare themselves.
		 * A key missing from the reply leaves its field null.
		 */
		private String distancia_metros;
		private String valor;

		public String getDistancia_metros() {
			return distancia_metros;
		}

		public String getValor() {
			return valor;
		}
	}
}
