package model;

import java.io.Serializable;

/**
 * Three string slots, serialized by default rules, all beginning null.
 */
@SuppressWarnings( { "unused" })
public class SerialTrioRecord implements Serializable {
	private String value1;
	private String value2;
	private String value3;

	public String getValue3() {

		return value3;
	}

	public String getValue1() {
		return value1;
	}

	public String getValue2() {

		return value2;
	}

	public void setValue3(String newValue) {

		value3 = newValue;
	}

	public void setValue1(String newValue) {
		value1 = newValue;
	}

	public void setValue2(String newValue) {
		value2 = newValue;
	}

}
