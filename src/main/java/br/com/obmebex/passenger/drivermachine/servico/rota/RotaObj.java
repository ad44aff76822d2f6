/*
 * Holds one route as a serializable value: the constructor sets all five fields, and the getters
 * return the distance, the duration and the path.
 */
package br.com.obmebex.passenger.drivermachine.servico.rota;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.List;

/**
 * One route of a Directions reply: total distance (metres), duration (seconds), ends and path.
 */
public class RotaObj implements Serializable {

	private static final long serialVersionUID = 6205813745510924079L;

	private int distancia;
	private int duracao;
	private String origem;
	private String destino;
	/**
	 * The list passed in is kept by reference, so getRouteList returns that same list and any
	 * change made to it shows up here.
	 */
	private List<LatLng> caminho;

	public RotaObj(int distancia, int duracao, String origem, String destino, List<LatLng> caminho) {
		this.distancia = distancia;
		this.duracao = duracao;
		this.origem = origem;
		this.destino = destino;
		this.caminho = caminho;
	}

	public int getDistancia() {
		return distancia;
	}

	public int getDuracao() {
		return duracao;
	}

	public List<LatLng> getRouteList() {
		return caminho;
	}
}
