package br.com.obmebex.passenger.drivermachine.obj.rota.json;

import java.io.Serializable;

/**
 * A Directions distance or duration: display text and value (metres or seconds).
 */
public class TextValueObj implements Serializable{

	private static final long serialVersionUID = -1137248395061720374L;

	private String text;
	/**
	 * Boxed, so a reply without value reads as null and not as 0.
	 */
	private Integer value;

	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public Integer getValue() {
		return value;
	}
	public void setValue(Integer value) {
		this.value = value;
	}
}
