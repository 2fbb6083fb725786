package model;

import java.io.Serializable;

/**
 * Serializable, but no serialVersionUID is declared, so Java derives one from the class's shape.
 * Adding, removing or renaming fields or non-private methods changes it, and older serialized
 * streams then fail to load with InvalidClassException.
 */
@SuppressWarnings( { "unused" })
public class SerialStringRecord implements Serializable {

	// These are package-private, so other classes in model can change them without the setters.
	// Every one is still part of the serialized form.
	String	value1;
	String	value2;
	String	value3;
	String	value4;
	String	value5;
	String	value6;
	String	value7;
	String	value8;
	String	value9;
	String	value10;
	String	value11;
	String	value12;
	String	value13;
	String	value14;

	public String getValue1() {
		return value1;
	}

	public String getValue12() {
		return value12;
	}

	public String getValue13() {
		return value13;
	}

	public String getValue3() {
		return value3;
	}

	public String getValue10() {
		return value10;
	}

	public String getValue2() {
		return value2;
	}

	public String getValue11() {
		return value11;
	}

	public String getValue9() {
		return value9;
	}

	public String getValue14() {
		return value14;
	}

	public void setValue1(String newValue) {
		value1 = newValue;
	}

	public void setValue12(String newValue) {
		value12 = newValue;

	}

	public void setValue13(String newValue) {
		value13 = newValue;

	}

	public void setValue3(String newValue) {

		value3 = newValue;
	}

	public void setValue8(String newValue) {

		value8 = newValue;
	}

	public void setValue10(String newValue) {
		value10 = newValue;

	}

	public void setValue2(String newValue) {

		value2 = newValue;
	}

	public void setValue11(String newValue) {
		value11 = newValue;

	}

	public void setValue4(String newValue) {

		value4 = newValue;
	}

	public void setValue5(String newValue) {
		value5 = newValue;
	}

	public void setValue6(String newValue) {

		value6 = newValue;
	}

	public void setValue7(String newValue) {

		value7 = newValue;
	}

	public void setValue9(String newValue) {
		value9 = newValue;
	}

	public void setValue14(String newValue) {
		value14 = newValue;

	}

}
