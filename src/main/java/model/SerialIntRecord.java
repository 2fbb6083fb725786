package model;

import java.io.Serializable;

/**
 * Serializable record of twenty string slots and two int slots. No serialVersionUID is declared,
 * so the derived one moves with any structural edit, and old streams then fail with
 * InvalidClassException.
 */
public class SerialIntRecord implements Serializable {
	private String value1;
	private String value2;
	private String value3;
	private String value4;
	private String value5;
	private String value6;
	private String value7;
	private String value8;
	private String value9;
	private String value10;
	private String value11;
	private String value12;
	private String value13;
	private String value14;
	private String value15;
	private String value16;
	/**
	 * Primitive int slots start at 0 and cannot hold null, so callers cannot tell "never set" from
	 * an explicit 0.
	 */
	private int value17;
	private String value18;
	private int value19;
	private String value20;
	private String value21;
	private String value22;

	/**
	 * String setters store the argument as given, null and empty included, and replace any
	 * previous value.
	 */
	public void setValue18(String newValue) {
		value18 = newValue;

	}

	/**
	 * Any int is accepted, with no range check.
	 */
	public void setValue17(int newValue) {
		value17 = newValue;
	}

	public void setValue13(String newValue) {
		value13 = newValue;

	}

	public void setValue10(String newValue) {
		value10 = newValue;

	}

	public void setValue2(String newValue) {

		value2 = newValue;
	}

	public void setValue21(String newValue) {
		value21 = newValue;

	}

	public void setValue7(String newValue) {

		value7 = newValue;
	}

	public void setValue22(String newValue) {
		value22 = newValue;

	}

	public void setValue9(String newValue) {
		value9 = newValue;
	}

	public void setValue19(int newValue) {
		value19 = newValue;

	}

	public void setValue20(String newValue) {

		value20 = newValue;
	}

	public void setValue5(String newValue) {
		value5 = newValue;

	}

	public void setValue3(String newValue) {


		value3 = newValue;
	}

	public void setValue8(String newValue) {

		value8 = newValue;
	}

	public void setValue4(String newValue) {

		value4 = newValue;
	}

	public String getValue15() {
		return value15;
	}

	public String getValue12() {


		return value12;
	}

	public String getValue11() {

		return value11;
	}

	public String getValue6() {
		return value6;
	}

	public String getValue1() {
		return value1;
	}

	public String getValue14() {


		return value14;
	}

	public String getValue18() {

		return value18;
	}

	public String getValue13() {

		return value13;
	}

	public String getValue10() {

		return value10;
	}

	public String getValue16() {

		return value16;
	}

	public String getValue2() {

		return value2;
	}

	public String getValue21() {

		return value21;
	}

	public String getValue7() {


		return value7;
	}

	public String getValue22() {

		return value22;
	}

	public int getValue19() {
		return value19;
	}

	public String getValue20() {
		return value20;
	}

	public String getValue5() {

		return value5;
	}

	public String getValue3() {

		return value3;
	}

	public String getValue8() {
		return value8;
	}

	public String getValue4() {
		return value4;
	}

	public void setValue15(String newValue) {
		value15 = newValue;
	}

	public void setValue12(String newValue) {
		value12 = newValue;
	}

	public void setValue11(String newValue) {
		value11 = newValue;


	}

	public void setValue6(String newValue) {


		value6 = newValue;
	}

	public void setValue1(String newValue) {
		value1 = newValue;
	}

	public void setValue14(String newValue) {
		value14 = newValue;

	}
}
