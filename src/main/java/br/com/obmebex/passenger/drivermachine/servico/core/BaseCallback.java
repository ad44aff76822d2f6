package br.com.obmebex.passenger.drivermachine.servico.core;

/**
 * Common type of the callbacks that a CoreCommJ service hands its result to.
 */
public interface BaseCallback {
}
