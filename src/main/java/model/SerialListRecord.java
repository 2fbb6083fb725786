package model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing this record also serializes the raw lists it holds. Any element that is not
 * serializable makes writeObject throw NotSerializableException.
 */
@SuppressWarnings( { "unused" })
public class SerialListRecord implements Serializable {
	private String value1;
	private String value2;
	private String value3;
	private String value4;
	// The raw type accepts elements of any type without a compile-time check.
	private ArrayList value5;
	private ArrayList value6;
	private ArrayList value7;

	public String getValue3() {

		return value3;
	}

	public String getValue2() {
		return value2;
	}

	public String getValue1() {
		return value1;
	}

	public ArrayList getValue7() {
		return value7;
	}

	public String getValue4() {
		return value4;
	}

	public ArrayList getValue5() {
		return value5;
	}

	public void setValue3(String newValue) {
		this.value3 = newValue;
	}

	public void setValue2(String newValue) {
		this.value2 = newValue;
	}

	public void setValue1(String newValue) {
		this.value1 = newValue;
	}

	// Keeps the caller's list itself, not a copy, so later edits by the caller show through
	// getValue7 and the serialized form.
	public void setValue7(ArrayList newValue) {
		this.value7 = newValue;
	}

	public void setValue4(String newValue) {
		this.value4 = newValue;
	}

	public void setValue5(ArrayList newValue) {
		this.value5 = newValue;
	}

	public void setValue6(ArrayList newValue) {
		this.value6 = newValue;
	}

}
