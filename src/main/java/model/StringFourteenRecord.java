package model;

/**
 * Fourteen private string slots, each with a getter and a setter. Nothing validates input: null
 * and empty strings are stored as given, and every slot is null until set. The class is not
 * Serializable, so ObjectOutputStream rejects instances.
 */
@SuppressWarnings( { "unused" })
public class StringFourteenRecord {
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

	public String getValue8() {
		return value8;
	}

	public String getValue9() {
		return value9;
	}

	public String getValue6() {
		return value6;
	}

	public String getValue5() {
		return value5;
	}

	public String getValue7() {
		return value7;
	}

	public String getValue4() {
		return value4;
	}

	public String getValue14() {
		return value14;
	}

	public String getValue2() {
		return value2;
	}

	public String getValue11() {
		return value11;
	}

	public String getValue3() {
		return value3;
	}

	public String getValue10() {
		return value10;
	}

	public String getValue13() {
		return value13;
	}

	public String getValue12() {
		return value12;
	}

	public String getValue1() {
		return value1;
	}

	// Overwrites the earlier value. A slot explicitly set to null looks the same as one never set.
	public void setValue12(String newValue) {
		value12 = newValue;

	}

	public void setValue1(String newValue) {
		value1 = newValue;
	}

	public void setValue8(String newValue) {


		value8 = newValue;
	}

	public void setValue9(String newValue) {
		value9 = newValue;

	}

	public void setValue6(String newValue) {


		value6 = newValue;
	}

	public void setValue5(String newValue) {

		value5 = newValue;
	}

	public void setValue7(String newValue) {

		value7 = newValue;
	}

	public void setValue4(String newValue) {


		value4 = newValue;
	}

	public void setValue14(String newValue) {


		value14 = newValue;
	}

	public void setValue2(String newValue) {

		value2 = newValue;
	}

	public void setValue11(String newValue) {

		value11 = newValue;
	}

	public void setValue3(String newValue) {

		value3 = newValue;
	}

	public void setValue10(String newValue) {


		value10 = newValue;
	}

	public void setValue13(String newValue) {

		value13 = newValue;
	}

}
