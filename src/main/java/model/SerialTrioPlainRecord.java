package model;

import java.io.Serializable;

/**
 * Three private string slots with full accessors, serialized by default rules. All three start
 * null.
 */
@SuppressWarnings( { "unused" })
public class SerialTrioPlainRecord implements Serializable {
	private String value1;
	private String value2;
	private String value3;

	public String getValue1() {
		return value1;
	}

	public String getValue2() {


		return value2;
	}

	public String getValue3() {


		return value3;
	}

	public void setValue1(String newValue) {
		value1 = newValue;
	}

	public void setValue2(String newValue) {

		value2 = newValue;
	}

	public void setValue3(String newValue) {
		value3 = newValue;
	}


}
