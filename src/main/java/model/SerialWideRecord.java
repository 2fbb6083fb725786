package model;

import java.io.Serializable;

/**
 * Serializable holder of twenty-five string slots and two int slots, with no serialVersionUID. The
 * derived identifier changes with any edit to fields or non-private methods, after which earlier
 * streams no longer deserialize.
 */
public class SerialWideRecord implements Serializable {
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
	private String value17;
	private String value18;
	private String value19;
	private String value20;
	/**
	 * This int slot defaults to 0 and accepts any int, including negatives.
	 */
	private int value21;
	private String value22;
	private String value23;
	/**
	 * Like value21, this is 0 until set and has no range check.
	 */
	private int value24;
	private String value25;
	private String value26;
	private String value27;


	/**
	 * String setters overwrite without validation, and null and the empty string are stored as
	 * given.
	 */
	public void setValue16(String newValue) {
		value16 = newValue;
	}

	public void setValue15(String newValue) {
		value15 = newValue;
	}

	public void setValue10(String newValue) {
		value10 = newValue;

	}

	public void setValue4(String newValue) {

		value4 = newValue;
	}

	public void setValue5(String newValue) {
		value5 = newValue;


	}

	public void setValue18(String newValue) {
		value18 = newValue;

	}

	public void setValue22(String newValue) {
		value22 = newValue;
	}


	public void setValue21(int newValue) {
		value21 = newValue;
	}

	public void setValue17(String newValue) {
		value17 = newValue;

	}

	public void setValue14(String newValue) {
		value14 = newValue;

	}

	public void setValue6(String newValue) {


		value6 = newValue;
	}

	public void setValue26(String newValue) {
		value26 = newValue;

	}

	public void setValue11(String newValue) {
		value11= newValue;

	}

	public void setValue27(String newValue) {
		value27 = newValue;
	}


	public void setValue1(String newValue) {
		value1 = newValue;
	}

	public void setValue13(String newValue) {
		value13 = newValue;

	}

	public void setValue24(int newValue) {
		value24 = newValue;
	}

	public void setValue25(String newValue) {
		value25 = newValue;

	}

	public void setValue9(String newValue) {
		value9 = newValue;
	}


	public void setValue7(String newValue) {

		value7 = newValue;
	}

	public void setValue3(String newValue) {


		value3 = newValue;
	}

	public void setValue8(String newValue) {

		value8 = newValue;
	}

	public void setValue2(String newValue) {

		value2 = newValue;
	}

	public String getValue19() {
		return value19;
	}

	public String getValue16() {
		return value16;
	}

	public String getValue15() {
		return value15;
	}

	public String getValue10() {

		return value10;
	}

	public String getValue4() {

		return value4;
	}

	public String getValue5() {
		return value5;
	}

	public String getValue18() {

		return value18;
	}

	public String getValue22() {

		return value22;
	}



	public String getValue17() {

		return value17;
	}

	public String getValue14() {
		return value14;
	}

	public String getValue20() {
		return value20;
	}

	public String getValue6() {

		return value6;
	}

	public String getValue26() {


		return value26;
	}

	public String getValue11() {


		return value11;
	}

	public String getValue27() {

		return value27;
	}


	public String getValue1() {
		return value1;
	}

	/**
	 * Returns 0 for an object whose value24 was never set.
	 */
	public int getValue24() {
		return value24;
	}

	public String getValue25() {

		return value25;
	}

	public String getValue9() {

		return value9;
	}


	public String getValue7() {

		return value7;
	}

	public String getValue3() {

		return value3;
	}

	public String getValue12() {
		return value12;
	}

	public String getValue8() {
		return value8;
	}

	public String getValue2() {
		return value2;
	}

	public String getValue23() {


		return value23;
	}

	public void setValue19(String newValue) {
		value19 = newValue;

	}

}
