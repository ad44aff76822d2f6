package br.com.obmebex.passenger.drivermachine.obj.json;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Request and reply for saving one of the client's addresses (endereco); the reply gives its id.
 */
public class TratarEnderecoObj extends DefaultObj {

	private static final long serialVersionUID = -3164905287726113472L;

	private String user_id;
	/**
	 * Sent as one JSON string under "endereco".
	 */
	private MeuEnderecoObj endereco;
	/**
	 * There is no setter, so this is filled only when a reply is read.
	 */
	private TratarEnderecoJson response;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public MeuEnderecoObj getEndereco() {
		return endereco;
	}

	public void setEndereco(MeuEnderecoObj endereco) {
		this.endereco = endereco;
	}

	public TratarEnderecoJson getResponse() {
		return response;
	}

	/**
	 * A saved address of the client: its text and coordinates; an empty id means a new address.
	 */
	public static class MeuEnderecoObj implements Serializable {

		/**
		 * Changing this value stops Java deserialization of instances written with the old one.
		 */
		private static final long serialVersionUID = 5521784063390251784L;

		private String id;
		private String endereco;
		/**
		 * Boxed, so an unset coordinate stays null, and Gson leaves null fields out of the JSON.
		 */
		private Double latitude;
		private Double longitude;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getEndereco() {
			return endereco;
		}

		public void setEndereco(String endereco) {
			this.endereco = endereco;
		}

		public Double getLatitude() {
			return latitude;
		}

		public void setLatitude(Double latitude) {
			this.latitude = latitude;
		}

		public Double getLongitude() {
			return longitude;
		}

		public void setLongitude(Double longitude) {
			this.longitude = longitude;
		}
	}

	/**
	 * The reply's "response": the id the server gave the address.
	 */
	public static class TratarEnderecoJson implements Serializable {

		private static final long serialVersionUID = -902658128367743305L;

		/**
		 * Null until a reply is read.
		 */
		private String id;

		public String getId() {
			return id;
		}
	}
}
