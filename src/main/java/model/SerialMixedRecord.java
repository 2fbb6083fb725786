package model;

import java.io.Serializable;

/**
 * Seven string slots and two int slots, serialized by default rules. No serialVersionUID is
 * declared, so changing the field set breaks reading streams written before the change.
 */
@SuppressWarnings( { "unused" })
public class SerialMixedRecord implements Serializable {

	String value1;
	String value2;
	String value3;
	String value4;
	String value5;
	String value6;
	String value7;
	// Starts at 0, not null, and zero is also a legal stored value.
	int value8;
	int value9;

	public String getValue6() {
		return value6;
	}

	public String getValue7() {

		return value7;
	}

	public String getValue3() {
		return value3;
	}

	public int getValue8() {
		return value8;
	}

	public String getValue5() {
		return value5;
	}

	public String getValue1() {
		return value1;
	}

	public String getValue2() {
		return value2;
	}

	public String getValue4() {
		return value4;
	}

	public int getValue9() {
		return value9;
	}

	public void setValue6(String newValue) {


		value6 = newValue;
	}

	public void setValue7(String newValue) {

		value7 = newValue;
	}

	public void setValue3(String newValue) {

		value3 = newValue;
	}

	public void setValue8(int newValue) {
		value8 = newValue;

	}

	public void setValue5(String newValue) {
		value5 = newValue;

	}

	public void setValue1(String newValue) {
		value1 = newValue;
	}

	public void setValue2(String newValue) {
		value2 = newValue;
	}

	public void setValue4(String newValue) {
		value4 = newValue;
	}

	public void setValue9(int newValue) {
		value9 = newValue;
	}

}
