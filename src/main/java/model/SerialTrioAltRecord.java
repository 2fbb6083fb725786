package model;

import java.io.Serializable;

/**
 * Package-private fields, so code in model can change them without the setters. All three start
 * null.
 */
@SuppressWarnings( { "unused" })
public class SerialTrioAltRecord implements Serializable {

	String value1;
	String value2;
	String value3;


	public String getValue2() {

		return value2;
	}

	public String getValue3() {

		return value3;
	}

	public String getValue1() {
		return value1;
	}


	public void setValue2(String newValue) {
		value2 = newValue;
	}

	public void setValue3(String newValue) {

		value3 = newValue;
	}


	public void setValue1(String newValue) {
		value1 = newValue;
	}

}
